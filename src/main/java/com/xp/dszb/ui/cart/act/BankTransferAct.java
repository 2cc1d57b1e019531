/*
 * Shows the payment amount handed over by actionStart and fills in the receiving bank's name,
 * account holder and account number from a server request made through OrderUtil. The amount
 * travels as the "money" extra: actionStart puts it in a Bundle, initData reads it back into
 * money, and initViewAndUtil prints it. The amount shown therefore depends on initData having run
 * before initViewAndUtil.
 */
package com.xp.dszb.ui.cart.act;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.BankTransferBean;
import com.xp.dszb.ui.cart.util.OrderUtil;

import org.json.JSONObject;

public class BankTransferAct extends MyTitleBarActivity {
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_number)
    TextView tvNumber;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    /**
     * Raw amount text from the launching screen, shown as received with no number formatting.
     */
    private String money;

    private BankTransferBean bankTransferBean;

    private OrderUtil orderUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_bank_transfer;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "银行转账");
    }

    @Override
    public void initViewAndUtil() {
        tvMoney.setText("¥ " + money);
        // initNetLink dereferences orderUtil, so this assignment must happen before that request
        // is made.
        orderUtil = new OrderUtil(getActivity());
    }

    @Override
    public void initNetLink() {
        orderUtil.httpContentBankContent(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                bankTransferBean = GsonUtil.gsonToBean(jsonObject, BankTransferBean.class);

                // Each of the three bank fields may be absent from the response; a missing one
                // leaves its text view with whatever the layout holds.
                if (bankTransferBean.getOpeningBank() != null) {
                    tvBankName.setText(bankTransferBean.getOpeningBank().getContent());
                }
                if (bankTransferBean.getPaymentName() != null) {
                    tvName.setText(bankTransferBean.getPaymentName().getContent());
                }
                if (bankTransferBean.getPaymentAccount() != null) {
                    tvNumber.setText(bankTransferBean.getPaymentAccount().getContent());
                }


            }
        });
    }

    /**
     * Only the amount string is passed in; the bank details are fetched by initNetLink rather than
     * handed over.
     */
    public static void actionStart(Context context, String money) {
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        IntentUtil.intentToActivity(context, BankTransferAct.class, bundle);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        money = bundle.getString("money");
    }
}
