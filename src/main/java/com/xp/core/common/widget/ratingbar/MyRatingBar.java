/*
 * Rating bar fixed to five whole-number stars that reports only user-made changes through its own
 * OnRatingChangeListener. The constructor installs an internal platform listener that filters and
 * forwards, so setStar updates the display without firing the callback.
 */
package com.xp.core.common.widget.ratingbar;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 星级评分：5 颗星，步长 1，用户改动时回调 OnRatingChangeListener
 */
public class MyRatingBar extends AppCompatRatingBar {

    private OnRatingChangeListener onRatingChangeListener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        // Passing the platform ratingBarStyle keeps the default rating bar look when no style is
        // given.
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(5);
        setStepSize(1);
        // The platform holds a single change listener, so a later setOnRatingBarChangeListener
        // call replaces this forwarder.
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // With no listener set, changes are dropped.
                if (fromUser && onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(rating);
                }
            }
        });
    }

    /**
     * 显示的星数
     */
    public void setStar(float star) {
        setRating(star);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
