/*
 * Lists the user's addresses and marks the one whose id equals addressId, which comes in through
 * actionStart and is read back in initData. AddressUtil fetches the rows into the shared list that
 * the adapter displays. Tapping a row stores its id, posts a SELECT_ADDRESS event carrying that
 * bean, and closes the screen half a second later. Pull refresh and load-more are turned off. The
 * list is fetched again when an ADD_ADDRESS_SUCCESS event arrives, and btn_add opens
 * AddAddressAct.
 */
package com.xp.dszb.ui.cart.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.AddressBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.mine.act.AddAddressAct;
import com.xp.dszb.ui.mine.util.AddressUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectAddressAct extends MyTitleBarActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private AddressUtil addressUtil;
    private XPRefreshLoadUtil<AddressBean> xpRefreshLoadUtil;
    private BaseRecyclerAdapter<AddressBean> adapter;
    /**
     * Id of the selected address. initData overwrites it from the bundle, and row taps overwrite
     * it again. While it matches no row, every row shows the unselected mark.
     */
    private long addressId = -1;
    /**
     * The adapter is built on this same list object, so responses refill it in place rather than
     * replacing it.
     */
    private List<AddressBean> list = new ArrayList<>();

    public static void actionStart(Context context, long addressId) {
        Bundle bundle = new Bundle();
        // The key here must match the one initData reads.
        bundle.putLong("addressId", addressId);
        IntentUtil.intentToActivity(context, SelectAddressAct.class, bundle);
    }


    @Override
    public void initViewAndUtil() {
        addressUtil = new AddressUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        addressId = bundle.getLong("addressId");
    }

    @Override
    protected void initTitle() {

        setTitle(true, "选择地址");
    }

    private void initRecyclerView() {
        // Both gestures are disabled, so loading happens only through the startRefresh callback
        // and reloadListData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        LayoutManagerTool layoutManagerTool
                = new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(true).build();
        layoutManagerTool.linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<AddressBean>(getActivity(), R.layout.item_select_address, list) {
            @Override
            public void convert(ViewHolder holder, final AddressBean bean, final int position) {

                holder.setText(R.id.tv_name, "收货人：" + bean.getName());
                holder.setText(R.id.tv_mobile, bean.getMobile());
                holder.setText(R.id.tv_address, "收货地址：" + bean.getSheng() + bean.getShi() + bean.getQu() + bean.getAddress());
                TextView tv_select_default = holder.getView(R.id.tv_select_default);
                // getSelectAddressPosition returns a long, so the int position is widened before
                // the comparison. A result of -1 matches no row.
                if (position == getSelectAddressPosition()) {
                    //选择默认地址
                    tv_select_default.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.myaddress_radio_1), null, null, null);
                } else {
                    tv_select_default.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.myaddress_radio_2), null, null, null);
                }
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored first, so that notifyDataSetChanged redraws the
                        // mark on the tapped row before the event goes out.
                        addressId = bean.getId();
                        notifyDataSetChanged();
                        postEvent(MessageEvent.SELECT_ADDRESS, bean);
                        // The 500 ms delay keeps the redrawn mark on screen briefly before the
                        // activity finishes.
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    }
                });
            }

        };

        recyclerView.setAdapter(adapter);
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {

            @Override
            public void httpListRecord(int page, int limit) {
                // page and limit are ignored, and the whole address list is fetched in one
                // request.
                requestAddressList();
            }
        });
    }

    /**
     * 获取当前选择地址的位置
     */
    private long getSelectAddressPosition() {
        // Does a linear scan for the first row whose id equals addressId. For example, with row
        // ids [5, 9, 12] and addressId 9 it returns 1. It returns -1 when the list is empty or no
        // id matches.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (addressId == list.get(i).getId()) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * 获取地址列表
     */
    private void requestAddressList() {
        addressUtil.requestAddressList(new RequestCallBack() {
            @Override
            public void success(Object object) {

                // The refresh indicator is stopped on success and on error alike, so it never
                // stays spinning.
                xpRefreshLoadUtil.stopRefreshLoad();
                List<AddressBean> httpList = GsonUtil.gsonToList(((JSONObject) object).optJSONArray("data"), AddressBean.class);
                // Clearing and refilling in place keeps the adapter's reference valid. Each
                // response fully replaces the earlier rows.
                list.clear();
                list.addAll(httpList);

                if (adapter != null)

                {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Object object) {
                super.error(object);
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        AddAddressAct.actionStart(getActivity());
    }

    @Override
    public void onEventCallBack(MessageEvent messageEvent) {
        super.onEventCallBack(messageEvent);
        if (messageEvent.getId() == MessageEvent.ADD_ADDRESS_SUCCESS) {
            // Triggers a new fetch through the refresh helper, which leaves the current addressId
            // selection in place.
            xpRefreshLoadUtil.reloadListData();
        }
    }
}
