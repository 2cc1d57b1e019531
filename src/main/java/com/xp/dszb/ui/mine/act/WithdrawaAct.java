/*
 * Lets the user request a withdrawal from a balance passed in by the starting screen. initData
 * reads that balance. initNetLink fetches a fee percentage and shows the largest amount after the
 * fee as the input hint. The payout account arrives through MessageEvent callbacks. Submitting
 * checks the amount and the account, then posts the request. On success it broadcasts
 * WITHDRAW_SUCCESS with the amount, opens the success screen and finishes this one.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.ExtractBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.mine.util.MyWallectActUtil;
import com.xp.dszb.utils.CashierInputFilter;

public class WithdrawaAct extends MyTitleBarActivity {

    @BindView(R.id.tv_accounts)
    TextView tvAccounts;
    @BindView(R.id.edit_withdraw_money)
    EditText editWithdrawMoney;
    @BindView(R.id.btn_withdraw)
    Button btnWithdraw;
    @BindView(R.id.tv_all_withdraw)
    TextView tvAllWithdraw;

    @BindView(R.id.tv_no_account)
    TextView tvNoAccount;

    /**
     * Balance from the bundle key withDrawMoney; it is 0.0 when the key is absent.
     */
    private double withDrawMoney;
    private MyWallectActUtil myWallectActUtil;
    /**
     * Fee as a fraction, for example 5 from the server becomes 0.05. It stays 0 until the config
     * request succeeds.
     */
    private double feeRate;

    @Override
    public void initViewAndUtil() {
        myWallectActUtil = new MyWallectActUtil(getActivity());
        CashierInputFilter cashierInputFilter = new CashierInputFilter();
        InputFilter[] filters = {cashierInputFilter};
        // Every character typed into the amount field passes through CashierInputFilter before it
        // is accepted.
        editWithdrawMoney.setFilters(filters);
        initListener();
    }

    private void initListener() {
        editWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped, so parseDouble is never called on an empty string.
                String money = editWithdrawMoney.getText().toString().trim();
                if (!StringUtil.isEmpty(money)) {
                    refreshLayout(Double.parseDouble(money));
                }
            }
        });
    }

    @Override
    public void initNetLink() {
        myWallectActUtil.httpConfigureGetByName(new RequestCallBack() {
            @Override
            public void success(Object ob) {
                // The callback value is cast to Double and divided by 100. The hint is balance /
                // (1 + rate): a balance of 105 with a rate of 5 gives 105 / 1.05 = 100.
                feeRate = ((Double) ob)/100;
                editWithdrawMoney.setHint("可提现金额"+DoubleUtil.toFormatString(withDrawMoney/(1+feeRate)));
            }
        });


    }

    public void refreshLayout(double money) {
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_withdrawa;
    }

    /**
     * The chosen payout account. It is null until a SELECT_EXTRACT_BEAN event arrives and goes
     * back to null when that same account is deleted.
     */
    private ExtractBean extractBean;

    @OnClick({R.id.tv_accounts, R.id.tv_all_withdraw, R.id.btn_withdraw, R.id.tv_no_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_accounts:
                CashAccountAct.actionStart(this, extractBean);
                break;
            case R.id.tv_no_account:
                CashAccountAct.actionStart(this, null);
                break;
            case R.id.tv_all_withdraw:
                // Fills in the largest amount after the fee. Before the fee config arrives,
                // feeRate is 0 and the full balance is used.
                editWithdrawMoney.setText(DoubleUtil.toFormatString(withDrawMoney/(1+feeRate)));
                break;
            case R.id.btn_withdraw:
                if (checkData()) {
                    // checkData has already confirmed that extractBean is non-null, so its id is
                    // safe to read. The amount is sent as the trimmed text.
                    myWallectActUtil.httpAccountUserBalanceExtract(editWithdrawMoney.getText().toString().trim(), "" + extractBean.getId(), new RequestCallBack() {
                        @Override
                        public void success(Object ob) {
                            // The amount is read from the field again when the response arrives,
                            // not at submit time.
                            postEvent(MessageEvent.WITHDRAW_SUCCESS, editWithdrawMoney.getText().toString().trim());
                            WithdrawSuccessAct.actionStart(getActivity());
                            finish();
                        }
                    });
                }
                break;

        }
    }

    /**
     * Checks in order for an empty amount, an amount of zero or less, and a missing account, and
     * toasts the first failure. The amount is not compared with the balance here.
     */
    private boolean checkData() {
        boolean check = false;
        String money = editWithdrawMoney.getText().toString().trim();
        if (StringUtil.isEmpty(money)) {
            showToast("请输入提现金额");
        } else if (Double.parseDouble(money) <= 0) {
            showToast("提现金额不能为0");
        } else if (extractBean == null) {
            showToast("请选择提现账户");
        } else {
            check = true;
        }
        return check;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "申请提现");
    }


    public static void actionStart(Context context, double withDrawMoney) {
        Bundle bundle = new Bundle();
        bundle.putDouble("withDrawMoney", withDrawMoney);
        IntentUtil.intentToActivity(context, WithdrawaAct.class, bundle);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Reads the balance passed by actionStart; getDouble returns 0.0 when the key is missing.
        withDrawMoney = bundle.getDouble("withDrawMoney");
    }

    @Override
    public void onEventCallBack(MessageEvent msgEvent) {
        super.onEventCallBack(msgEvent);
        // The first element of the event's message is taken as the newly chosen account, and the
        // account views are redrawn.
        if (msgEvent.getId() == MessageEvent.SELECT_EXTRACT_BEAN) {
            extractBean = (ExtractBean) msgEvent.getMessage()[0];
            showExtractView();
        }
        if (msgEvent.getId() == MessageEvent.DELETE_EXTRACT_BEAN) {
            ExtractBean extractBean = (ExtractBean) msgEvent.getMessage()[0];
            // A deletion clears the selection only when the deleted account's id matches the
            // current one. Deleting any other account is ignored.
            if (this.extractBean != null && extractBean.getId() == this.extractBean.getId()) {
                this.extractBean = null;
                showExtractView();
            }
        }
    }

    private void showExtractView() {
        if (extractBean == null) {
            tvNoAccount.setVisibility(View.VISIBLE);
            tvAccounts.setVisibility(View.GONE);
        } else {
            tvNoAccount.setVisibility(View.GONE);
            tvAccounts.setVisibility(View.VISIBLE);
            // Types 1, 2 and 3 pick the bank, WeChat or Alipay icon for the left side, and the
            // existing right drawable is kept. Any other type leaves the previous icon in place.
            switch (extractBean.getType()) {
                case 1:
                    tvAccounts.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.txzh_icon_bank), null, tvAccounts.getCompoundDrawables()[2], null);
                    break;
                case 2:
                    tvAccounts.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.txzh_icon_wechat), null, tvAccounts.getCompoundDrawables()[2], null);
                    break;
                case 3:
                    tvAccounts.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.txzh_icon_alipay), null, tvAccounts.getCompoundDrawables()[2], null);
                    break;
            }
            tvAccounts.setText(extractBean.getAccount());
        }
    }


}
