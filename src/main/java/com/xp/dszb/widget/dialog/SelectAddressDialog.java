/*
 * Bottom sheet at 60% of screen height that lists the user's saved addresses and lets exactly one
 * be chosen. initDialogView injects the views with ButterKnife, then builds the adapter over an
 * empty list, then requests the addresses. That order matters because recyclerView is injected and
 * arrayList must exist before the response arrives. Tapping a row stores its position in
 * selectIndex and redraws the list. OK posts MessageEvent.EXCHANGE_ADDRESS with the chosen
 * AddressBean and closes the sheet.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.dialog.MyCustomDialog;
import com.xp.dszb.R;
import com.xp.dszb.bean.AddressBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.mine.util.AddressUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description :选择地址
 */
public class SelectAddressDialog extends BaseCustomDialog {

    private List<AddressBean> arrayList;
    private BaseRecyclerAdapter<AddressBean> recyclerAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * -1 means no row is chosen; any other value is a position in arrayList, not an address
     * identifier.
     */
    private int selectIndex = -1;
    private AddressUtil addressUtil;

    public SelectAddressDialog(Context context) {
        super(context);
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_select_address;
    }

    @Override
    public void initDialogView(View view) {
        // Binding comes first so that the injected recyclerView field is set before
        // initRecyclerView uses it.
        ButterKnife.bind(this, view);
        addressUtil = new AddressUtil(getActivity());
        initRecyclerView();
        requestAddressList();
    }

    private void requestAddressList() {
        addressUtil.requestAddressList(new RequestCallBack() {
            @Override
            public void success(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                // Turns the "data" array of the response into AddressBean objects, which then
                // replace the list contents in place.
                List<AddressBean> addressBeans = GsonUtil.gsonToList(jsonObject.optJSONArray("data"), AddressBean.class);
                arrayList.clear();
                arrayList.addAll(addressBeans);
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Object data) {
                // Failure handling is left entirely to RequestCallBack's default, and the list
                // keeps its previous rows.
                super.error(data);
            }
        });
    }

    @Override
    public int requestDialogWidth() {
        return PixelsTools.getWidthPixels(getContext());
    }

    @Override
    public int requestDialogHeight() {
        return (int) (PixelsTools.getHeightPixels(getContext()) * 0.6);
    }

    @Override
    public MyCustomDialog.DialogGravity requestDialogGravity() {
        return MyCustomDialog.DialogGravity.CENTER_BOTTOM;
    }

    private void initRecyclerView() {
        arrayList = new ArrayList<>();
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .build().linearLayoutMgr();

        recyclerAdapter = new BaseRecyclerAdapter<AddressBean>(getActivity(), R.layout.item_select_address_dialog, arrayList) {
            @Override
            public void convert(ViewHolder holder, AddressBean bean, final int position) {
                holder.setText(R.id.tv_name, "收货人：" + bean.getName());
                holder.setText(R.id.tv_mobile, bean.getMobile());
                // Joins getSheng, getShi, getQu and getAddress directly, with no separator between
                // them.
                holder.setText(R.id.tv_address, "收货地址：" + bean.getSheng() + bean.getShi() + bean.getQu() + bean.getAddress());
                // Only the row whose position equals selectIndex shows the selected radio
                // drawable.
                holder.getView(R.id.tv_select).setBackgroundResource(selectIndex == position ? R.drawable.qrdd_pop02_radio_sel : R.drawable.qrdd_pop02_radio_nor);
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already chosen does nothing. Tapping another
                        // redraws every row, so the old radio clears and the new one fills.
                        if (selectIndex != position) {
                            selectIndex = position;
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Left empty because this dialog's buttons are handled by onViewClicked through ButterKnife.
     */
    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // OK with nothing chosen shows a toast and keeps the sheet open.
                if (selectIndex == -1) {
                    showToast("请选择地址");
                    return;
                }
                dismiss();
                // The bean at selectIndex is taken from the current list after dismiss() and sent
                // as the event payload.
                postEvent(MessageEvent.EXCHANGE_ADDRESS, arrayList.get(selectIndex));
                break;
        }
    }
}
