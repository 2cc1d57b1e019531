/*
 * Each instance drives two separate kinds of timer on the main looper. One is a single
 * CountDownTimer for a verification-code button. The other is any number of repeating runnables
 * listed in cycles. A loop keeps running only while its runnable is in that list, and closeAll
 * empties the list and cancels the countdown.
 */
package com.xp.core.common.tools.base;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时与定时循环（都在主线程回调）：
 * getCode 做获取验证码按钮的倒计时，cycle 按间隔反复回调；closeAll 全部停止。
 */
public class ReciprocalUtil {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> cycles = new ArrayList<>();
    private CountDownTimer codeTimer;
    private TextView codeView;
    /**
     * The original label is saved so that resetCodeView can restore it.
     */
    private CharSequence codeText;

    /**
     * 验证码倒计时：按钮不可点，显示 "59s后重新获取" ...，结束后恢复原来的文字并可点
     *
     * @param seconds 秒数
     */
    public void getCode(int seconds, final TextView textView) {
        // Cancels any running countdown and restores the previous button before taking over this
        // one.
        closeReciprocal();
        codeView = textView;
        codeText = textView.getText();
        textView.setEnabled(false);
        textView.setText(seconds + "s后重新获取");
        codeTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 向上取整，第一次回调显示满秒数
                textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                resetCodeView();
            }
        };
        codeTimer.start();
    }

    /**
     * 停止验证码倒计时，按钮恢复
     */
    public void closeReciprocal() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        resetCodeView();
    }

    private void resetCodeView() {
        // Clearing the field here also lets onFinish release the finished timer.
        codeTimer = null;
        if (codeView != null) {
            codeView.setEnabled(true);
            codeView.setText(codeText);
            codeView = null;
        }
    }

    /**
     * 循环：立即回调 onStart 和第一次 onCycle，之后每隔 interval 毫秒回调 onCycle，直到 closeAll
     */
    public void cycle(final long interval, final OnCycleCallBack callBack) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The list is checked both before and after onCycle. That way, a closeAll made
                // inside onCycle, or while a run is already executing, stops the next post, which
                // removeCallbacks alone would not catch.
                if (!cycles.contains(this)) return;
                callBack.onCycle();
                if (cycles.contains(this)) {
                    handler.postDelayed(this, interval);
                }
            }
        };
        cycles.add(runnable);
        callBack.onStart();
        // The first onCycle runs at once on the calling thread. Later ones run from the
        // main-thread handler.
        runnable.run();
    }

    /**
     * 停止所有循环和验证码倒计时
     */
    public void closeAll() {
        for (Runnable runnable : cycles) {
            handler.removeCallbacks(runnable);
        }
        cycles.clear();
        closeReciprocal();
    }

    public interface OnCycleCallBack {
        void onStart();

        void onCycle();
    }
}
