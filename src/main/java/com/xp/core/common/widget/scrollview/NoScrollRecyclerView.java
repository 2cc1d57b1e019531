/*
 * RecyclerView meant to sit inside a scrolling parent: it measures tall enough for all its items
 * and leaves scrolling to the parent. Every constructor calls init, which turns off nested
 * scrolling and the overscroll effect.
 */
package com.xp.core.common.widget.scrollview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放在 ScrollView 里的 RecyclerView：高度按全部内容测量，自身不滚动
 */
public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context) {
        super(context);
        init();
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With nested scrolling off, drags and flings are handled by the outer scroll view.
        setNestedScrollingEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with a very large size lets the list take the full height of its items; the
        // shift by 2 keeps the size inside the bits MeasureSpec leaves for size, since the top two
        // bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
