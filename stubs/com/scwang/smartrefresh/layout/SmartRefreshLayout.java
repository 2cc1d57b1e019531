// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (the library
// is served by no registry). A FrameLayout holding its content child: pulling down at the top of the
// content (or autoRefresh) starts a refresh and calls the refresh listener, pulling up at its end
// starts a load-more and calls the load-more listener; finishRefresh/finishLoadmore end them. A text
// header/footer shows the state while pulling and while a refresh or load is running.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD = 2;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /** Pull distance past which releasing starts the refresh or load (60dp). */
    private final int triggerDistance;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshLoadMoreListener listener;

    private float downY;
    private int dragging = DRAG_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = createIndicator(context, Gravity.TOP);
        footer = createIndicator(context, Gravity.BOTTOM);
    }

    private TextView createIndicator(Context context, int gravity) {
        TextView view = new TextView(context);
        int padding = triggerDistance / 4;
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        footer.setVisibility(GONE);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private void startRefresh() {
        refreshing = true;
        showIndicator(header, "正在刷新...");
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        showIndicator(footer, "正在加载...");
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private void showIndicator(TextView indicator, String text) {
        indicator.setText(text);
        indicator.setVisibility(VISIBLE);
        indicator.bringToFront();
    }

    /** The first child that is not the header or footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanScroll(int direction) {
        View content = getContentView();
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = dragDirection(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging != DRAG_NONE;
    }

    private int dragDirection(float dy) {
        if (refreshing || loading) {
            return DRAG_NONE;
        }
        if (dy > touchSlop && enableRefresh && !contentCanScroll(-1)) {
            return DRAG_REFRESH;
        }
        if (dy < -touchSlop && enableLoadmore && !contentCanScroll(1)) {
            return DRAG_LOAD;
        }
        return DRAG_NONE;
    }

    /**
     * The content child is never moved while pulling; only the text header or footer appears over
     * it. The library instead drags the content along with its header or footer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = DRAG_NONE;
                // Keep the gesture when nothing below takes it, so a pull can still start.
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                if (dragging == DRAG_NONE) {
                    dragging = dragDirection(dy);
                }
                if (dragging == DRAG_REFRESH) {
                    showIndicator(header, dy >= triggerDistance ? "释放立即刷新" : "下拉刷新");
                } else if (dragging == DRAG_LOAD) {
                    showIndicator(footer, -dy >= triggerDistance ? "释放立即加载" : "上拉加载更多");
                }
                return dragging != DRAG_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int drag = dragging;
                dragging = DRAG_NONE;
                if (drag == DRAG_REFRESH) {
                    if (released && dy >= triggerDistance) {
                        startRefresh();
                    } else {
                        header.setVisibility(GONE);
                    }
                } else if (drag == DRAG_LOAD) {
                    if (released && -dy >= triggerDistance) {
                        startLoadMore();
                    } else {
                        footer.setVisibility(GONE);
                    }
                }
                return drag != DRAG_NONE;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
