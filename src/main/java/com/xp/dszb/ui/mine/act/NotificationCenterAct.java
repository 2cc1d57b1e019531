/*
 * Shows notifications in a pull-to-refresh list. Each row opens NotificationInfoAct when tapped.
 * The list is filled locally with twelve plain Object entries, and the refresh callback only stops
 * the refresh, so no network loading takes place. initNetLink is empty.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心
 */
public class NotificationCenterAct extends MyTitleBarActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private XPRefreshLoadUtil<Object> xpRefreshLoadUtil;
    private BaseRecyclerAdapter<Object> adapter;
    private List<Object> list = new ArrayList<>();

    @Override
    public void initViewAndUtil() {
        initRecyclerView();
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_notification_center;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "通知中心");
    }

    public static void actionStart(Context mContext) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(mContext, NotificationCenterAct.class, bundle);
    }

    private void initRecyclerView() {
        // Created before the adapter and callback because the refresh callback below calls back
        // into this same instance.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(true)
                .paddingTop(dip2Px(12))
                .build().linearLayoutMgr();

        adapter = new BaseRecyclerAdapter<Object>(getActivity(), R.layout.item_notification, list) {
            @Override
            public void convert(ViewHolder holder, Object bean, int position) {
                // convert binds no row data; it only attaches the click that opens the detail
                // screen, so all rows look the same.
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NotificationInfoAct.actionStart(getActivity());
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        // startRefresh is given the same list and adapter used for display. The callback ignores
        // p_index and p_size and simply ends the refresh or load.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int p_index, int p_size) {
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
        // The entries are added after the adapter was built with this list, so
        // notifyDataSetChanged at the end is what makes the rows appear.
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());

        adapter.notifyDataSetChanged();
    }
}
