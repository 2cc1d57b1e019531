// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.listener.OnRefreshListener (the
// library is served by no registry).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Called when a refresh starts (pull down released or autoRefresh). */
    void onRefresh(RefreshLayout refreshLayout);
}
