// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout (the library is
// served by no registry): the calls the app makes on a refresh layout handed to its listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Starts a refresh as if the user had pulled, calling the refresh listener. */
    boolean autoRefresh();

    /** Ends the running refresh. */
    RefreshLayout finishRefresh();

    /** Ends the running load-more. */
    RefreshLayout finishLoadmore();

    boolean isRefreshing();

    boolean isLoading();

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);
}
