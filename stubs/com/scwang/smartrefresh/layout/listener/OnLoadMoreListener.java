// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.listener.OnLoadMoreListener (the
// library is served by no registry).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** Called when a load-more starts (pull up at the end of the content released). */
    void onLoadMore(RefreshLayout refreshLayout);
}
