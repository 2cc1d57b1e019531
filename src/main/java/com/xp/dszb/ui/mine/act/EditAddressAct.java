/*
 * Edits one saved address passed in through the bundle. initData stores the AddressBean;
 * initViewAndUtil builds the region dialog and AddressUtil, requests the area list and copies the
 * bean into the form. The fields sheng, shi, qu and areaId start from the bean and are overwritten
 * when the dialog commits a region. The default flag is toggled directly on the bean. On save,
 * submitData sends the bean's id, the three inputs, the current region fields, the bean's isChoice
 * and areaId through AddressUtil.editAddress.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.AddAddressBean;
import com.xp.dszb.bean.AddressBean;
import com.xp.dszb.ui.mine.util.AddressUtil;
import com.xp.dszb.widget.dialog.XPAddAddresssDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑地址
 */
public class EditAddressAct extends MyTitleBarActivity {

    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    private XPAddAddresssDialog xpAddAddresssDialog;
    private AddressBean addressBean;
    /**
     * Handed to the region dialog on every tap of tv_region, and refilled in place rather than
     * replaced, so the dialog gets the latest list.
     */
    private List<AddAddressBean> addressBeans = new ArrayList<>();
    private AddressUtil addressUtil;
    /**
     * sheng, shi, qu and areaId hold the region that submitData sends: the bean's values after
     * fillView, or the dialog's last accepted choice.
     */
    private String sheng;
    private String shi;
    private String qu;
    private String areaId;

    @Override
    public void initViewAndUtil() {
        xpAddAddresssDialog = new XPAddAddresssDialog(getActivity());
        addressUtil = new AddressUtil(getActivity());
        getAddressData();
        fillView();
        btnSubmit.setText("保存");
        initListener();
    }

    /**
     * Relies on initData having stored the bean first; with no bean the form stays blank and the
     * region fields stay null.
     */
    private void fillView() {
        if (addressBean != null) {
            sheng = addressBean.getSheng();
            shi = addressBean.getShi();
            qu = addressBean.getQu();
            areaId = addressBean.getAreaId();
            EditUtil.setText(editName, addressBean.getName());
            EditUtil.setText(editMobile, addressBean.getMobile());
            EditUtil.setText(editAddress, addressBean.getAddress());
            tvRegion.setText(addressBean.getSheng() + addressBean.getShi() + addressBean.getQu());
            refreshStyle();
        }
    }

    /**
     * isChoice 0 shows mine_b02 and any other value shows mine_b01; addressBean is read without a
     * check, so it must be non-null when this runs.
     */
    public void refreshStyle() {
        if (addressBean.getIsChoice() == 0) {
            ivDefault.setImageDrawable(getResources().getDrawable(R.drawable.mine_b02));
        } else {
            ivDefault.setImageDrawable(getResources().getDrawable(R.drawable.mine_b01));
        }

    }

    private void initListener() {
        xpAddAddresssDialog.setAddAddresssDialogListener(new XPAddAddresssDialog.AddAddresssDialogListener() {
            @Override
            public void commit(String address, String id) {
                // The dialog reports the region as one space-separated string, and only exactly
                // three parts are accepted: "A B C" gives sheng A, shi B, qu C and the label
                // "ABC". Any other shape is ignored, and areaId then keeps its old value as well.
                String[] split = address.split(" ");
                if (split.length == 3) {
                    sheng = split[0];
                    shi = split[1];
                    qu = split[2];

                    tvRegion.setText(sheng + shi + qu);
                    areaId = id;
                }
            }
        });
    }

    private void getAddressData() {
        addressUtil.httpAreaGetByShengList(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = ((JSONObject) obj);
                // An empty data array keeps the previous list instead of clearing it.
                if (jsonObject.optJSONArray("data").length() > 0) {
                    addressBeans.clear();
                    addressBeans.addAll(GsonUtil.gsonToList(jsonObject.optJSONArray("data").toString(), AddAddressBean.class));
                }
            }
        });
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "编辑地址");
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key must match the one written by actionStart.
        addressBean = bundle.getParcelable("addressBean");
    }

    public static void actionStart(Context context, AddressBean addressBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("addressBean", addressBean);
        IntentUtil.intentToActivity(context, EditAddressAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields marked @BindView stay null until this bind call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_submit, R.id.iv_default, R.id.tv_region})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_default:
                // Toggles the flag on the bean itself, 0 to 1 and any other value to 0, so the
                // value shown is the one submitData later sends.
                if (addressBean.getIsChoice() == 0) {
                    addressBean.setIsChoice(1);
                } else {
                    addressBean.setIsChoice(0);
                }
                refreshStyle();
                break;
            case R.id.btn_submit:
                submitData();
                break;
            case R.id.tv_region:
                hideSoftInput();
                xpAddAddresssDialog.showDialog(addressBeans);
                break;
        }
    }

    private void submitData() {
        // Without a bean there is no id to edit, so nothing is sent.
        if (addressBean != null)
            addressUtil.editAddress(addressBean.getId(), editName, editMobile, sheng, shi, qu, editAddress, addressBean.getIsChoice(), areaId, new RequestCallBack() {
                @Override
                public void success(Object obj) {

                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
