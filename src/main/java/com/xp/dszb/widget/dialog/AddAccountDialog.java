/*
 * A two-step dialog for entering a payout account. A chooser panel lets the user pick WeChat, bank
 * card or Alipay, which swaps in that type's input fields. The confirm button validates those
 * fields, hands an AccountBean to the registered callback and closes the dialog. ButterKnife binds
 * the views when the base class passes in the inflated layout, and it routes taps to
 * onViewClicked. The chosen type lives in flagDefault and the chooser's open state in
 * isShowDialog; the click handler and changeLayout share both.
 */
package com.xp.dszb.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.core.common.tools.base.PixelsTools;
import com.xp.dszb.R;
import com.xp.dszb.bean.AccountBean;

/**
 * desc   : 添加账户
 */

public class AddAccountDialog extends BaseCustomDialog {

    @BindView(R.id.tv_select_type)
    TextView tvSelectType;
    /*支付方式*/
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_brand_card)
    TextView tvBrandCard;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.ll_select_type)
    LinearLayout llSelectType;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;/*支付宝*/
    @BindView(R.id.et_alipay_account)
    EditText etAlipayAccount;/*支付宝账号*/
    @BindView(R.id.et_alipay_name)
    EditText etAlipayName;/*支付宝姓名*/
    @BindView(R.id.ll_brand_card)
    LinearLayout llBrandCard;/*银行卡*/
    @BindView(R.id.et_brand_card_number)
    EditText etBrandCardNumber;/*银行卡名称*/
    @BindView(R.id.et_brand_card_account)
    EditText etBrandCardAccount;/*银行卡账号*/
    @BindView(R.id.et_brand_card_name)
    EditText etBrandCardName;/*银行卡姓名*/
    @BindView(R.id.et_wechat)
    EditText etWechat;/*微信输入框*/
    /**
     * Tracks whether the type chooser panel is open, so each tap on the type label toggles it.
     * changeLayout resets it to false because picking a type hides the panel.
     */
    private boolean isShowDialog = false;

    /**
     * Type codes. The chosen one is stored in flagDefault and passed as the first argument of
     * AccountBean.
     */
    private static final int BRAND_CRAD = 1;
    private static final int WECHAT = 2;
    private static final int ALIPAY = 3;
    /**
     * Starts as WeChat, so confirming without picking a type validates the WeChat field.
     */
    private int flagDefault = WECHAT;

    public AddAccountDialog(Context context) {
        super(context);
    }

    /**
     * Optional receiver of the confirmed account. When it is null, confirm still validates and
     * dismisses but reports nothing.
     */
    private DialogCallBack dialogCallBack;

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    public int requestLayoutId() {
        return R.layout.dialog_add_account;
    }

    @Override
    public void initDialogView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public int requestDialogWidth() {
        // Eighty percent of the screen width in pixels, truncated; for example 1080 px gives 864.
        return (int) (PixelsTools.getWidthPixels(getContext()) * 0.8);
    }

    /**
     * Taps reach onViewClicked through ButterKnife instead, so this override has no body.
     */
    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.tv_wechat, R.id.tv_brand_card, R.id.tv_confirm, R.id.tv_select_type, R.id.tv_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_type:
                isShowDialog = !isShowDialog;
                showDialog(isShowDialog);
                break;
            case R.id.tv_wechat:
                flagDefault = WECHAT;
                changeLayout();
                break;
            case R.id.tv_brand_card:
                flagDefault = BRAND_CRAD;
                changeLayout();
                break;
            case R.id.tv_alipay:
                flagDefault = ALIPAY;
                changeLayout();
                break;
            case R.id.tv_confirm:
                String name = "";
                String account = "";
                String brandCardName = "";
                // Each branch reads only its own type's fields. It returns early at the first
                // empty one, leaving the dialog open, and shows a toast naming that field.
                switch (flagDefault) {
                    case BRAND_CRAD:
                        tvSelectType.setText("银行卡");
                        name = etBrandCardNumber.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            showToast("银行卡名称不能为空");
                            return;
                        }
                        account = etBrandCardAccount.getText().toString();
                        if (TextUtils.isEmpty(account)) {
                            showToast("银行卡账户不能为空");
                            return;
                        }
                        brandCardName = etBrandCardName.getText().toString();
                        if (TextUtils.isEmpty(brandCardName)) {
                            showToast("持卡人姓名不能为空");
                            return;
                        }
                        break;
                    case WECHAT:
                        tvSelectType.setText("微信");
                        name = "";
                        account = etWechat.getText().toString();
                        if (TextUtils.isEmpty(account)) {
                            showToast("微信账户不能为空");
                            return;
                        }
                        brandCardName = "";
                        break;
                    case ALIPAY:
                        tvSelectType.setText("支付宝");
                        name = "";
                        account = etAlipayAccount.getText().toString();
                        if (TextUtils.isEmpty(account)) {
                            showToast("支付宝账户不能为空");
                            return;
                        }
                        brandCardName = etAlipayName.getText().toString();
                        if (TextUtils.isEmpty(brandCardName)) {
                            showToast("支付宝姓名不能为空");
                            return;
                        }
                        break;
                }
                // The AccountBean values line up by type. A bank card sends the card name, card
                // account and holder name. WeChat sends an empty name, the WeChat account and an
                // empty third value. Alipay sends an empty name, the Alipay account and the Alipay
                // name.
                if (dialogCallBack != null) {
                    dialogCallBack.onDialogOnClick(new AccountBean(flagDefault,name,account,brandCardName));
                }
                // Dismissal happens after the callback, and only when every check above passed.
                dismiss();
                break;
        }
    }

    /**
     * 切换布局内容
     */
    private void changeLayout() {
        // Picking a type closes the chooser and shows exactly one input group, the one matching
        // flagDefault. It then writes that type's label into the selector text.
        isShowDialog = false;
        llSelectType.setVisibility(View.GONE);
        etWechat.setVisibility(flagDefault == WECHAT ? View.VISIBLE : View.GONE);
        llBrandCard.setVisibility(flagDefault == BRAND_CRAD ? View.VISIBLE : View.GONE);
        llAlipay.setVisibility(flagDefault == ALIPAY ? View.VISIBLE : View.GONE);
        switch (flagDefault) {
            case BRAND_CRAD:
                tvSelectType.setText("银行卡");
                break;
            case WECHAT:
                tvSelectType.setText("微信");
                break;
            case ALIPAY:
                tvSelectType.setText("支付宝");
                break;
        }
    }


    /**
     * 显示添加账户布局
     *
     * @param isShow true: 默认支付方式布局， false:添加账户布局
     */
    private void showDialog(boolean isShow) {
        // Only shows or hides the chooser panel; the input groups keep their current visibility.
        llSelectType.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Implemented by the caller to receive the validated account after confirm.
     */
    public interface DialogCallBack {
        void onDialogOnClick(AccountBean accountBean);
    }
}
