/*
 * Shows the user's store hub: a phone number, share and preview entries, and shortcuts into the
 * resale order tabs and after-sales. initNetLink sends two independent requests. One stores the
 * store's share URL and the other fills the phone number. Both the preview click and the share
 * dialog read that stored URL. A STORE_MOBILE event updates the shown number and the cached
 * profile after the number is edited.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.util.ShareUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.HeadAndNickBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.main.util.MineUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.widget.dialog.ShareDialog;

/**
 * 我的店铺页面
 */
public class MyStoreAct extends MyTitleBarActivity {
    private CommonUtil commonUtil;
    @BindView(R.id.ll_extension_store)
    LinearLayout llExtensionStore;
    @BindView(R.id.ll_preview_store)
    LinearLayout llPreviewStore;
    @BindView(R.id.ll_mobile)
    LinearLayout llMobile;
    @BindView(R.id.tv_all_order)
    TextView tvAllOrder;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_receipt)
    TextView tvReceipt;
    @BindView(R.id.tv_ship)
    TextView tvShip;
    @BindView(R.id.tv_after_sale)
    TextView tvAfterSale;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    private ShareUtil shareUtil;
    private ShareDialog shareDialog;
    private HeadAndNickBean mineInfoBean;
    private UserData userData;
    private MineUtil mineUtil;
    private String url;

    @Override
    public void initViewAndUtil() {
        commonUtil = new CommonUtil(getActivity());
        mineUtil = new MineUtil(getActivity());
        userData = UserData.getInstance();
        shareDialog = new ShareDialog(getActivity());
        initListener();
    }

    private void initListener() {
        // On confirm, the chosen style is passed to commonUtil together with the store URL, the
        // user's nickname and avatar, and a fixed recommendation text.
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void confim(final int style) {
                // url is whatever the share-URL request has stored by then. It stays null until
                // that request succeeds.
                commonUtil.shareDialog(style, url, UserData.getInstance().getNick(), "推荐这家店铺，支持担保交易", -1, UserData.getInstance().getHead());
            }
        });
    }

    @Override
    public void initNetLink() {
        // The two requests are not ordered, and each callback handles only its own result.
        mineUtil.httpShareGetShopShareUrl(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                url = (String) obj;
            }
        });
        mineUtil.httpAccountUserMyInformation(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // Kept so that a later STORE_MOBILE event can update the cached number as well.
                mineInfoBean = (HeadAndNickBean) obj;
                tvMobile.setText(mineInfoBean.getMobile());
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_store;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的店铺");
    }

    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, MyStoreAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        // The first element of the event message is taken as the new number. The bean is updated
        // only if the profile request has already succeeded.
        if (event.getId() == MessageEvent.STORE_MOBILE) {
            String mobile = (String) event.getMessage()[0];
            tvMobile.setText(mobile);
            if (mineInfoBean != null) {
                mineInfoBean.setMobile(mobile);
            }
        }
    }

    @OnClick({R.id.tv_all_order, R.id.ll_mobile, R.id.tv_pay, R.id.tv_receipt, R.id.tv_ship, R.id.tv_after_sale, R.id.tv_evaluation, R.id.ll_preview_store, R.id.ll_extension_store})
    public void onClick(View view) {
        // The order shortcuts map to MyResaleAct tab indexes in its label order: 0 all, 1 pay, 2
        // ship, 3 receipt, 4 evaluation. So tv_receipt opens index 3 and tv_ship opens index 2.
        switch (view.getId()) {
            case R.id.tv_all_order:
                MyResaleAct.actionStart(getActivity(), 0);
                break;
            case R.id.tv_pay:
                MyResaleAct.actionStart(getActivity(), 1);
                break;
            case R.id.tv_receipt:
                MyResaleAct.actionStart(getActivity(), 3);
                break;
            case R.id.tv_ship:
                MyResaleAct.actionStart(getActivity(), 2);
                break;
            case R.id.tv_after_sale:
                AfterSaleAct.actionStart(getActivity(), 2);
                break;
            case R.id.tv_evaluation:
                MyResaleAct.actionStart(getActivity(), 4);
                break;
            case R.id.ll_preview_store:
                // Opens the URL stored by httpShareGetShopShareUrl.
                IntentUtil.intentToBrowser(getActivity(), url);
                break;
            case R.id.ll_extension_store:
                shareDialog.show();
                break;
            case R.id.ll_mobile:
                // Passes the number currently shown, so the edit screen starts from it.
                EditMobileAct.actionStart(getActivity(), tvMobile.getText().toString());
                break;
        }
    }
}
