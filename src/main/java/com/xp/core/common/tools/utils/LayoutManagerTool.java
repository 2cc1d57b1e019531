/*
 * Gives a RecyclerView a linear or grid layout manager built from Builder settings, can block the
 * list's own scrolling, and installs a spacing decoration. linearLayoutMgr and gridLayoutMgr each
 * replace the current manager and then call setDecoration. setDecoration drops any spacing
 * decoration left by an earlier call, then adds a new one if any spacing value is positive.
 * SpaceDecoration is an inner class, so it reads the tool's orientation, space and paddings
 * directly.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给 RecyclerView 设置布局管理器：线性或网格，可关掉自身滚动（放在 ScrollView 里时），
 * 可设置条目间距和每个条目的左/右/上留白。
 * <pre>
 * new LayoutManagerTool.Builder(context, recyclerView).canScroll(false).size(2).space(px).build().gridLayoutMgr();
 * </pre>
 */
public class LayoutManagerTool {

    private final Context context;
    private final RecyclerView recyclerView;
    private final boolean canScroll;
    private final int orientation;
    private final int size;
    private final int space;
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;

    private LayoutManagerTool(Builder builder) {
        context = builder.context;
        recyclerView = builder.recyclerView;
        canScroll = builder.canScroll;
        orientation = builder.orientation;
        size = builder.size;
        space = builder.space;
        paddingLeft = builder.paddingLeft;
        paddingRight = builder.paddingRight;
        paddingTop = builder.paddingTop;
    }

    /**
     * 线性布局
     */
    public void linearLayoutMgr() {
        // When scrolling is disabled this returns false, which leaves scroll gestures to an
        // enclosing scroll container; otherwise the normal direction check applies.
        LinearLayoutManager manager = new LinearLayoutManager(context, orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return canScroll && super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                return canScroll && super.canScrollHorizontally();
            }
        };
        recyclerView.setLayoutManager(manager);
        // A linear list is treated as a single span, so the spacing only separates consecutive
        // items.
        setDecoration(1);
    }

    /**
     * 网格布局，size 为列数（横向时为行数）
     */
    public void gridLayoutMgr() {
        GridLayoutManager manager = new GridLayoutManager(context, size, orientation, false) {
            @Override
            public boolean canScrollVertically() {
                return canScroll && super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                return canScroll && super.canScrollHorizontally();
            }
        };
        recyclerView.setLayoutManager(manager);
        setDecoration(size);
    }

    /**
     * 同一个 RecyclerView 再次设置时先去掉之前加的间距，避免叠加
     */
    private void setDecoration(int spanCount) {
        // Walking from the last index keeps each removal from shifting decorations that are still
        // to be checked.
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (recyclerView.getItemDecorationAt(i) instanceof SpaceDecoration) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        // When every value is zero or less, no decoration is added and items get no offsets.
        if (space > 0 || paddingLeft > 0 || paddingRight > 0 || paddingTop > 0) {
            recyclerView.addItemDecoration(new SpaceDecoration(spanCount));
        }
    }

    /**
     * 条目之间留 space（首行/首列前不留），每个条目再加左/右/上留白
     */
    private class SpaceDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;

        SpaceDecoration(int spanCount) {
            // Clamped to at least 1 so the modulo and division below never divide by zero.
            this.spanCount = Math.max(1, spanCount);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets come from the adapter position and assume that each item takes one span.
            int position = parent.getChildAdapterPosition(view);
            // A view without an adapter position gets -1 here and keeps zero offsets.
            if (position < 0) return;
            int column = position % spanCount;
            int row = position / spanCount;
            int left = paddingLeft;
            int right = paddingRight;
            int top = paddingTop;
            int bottom = 0;
            if (orientation == RecyclerView.VERTICAL) {
                // 每列分摊间距，使各列宽度一致
                left += column * space / spanCount;
                // Example with 3 spans and space 30: the columns get left/right offsets of 0/20,
                // 10/10 and 20/0, so each item loses 20 px and each gap adds up to 30.
                right += space - (column + 1) * space / spanCount;
                // Only rows after the first get the space above them, so the first row sits flush
                // with the top padding.
                if (row > 0) top += space;
            } else {
                // In a horizontal layout the same split runs along the height, and row counts
                // columns, so every column after the first gets the space on its left.
                top += column * space / spanCount;
                bottom += space - (column + 1) * space / spanCount;
                if (row > 0) left += space;
            }
            outRect.set(left, top, right, bottom);
        }
    }

    public static class Builder {
        private final Context context;
        private final RecyclerView recyclerView;
        /**
         * The defaults give a vertical, scrollable, single-column layout with no spacing.
         */
        private boolean canScroll = true;
        private int orientation = RecyclerView.VERTICAL;
        private int size = 1;
        private int space;
        private int paddingLeft;
        private int paddingRight;
        private int paddingTop;

        public Builder(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        /**
         * RecyclerView 自身是否可以滚动，默认可以
         */
        public Builder canScroll(boolean canScroll) {
            this.canScroll = canScroll;
            return this;
        }

        /**
         * 方向，默认竖直
         */
        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * 网格的列数
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * 条目之间的间距(px)
         */
        public Builder space(int space) {
            this.space = space;
            return this;
        }

        /**
         * Paddings are applied in pixels to every item, on top of the shared spacing.
         */
        public Builder paddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder paddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder paddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public LayoutManagerTool build() {
            // Building only copies the settings; nothing touches the RecyclerView until
            // linearLayoutMgr or gridLayoutMgr is called.
            return new LayoutManagerTool(this);
        }
    }
}
