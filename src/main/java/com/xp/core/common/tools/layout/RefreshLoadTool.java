/*
 * Sets up a SmartRefreshLayout for both pull-to-refresh and load-more with one listener, and ends
 * whichever of the two is running.
 */
package com.xp.core.common.tools.layout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 下拉刷新、上拉加载
 */
public class RefreshLoadTool {

    private RefreshLoadTool() {
    }

    public static void initRefreshLoad(SmartRefreshLayout refreshLayout, RefreshLoadListener listener) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    /**
     * 结束刷新和加载
     */
    public static void finish(SmartRefreshLayout refreshLayout) {
        if (refreshLayout == null) return;
        refreshLayout.finishRefresh();
        // Both finish calls are made so the caller need not track whether a refresh or a load-more
        // was in progress.
        refreshLayout.finishLoadmore();
    }

    /**
     * onRefresh / onLoadMore
     */
    public interface RefreshLoadListener extends OnRefreshLoadMoreListener {
    }
}
