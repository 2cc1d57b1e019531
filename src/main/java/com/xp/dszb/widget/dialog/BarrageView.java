/*
 * A RelativeLayout that plays queued barrage entries one at a time. Each bean sent through
 * setSentenceList is posted to a handler and appended to a list. startAnim turns it into an
 * inflated row that slides in from the left, settles, then rises and fades before being removed.
 * Rows of type 1 use one layout and every other type a gift layout. startTime spaces rows at least
 * 800 ms apart, and showTanMu decides whether new beans are accepted.
 */
package com.xp.dszb.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.log.LogUtil;
import com.xp.dszb.R;
import com.xp.dszb.bean.BarrageBean;
import com.xp.dszb.utils.GlideUtil;

import java.util.LinkedList;
import java.util.List;

public class BarrageView extends RelativeLayout  {

    private int width, height;
    private LayoutParams tvParams;
    /**
     * When false, setSentenceList drops incoming beans.
     */
    private boolean showTanMu = true;
    /**
     * Start time of the latest animation set in milliseconds; its initial zero lets the first row
     * start at once.
     */
    private long startTime;
    /**
     * True while beans remain queued after a row starts. The handler calls startAnim only when it
     * is false, leaving the queue to the running chain of calls.
     */
    private boolean haveBeanList = false;

