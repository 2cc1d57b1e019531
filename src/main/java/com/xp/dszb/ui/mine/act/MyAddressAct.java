/*
 * Lists the user's saved addresses in a RecyclerView. Each row can set or clear its selected flag,
 * be deleted after a confirm dialog, or open the edit screen. The whole list is fetched in one
 * request through AddressUtil, which xpRefreshLoadUtil triggers. Server changes are not applied in
 * the request callbacks. Instead, onEventCallBack reacts to MessageEvents: add and edit reload the
 * whole list, a choice change updates the flags in memory, and a delete removes the matching row.
 * All of these work on the one list instance the adapter was built with.
 */
package com.xp.dszb.ui.mine.act;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.widget.MySpecificDialog;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.AddressBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.mine.util.AddressUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAddressAct extends MyTitleBarActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private AddressUtil addressUtil;
    private XPRefreshLoadUtil<AddressBean> xpRefreshLoadUtil;
    /**
     * The adapter holds this same instance, so every update clears, adds to or removes from it
     * instead of replacing it, and then calls notifyDataSetChanged.
     */
    private List<AddressBean> list = new ArrayList<>();
    private BaseRecyclerAdapter<AddressBean> adapter;
    private MySpecificDialog deleteAddressDialog;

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
        return R.layout.activity_my_address;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的地址");
    }

    private void initRecyclerView() {
        // Pull-to-refresh and load-more are both turned off, so xpRefreshLoadUtil here only starts
        // the fetch and stops the indicator.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        LayoutManagerTool layoutManagerTool = new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .canScroll(true).build();
        layoutManagerTool.linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<AddressBean>(getActivity(), R.layout.item_my_address, list) {
            @Override
            public void convert(ViewHolder holder, final AddressBean bean, int position) {
                holder.setText(R.id.tv_name, "收货人：" + bean.getName());
                holder.setText(R.id.tv_mobile, bean.getMobile());
                // The four parts are joined with no separator between them.
                holder.setText(R.id.tv_address, "收货地址：" + bean.getSheng() + bean.getShi() + bean.getQu() + bean.getAddress());

                TextView tvSelectIndex = holder.getView(R.id.tv_select_default);
                // Only an isChoice of 1 shows the radio_1 drawable; any other value shows radio_2.
                if (bean.getIsChoice() == 1) {
                    Drawable left = MyAddressAct.this.getResources().getDrawable(R.drawable.myaddress_radio_1);
                    tvSelectIndex.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                } else {
                    Drawable left = MyAddressAct.this.getResources().getDrawable(R.drawable.myaddress_radio_2);
                    tvSelectIndex.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }

                // The listeners are set again on every bind because holders are recycled, so each
                // listener captures the bean for the current position.
                tvSelectIndex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alterChoice(bean);
                    }
                });

                holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteAddressDialog(bean);
                    }
                });

                holder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditAddressAct.actionStart(getActivity(), bean);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // The page and pageSize values are ignored, and each call fetches the full list.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int page, int pageSize) {
                requestAddressList();//地址列表
            }
        });
    }


    private void alterChoice(AddressBean bean) {
        if (addressUtil != null) {
            // Sends the toggled flag: 0 becomes 1 and any other value becomes 0. The local list is
            // updated only later, by ALTER_ADDRESS_CHOICE_SUCCESS.
            addressUtil.alterAddressChoice(bean.getId(), bean.getIsChoice() == 0 ? 1 : 0, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                }
            });
        }
    }

    private void requestAddressList() {
        addressUtil.requestAddressList(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // The refresh indicator is stopped on both the success path and the error path.
                xpRefreshLoadUtil.stopRefreshLoad();
                // Reads the "data" array of the response JSONObject and converts it to AddressBean
                // items.
                List<AddressBean> addressBeans = (List<AddressBean>) GsonUtil.gsonToList(((JSONObject) obj).optJSONArray("data"), AddressBean.class);
                // Clears the contents and refills them, instead of reassigning, so the adapter's
                // reference stays valid.
                list.clear();
                list.addAll(addressBeans);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            @Override
            public void error(Object o) {
                super.error(o);
                xpRefreshLoadUtil.stopRefreshLoad();
            }
        });
    }

    private void showDeleteAddressDialog(final AddressBean bean) {
        // A new dialog is built on each call, and the field is cleared right after showing, so it
        // does not keep a reference between deletes.
        deleteAddressDialog = new MySpecificDialog.Builder(getActivity())
                .strMessage("确定删除该收货地址吗？")
                .strLeft("取消")
                .strRight("确定")
                .myDialogCallBack(new MySpecificDialog.MyDialogCallBack() {
                    @Override
                    public void onLeftBtnFun(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnFun(Dialog dialog) {
                        dialog.dismiss();
                        // The row stays in the list here; it is removed when the DEL_ADDRESS event
                        // arrives.
                        if (addressUtil != null) {//删除收货地址
                            addressUtil.delAddress(bean.getId(), new RequestCallBack() {
                                @Override
                                public void success(Object obj) {
                                }
                            });
                        }
                    }
                }).buildDialog();
        deleteAddressDialog.showDialog();
        deleteAddressDialog = null;
    }


    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, MyAddressAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        AddAddressAct.actionStart(getActivity());
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);

        // Adding and editing both reload the whole list from the server rather than patching it in
        // memory.
        if (event.getId() == MessageEvent.ADD_ADDRESS_SUCCESS) {
            xpRefreshLoadUtil.reloadListData();
        }

        if (event.getId() == MessageEvent.EDIT_ADDRESS_SUCCESS) {
            xpRefreshLoadUtil.reloadListData();
        }

        // When choice is 1, every row is cleared before the match is set. For example, with ids 5
        // (flag 1) and 7 (flag 0), the event (7, 1) leaves 5 at 0 and 7 at 1. With choice 0, only
        // the matching row changes, so the event (5, 0) touches only row 5.
        if (event.getId() == MessageEvent.ALTER_ADDRESS_CHOICE_SUCCESS) {
            // These casts unbox from Object, so element 0 must be a Long and element 1 an Integer.
            long addressId = (long) event.getMessage()[0];
            int choice = (int) event.getMessage()[1];
            for (AddressBean addressBean : list) {
                if (choice == 1)
                    addressBean.setIsChoice(0);
                if (addressBean.getId() == addressId) {
                    addressBean.setIsChoice(choice);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }

        if (event.getId() == MessageEvent.DEL_ADDRESS) {
            long addressId = (long) event.getMessage()[0];
            for (AddressBean addressBean : list) {
                if (addressBean.getId() == addressId) {
                    // Removing during a for-each is followed at once by break, so the loop never
                    // advances past the change and avoids a ConcurrentModificationException. Only
                    // the first matching id is removed.
                    list.remove(addressBean);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
