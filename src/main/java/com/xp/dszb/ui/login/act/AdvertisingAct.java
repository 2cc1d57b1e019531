/*
 * Runs the launch ad screen. On start it posts a countdown that ticks once a second on a
 * main-thread Handler, while a network request loads the ad image into the background view. When
 * the countdown reaches zero, or the skip label is tapped, turnToNext opens the guide screen or
 * the main screen, chosen from the stored guide-seen flag, and then finishes. The isTurned flag
 * makes that hand-off happen only once, even when both triggers fire.
 */
package com.xp.dszb.ui.login.act;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.GlideUtil;

import org.json.JSONObject;

/**
 * 启动广告页：显示广告图，3 秒倒计时后（或点跳过）进入引导页（首次）或主页
 */
public class AdvertisingAct extends MyTitleBarActivity {

    @BindView(R.id.img_bg)
    ImageView imageView;
    @BindView(R.id.tv_over)
    TextView tvNum;

    private static final int COUNT_DOWN = 3;

    private final Handler handler = new Handler();
    private int count = COUNT_DOWN;
    private boolean isTurned = false;

    /**
     * With count starting at 3, the first three runs show 跳过 3, 跳过 2 and 跳过 1, one second apart.
     * The fourth run sees count at 0 and calls turnToNext, so the screen lasts about 3 seconds.
     */
    private final Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            if (count <= 0) {
                turnToNext();
                return;
            }
            tvNum.setText("跳过 " + count);
            count--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int layoutResID() {
        return R.layout.act_advertising;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        handler.post(countRunnable);
    }

    @Override
    public void initNetLink() {
        // 广告图
        HttpCenter.getInstance(this).getUserHttpTool().httpAdsGuide(new LoadingErrorResultListener(this) {
            @Override
            public void normal(int id, JSONObject obj, Object[] args) {
                JSONObject data = obj.optJSONObject("data");
                // The isFinishing check avoids loading into a screen that has already moved on
                // after the countdown or a skip.
                if (data != null && !isFinishing()) {
                    GlideUtil.loadImage(getActivity(), data.optString("image"), imageView);
                }
            }
        });
    }

    @OnClick(R.id.tv_over)
    public void onViewClicked() {
        turnToNext();
    }

    /**
     * 首次打开进入引导页，否则进入主页（只跳转一次）
     */
    private void turnToNext() {
        if (isTurned) return;
        isTurned = true;
        // Stops any pending tick, so no countdown run is left queued after the hand-off.
        handler.removeCallbacks(countRunnable);
        if (GuidePagesAct.isGuideSeen(this)) {
            DataConfig.turnToMain(this);
        } else {
            GuidePagesAct.actionStart(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the Handler holds no runnable for this activity once it is
        // destroyed.
        handler.removeCallbacks(countRunnable);
        super.onDestroy();
    }
}
