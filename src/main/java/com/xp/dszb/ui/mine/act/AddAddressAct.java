/*
 * Collects a new delivery address and submits it through AddressUtil. The region is picked in an
 * XPAddAddresssDialog that is fed the list getAddressData loads. The dialog's commit callback
 * splits the chosen region into sheng, shi and qu and keeps its areaId, and the iv_default icon
 * toggles isDefault. On submit, these values and the name, mobile and street fields go to
 * AddressUtil.addAddress. initViewAndUtil creates the dialog and the util before initListener and
 * getAddressData, which both depend on them.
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
import com.xp.dszb.ui.mine.util.AddressUtil;
import com.xp.dszb.widget.dialog.XPAddAddresssDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddAddressAct extends MyTitleBarActivity {

    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_address)
    EditText editAddress;

    @BindView(R.id.tv_region)
    TextView tvRegion;
    /**
     * Flipped by each iv_default tap, which also swaps the icon between mine_b01 and mine_b02. It
     * is sent to addAddress as 1 when true and 0 when false.
     */
    private boolean isDefault = false;

    private String sheng;
    private String shi;
    private String qu;
    private XPAddAddresssDialog xpAddAddresssDialog;
    /**
     * Region id from the dialog's last accepted commit. It stays null until a three-part region
     * has been chosen.
     */
    private String areaId;
    private AddressUtil addAddressUtil;
    /**
     * Filled by getAddressData and handed to the dialog on every region tap, so the dialog gets an
     * empty list if the request has not returned yet.
     */
    private List<AddAddressBean> addressBeans = new ArrayList<>();

    @Override
    public void initViewAndUtil() {
        xpAddAddresssDialog = new XPAddAddresssDialog(getActivity());
        addAddressUtil = new AddressUtil(getActivity());
        EditUtil.setEditTextInhibitInputSpace(editMobile);
        initListener();
        getAddressData();
    }

    private void initListener() {
        xpAddAddresssDialog.setAddAddresssDialogListener(new
                                                                 XPAddAddresssDialog.AddAddresssDialogListener() {
                                                                     @Override
                                                                     public void commit(String address, String id) {
                                                                         // The region text must be exactly three
                                                                         // space-separated parts; for "A B C", sheng is A,
                                                                         // shi B, qu C and the label shows "ABC". Any other
                                                                         // count, such as two parts, is ignored, and the
                                                                         // previous region and areaId are kept.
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
        //禁止通过键盘换行
        EditUtil.setProhibitLineChange(editAddress);
    }

    private void getAddressData() {
        addAddressUtil.httpAreaGetByShengList(new RequestCallBack() {
            @Override
            public void success(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                // Only a non-empty data array replaces the cached list, so an empty response
                // leaves any earlier entries in place.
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
        setTitle(true, "添加地址");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public static void actionStart(Context context) {
        Bundle intent = new Bundle();
        IntentUtil.intentToActivity(context, AddAddressAct.class, intent);
    }

    @OnClick({R.id.tv_region, R.id.iv_default, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_region:
                // Closes the soft keyboard before the region dialog opens over the form.
                hideSoftInput();
                xpAddAddresssDialog.showDialog(addressBeans);
                break;
            case R.id.iv_default:
                if (isDefault) {
                    isDefault = false;
                    ivDefault.setImageDrawable(getResources().getDrawable(R.drawable.mine_b02));
                } else {
                    isDefault = true;
                    ivDefault.setImageDrawable(getResources().getDrawable(R.drawable.mine_b01));
                }
                break;
            case R.id.btn_submit:
                if (addAddressUtil != null) {
                    // sheng, shi, qu and areaId are still null unless a region was committed, and
                    // they are passed unchanged. The success callback here does nothing.
                    addAddressUtil.addAddress(editName, editMobile, sheng, shi, qu, editAddress,
                            isDefault ? 1 : 0, areaId, new RequestCallBack() {
                                @Override
                                public void success(Object response) {
                                }
                            });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