    private List<BarrageBean> barrageBeans = new LinkedList<>();
    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = getWidth();         //在布局layout的onLayout方法之前，是无法获得到它的宽高的，它的值会一直是0
        height = getHeight();
        // Layout params are created on each layout pass and shared by every row added afterwards,
        // so rules and margins set for one row sit on the same object the next row uses.
        tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message code used by setSentenceList; the bean travels in the bundle under the
                // key barrageBean.
                case 110:
                    BarrageBean barrageBean = msg.getData().getParcelable("barrageBean");
                    barrageBeans.add(barrageBean);
                    if (!haveBeanList) {
                        startAnim();
                    }
                    break;
            }
        }
    };

    private void startAnim() {
        // Rows are spaced by the previous set's start time. A call 500 ms after it falls to the
        // retry branch and checks again 900 ms later, at 1400 ms, when it passes.
        if (System.currentTimeMillis() - startTime > 800) {
            if (barrageBeans != null && barrageBeans.size() > 0) {
                BarrageBean bean = barrageBeans.get(0);
                final LinearLayout layout = initLayoutByType(bean);

                final float x = layout.getX();
                final float y = layout.getY();

                tvParams.addRule(CENTER_VERTICAL);
                // Only rows of type 0 set a 100 px bottom margin on the shared params.
                if (bean.getType() == 0) {
                    tvParams.setMargins(0, 0, 0, 100);
                }
                layout.setLayoutParams(tvParams);
                addView(layout);

                // Slides from one view width to the left to 30 px right of its place over 800 ms,
                // then back to 0 over 600 ms. It then rises 300 px while fading out over 1500 ms,
                // 2900 ms in all.
                final ObjectAnimator anim1 = ObjectAnimator.ofFloat(layout, "translationX", -width, 30f);
                anim1.setDuration(800);

                final ObjectAnimator anim2 = ObjectAnimator.ofFloat(layout, "translationX", 30f, 0f);
                anim2.setDuration(600);

                final ObjectAnimator anim3 = ObjectAnimator.ofFloat(layout, "translationY", 0f, -300f);
                anim3.setDuration(1500);

                final ObjectAnimator anim4 = ObjectAnimator.ofFloat(layout, "alpha", 1f, 0f);
                anim4.setDuration(1500);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(anim1).before(anim2);
                animatorSet.play(anim2).before(anim3);
                animatorSet.play(anim3).with(anim4);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        startTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        anim1.cancel();
                        anim2.cancel();
                        anim3.cancel();
                        anim4.cancel();
                        layout.clearAnimation();
                        // The row is removed once the set ends; the alpha and position resets
                        // apply only to the detached view.
                        removeView(layout);
                        layout.setAlpha(1f);
                        layout.setX(x);
                        layout.setY(y);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
                try {
                    // The bean is dropped as soon as its animation starts, not when it ends; if
                    // removal throws, the whole queue is cleared and logged.
                    barrageBeans.remove(bean);
                } catch (Exception e) {
                    barrageBeans.clear();
                    LogUtil.e("弹幕移除bean信息出错：" + e.getMessage().trim());
                }
                // With beans left, startAnim is called again straight away, and the 800 ms check
                // decides whether the next row starts now or is retried.
                haveBeanList = barrageBeans.size() > 0;
                if (haveBeanList) {
                    startAnim();
                }
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnim();
                }
            }, 900);
        }
    }

    /**
     * Type 1 uses the item_barrage2 layout; every other type uses item_barrage with a gift image
     * and name.
     */
    private LinearLayout initLayoutByType(BarrageBean bean) {
        LinearLayout layout;
        if (bean.getType() == 1) {
            layout = initLayout1(bean);
        } else {
            layout = initLayout2(bean);
        }
        return layout;
    }

    /**
     * 类型1
     */
    private LinearLayout initLayout1(BarrageBean bean) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_barrage2, null);
        LinearLayout llGoRoom = layout.findViewById(R.id.ll_goRoom);
        ImageView ivBoss = layout.findViewById(R.id.iv_goRoom_boss);
        ImageView ivLevel = layout.findViewById(R.id.iv_goRoom);
        TextView tvName = layout.findViewById(R.id.tv_goRoom_name);
        // The level string is parsed with Integer.valueOf, which throws on non-numeric text. Only
        // 5 and 4 restyle the row; other levels keep the layout's defaults.
        int level = Integer.valueOf(bean.getLevel());
        if (level ==5) {
            ivBoss.setVisibility(View.VISIBLE);
            ivLevel.setVisibility(View.GONE);
            llGoRoom.setBackgroundResource(R.drawable.live_tx_boss);
            ColorUtil.setTextColor(tvName,R.color.color50CC9F);
        } else if (level==4) {
            ivBoss.setVisibility(View.GONE);
            ivLevel.setVisibility(View.VISIBLE);
            ColorUtil.setTextColor(tvName,R.color.color6B1BFF);
            llGoRoom.setBackgroundResource(R.drawable.live_tx_zz);
        }
        tvName.setText(bean.getNick());
        return layout;
    }

    /**
     * 类型2
     */
    private LinearLayout initLayout2(BarrageBean bean) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_barrage, null);
        ImageView ivBoss = layout.findViewById(R.id.iv_boss);
        ImageView ivLevel = layout.findViewById(R.id.iv_level);
        int level = Integer.valueOf(bean.getLevel());
        // Levels above 4 show the boss icon. Levels 1 to 4 pick the matching level drawable, and 0
        // or below show the level icon with its default image.
        if (level > 4) {
            ivBoss.setVisibility(View.VISIBLE);
            ivLevel.setVisibility(View.GONE);
        } else {
            ivBoss.setVisibility(View.GONE);
            ivLevel.setVisibility(View.VISIBLE);
            if (level == 1) {
                ivLevel.setImageResource(R.drawable.level_01);
            } else if (level == 2) {
                ivLevel.setImageResource(R.drawable.level_02);
            } else if (level == 3) {
                ivLevel.setImageResource(R.drawable.level_03);
            } else if (level == 4) {
                ivLevel.setImageResource(R.drawable.level_04);
            }
        }
        TextView tvName = layout.findViewById(R.id.tv_name);
        tvName.setText(bean.getNick());
        ImageView ivGift = layout.findViewById(R.id.iv_gift);
        GlideUtil.loadImage(getContext(), bean.getGiftImage(), ivGift);
        TextView tvGift = layout.findViewById(R.id.tv_gift);
        tvGift.setText("送出 " + bean.getGiftName());
        return layout;
    }

    public void setSentenceList(BarrageBean barrageBean) {
        if (showTanMu) {
            // Beans go through the handler rather than straight into the list, so the list is
            // changed only on the thread of the looper the handler was created with.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putParcelable("barrageBean", barrageBean);
            message.setData(bundle);
            message.what = 110;
            handler.sendMessage(message);
        }
    }

    public void showTanMu() {
        showTanMu = true;
    }

    public void hideTanMu() {
        // Clears pending beans and stops accepting new ones; rows already animating finish on
        // their own.
        barrageBeans.clear();
        showTanMu = false;
    }

}
