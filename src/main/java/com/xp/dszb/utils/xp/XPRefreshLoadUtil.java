package com.xp.dszb.utils.xp;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xp.core.common.tools.layout.RefreshLoadTool;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：加载
 */

public class XPRefreshLoadUtil<T> extends XPBaseUtil {
    private SmartRefreshLayout refreshLayout;
    private RefreshLoadCallBack refreshLoadCallBack;
    private BaseRecyclerAdapter<T> mAdapter;
    private List<T> listObject;
    private RefreshLoadFinishCallBack refreshLoadFinishCallBack;
    /**
     * -1 until a response has been parsed since the last reload.
     */
    private int totalPage = -1;
    private int currentPage = 1;
    private int pageSize = 10;
    private boolean isAutoRefresh = false;
    private int type;

    /**
     * Only stores the layout; refresh and load-more gestures are wired only by the constructors
     * that take one.
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public XPRefreshLoadUtil(Context context) {
        super(context);
        this.isAutoRefresh = false;
    }

    public XPRefreshLoadUtil(Context context, SmartRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
        initRefreshLayout();
        this.isAutoRefresh = false;
    }

    public XPRefreshLoadUtil(Context context, SmartRefreshLayout refreshLayout, int type) {
        super(context);
        this.refreshLayout = refreshLayout;
        this.type = type;
        initRefreshLayout();
        this.isAutoRefresh = false;
    }

    public void setRefreshLoadFinishCallBack(RefreshLoadFinishCallBack refreshLoadFinishCallBack) {
        this.refreshLoadFinishCallBack = refreshLoadFinishCallBack;
    }

    public void setIsAutoRefresh(Boolean isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
    }

    /**
     * @param listObject          ：当前列表所加载的对象ArrayList
     * @param mAdapter            ：当前的adapter
     * @param refreshLoadCallBack ：接口网络请求回调接口
     */
    public void startRefresh(List<T> listObject, BaseRecyclerAdapter<T> mAdapter, RefreshLoadCallBack refreshLoadCallBack) {
        this.listObject = listObject;
        this.mAdapter = mAdapter;
        this.refreshLoadCallBack = refreshLoadCallBack;
        // With auto refresh on, no first request is sent here; page 1 then comes from onRefresh or
        // reloadListData.
        if (!isAutoRefresh && refreshLoadCallBack != null) {
            refreshLoadCallBack.httpListRecord(currentPage, pageSize);
        }
    }

    /**
     * 初始化刷新区域
     */
    private void initRefreshLayout() {
        RefreshLoadTool.initRefreshLoad(refreshLayout, new RefreshLoadTool.RefreshLoadListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadListData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        // Past the last page a screen with a finish callback gets loadFinish instead of a request;
        // the others still ask for the next page and report its empty answer themselves.
        if (totalPage != -1 && currentPage >= totalPage && refreshLoadFinishCallBack != null) {
            stopRefreshLoad();
            refreshLoadFinishCallBack.loadFinish();
            return;
        }
        if (refreshLoadCallBack != null) {
            // The page number advances before the request, so after page 1 this asks for page 2. A
            // failed request leaves it advanced unless setCurrentPage resets it.
            refreshLoadCallBack.httpListRecord(++currentPage, pageSize);
        }
    }

    /**
     * 重新加载数据，并且清空当前数据
     */
    public void reloadListData() {
        totalPage = -1;
        currentPage = 1;
        // startRefresh must have run first, or listObject is null. The list is emptied and shown
        // before the new request goes out.
        listObject.clear();
        notifyDataChanged();
        if (refreshLoadCallBack != null) {
            refreshLoadCallBack.httpListRecord(currentPage, pageSize);
        }
    }

    /**
     * 停止刷新加载
     */
    public void stopRefreshLoad() {
        // Posted to the UI thread so it can be called from network callbacks; only an active
        // refresh or load is finished.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore();
                    }
                }
            }
        });
    }

    /**
     * @param dataObj：服务器返回的JSONObject数据
     * @param classOfT：列表对象数据类
     */
    public void refreshListData(JSONObject dataObj, Class<T> classOfT) {
        try {
            // Expects {"data":[...],"totalPage":n}, and new rows are appended. Missing "data" or a
            // parse error lands in the catch and clears every loaded page; a missing totalPage
            // reads as 0.
            List<T> beans = GsonUtil.gsonToList(dataObj.optJSONArray("data").toString(), classOfT);
            listObject.addAll(beans);
            totalPage = dataObj.optInt("totalPage");
            System.out.println("执行了这里:" + totalPage);
            notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
            listObject.clear();
            notifyDataChanged();
        }
    }

    private void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置当前页数
     *
     * @param currentPage：当前页数
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 重新设置adapter
     *
     * @param adapter
     */
    public void reSetAdapter(BaseRecyclerAdapter<T> adapter) {
        this.mAdapter = adapter;
    }

    /**
     * 获取网络数据的回调，在这里请求接口获取数据
     */
    public interface RefreshLoadCallBack {
        void httpListRecord(int refreshPage, int pageSize);
    }

    public interface RefreshLoadFinishCallBack {
        void loadFinish();
    }
}
