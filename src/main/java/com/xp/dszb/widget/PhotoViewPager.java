/*
 * A ViewPager that catches IllegalArgumentException from both touch entry points and treats that
 * event as unhandled instead of crashing.
 */
package com.xp.dszb.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览用的 ViewPager：多指缩放时 ViewPager 会抛出 IllegalArgumentException（pointerIndex out of range），
 * 这里把它吞掉，当作这次触摸没有被处理。
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // false here means the pager does not intercept, so the gesture stays with the child
            // view.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // false here means the pager does not consume this event.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
