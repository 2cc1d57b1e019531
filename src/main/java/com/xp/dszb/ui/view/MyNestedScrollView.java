/*
 * Adds a single scroll-position listener to NestedScrollView. Each scroll change first goes
 * through the normal NestedScrollView handling and is then passed on, with the view itself and the
 * new and old offsets, to whichever listener was last set.
 */
package com.xp.dszb.ui.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 可以监听滚动位置的 NestedScrollView
 */
public class MyNestedScrollView extends NestedScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(MyNestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is held; a new call to setScrollViewListener replaces it, and null stops
     * the callbacks.
     */
    private ScrollViewListener scrollViewListener;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class runs first, so the listener sees an already updated view.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
