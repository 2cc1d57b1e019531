/*
 * Floats picture bubbles up this layout. Each call adds an ImageView at the bottom centre, then
 * moves it along a random cubic Bezier path while it scales from 0.3 to 1 and fades out, and
 * removes the view when the animation ends. Cycle mode re-posts cycleRunnable on the view's
 * message queue at a fixed interval. cycling, cycleDrawables and the runnable are shared state:
 * detaching cancels pending posts and attaching restarts them.
 */
package com.xp.dszb.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xp.dszb.utils.BezierEvaluator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞气泡动画：气泡从底部中间出现，沿随机的三次贝塞尔曲线飘到顶部并淡出。
 */
public class AnimationView extends RelativeLayout {

    /**
     * 一个气泡从出现到消失的时长（毫秒）
     */
    private static final int BUBBLE_DURATION = 3000;
    /**
     * 循环模式下两个气泡之间的间隔（毫秒）
     */
    private static final int CYCLE_INTERVAL = 800;

    /**
     * One generator picks the image, the end point and both control points.
     */
    private final Random random = new Random();
    /**
     * Holds a copy of the caller's list, so later changes to that list do not reach the cycle.
     */
    private final List<Drawable> cycleDrawables = new ArrayList<>();
    private boolean cycling;

    /**
     * Each run adds one bubble and schedules the next, giving one bubble per CYCLE_INTERVAL until
     * the pending callback is removed.
     */
    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!cycling) {
                return;
            }
            addBubbles(cycleDrawables);
            postDelayed(this, CYCLE_INTERVAL);
        }
    };

    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 飘出一个气泡，图片从 drawables 里随机取一张；列表为空时不做任何事。
     */
    public void addBubbles(List<Drawable> drawables) {
        if (drawables == null || drawables.isEmpty()) {
            return;
        }
        // Uniform pick; a one-item list always yields that item.
        Drawable drawable = drawables.get(random.nextInt(drawables.size()));
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);
        // Drawables without an intrinsic size report -1, so both sizes are clamped to 1 to keep
        // the arithmetic below positive.
        int size = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // The layout rules only place the first frame; the path animator then sets x and y
        // directly.
        addView(imageView, params);

        // Uses the current size; before the first layout both are 0 and the whole path collapses
        // near the origin.
        int width = getWidth();
        int viewHeight = getHeight();
        // Top-left corner that centres the image on the bottom edge, e.g. width 1080, height 1920
        // and a 100×120 drawable give (490, 1800).
        PointF start = new PointF((width - size) / 2f, viewHeight - height);
        // End x lies in [0, width − size) on the top edge, so the image stays horizontally inside
        // the view.
        PointF end = new PointF(random.nextInt(Math.max(width - size, 1)), 0);
        // The first control point is drawn from the lower half of the view and the second from the
        // upper half.
        ValueAnimator pathAnimator = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(width, viewHeight, 2), randomPoint(width, viewHeight, 1)), start, end);
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                imageView.setX(point.x);
                imageView.setY(point.y);
            }
        });

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.3f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(pathAnimator, scaleX, scaleY, alpha);
        set.setDuration(BUBBLE_DURATION);
        // Set on the whole set, so path, scale and fade ease in and out together.
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each finished view keeps the child count from growing with every
                // bubble.
                removeView(imageView);
            }
        });
        set.start();
    }

    /**
     * 以固定间隔不停地飘气泡。列表里的每一项都会复用这个 View，再次调用只换图片，不会多开一个循环。
     */
    public void addBubblesCycle(List<Drawable> drawables) {
        // Refilled in place, so a running cycle uses the new images on its next tick; a null list
        // leaves it empty and ticks add nothing.
        cycleDrawables.clear();
        if (drawables != null) {
            cycleDrawables.addAll(drawables);
        }
        // Guard that keeps a second runnable chain from being posted.
        if (!cycling) {
            cycling = true;
            post(cycleRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Callbacks are removed before posting so reattaching never leaves two chains running.
        if (cycling) {
            removeCallbacks(cycleRunnable);
            post(cycleRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain while off-window; cycling stays true so the next attach restarts it.
        removeCallbacks(cycleRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 控制点：part 为 2 时落在下半部分，为 1 时落在上半部分。
     */
    private PointF randomPoint(int width, int height, int part) {
        // Clamped to 1 because nextInt needs a positive bound; with height 1920, half is 960, so
        // part 2 gives y in [960, 1920) and part 1 gives y in [0, 960).
        int half = Math.max(height / 2, 1);
        return new PointF(random.nextInt(Math.max(width, 1)), random.nextInt(half) + (part - 1) * half);
    }
}
