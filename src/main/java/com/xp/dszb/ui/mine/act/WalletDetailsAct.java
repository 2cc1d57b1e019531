/*
 * Shows a paged, pull-to-refresh list of wallet records filtered by a start date, an end date and
 * a type. The filters live in mStartDate, mEndDate and mStype. Each page request made through
 * XPRefreshLoadUtil reads their values at that moment. Picking a new value in the date or type
 * dialog updates the field and its label, then calls reloadListData so the list is fetched again.
 * Both dates start as today in yyyy-MM-dd form, and the type starts as all.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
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
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.WithdrawDetailedBean;
import com.xp.dszb.ui.mine.util.MyWallectActUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.dialog.SelectDateDialog;
import com.xp.dszb.widget.dialog.SelectWallectDetailStyleDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WalletDetailsAct extends MyTitleBarActivity {

    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_tatal)
    TextView tvTatal;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MyWallectActUtil myWallectActUtil;
    private XPRefreshLoadUtil<WithdrawDetailedBean> xpRefreshLoadUtil;
    /**
     * The same list instance is given to the adapter and to startRefresh, so rows filled in by the
     * loader are what the adapter draws.
     */
    private List<WithdrawDetailedBean> list = new ArrayList<>();
    private BaseRecyclerAdapter<WithdrawDetailedBean> adapter;

    @Override
    public void initViewAndUtil() {
        myWallectActUtil = new MyWallectActUtil(getActivity());
        initRecyclerView();
    }

    /**
     * Filter dates sent with every page request as yyyy-MM-dd strings. They start as today and are
     * replaced by whatever the date dialog returns.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * This also sets currentDate, which the date dialog takes as its starting value. If formatting
     * throws, the exception is swallowed and the date fields stay unset.
     */
    private void initRecyclerView() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = new Date(System.currentTimeMillis());
            mStartDate = simpleDateFormat.format(currentDate);
            mEndDate = simpleDateFormat.format(currentDate);
            tvStartDate.setText(mStartDate);
            tvEndDate.setText(mEndDate);
        } catch (Exception e) {
        }
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        LayoutManagerTool layoutManagerTool = new LayoutManagerTool.Builder(getActivity(), recyclerView).build();
        layoutManagerTool.linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<WithdrawDetailedBean>(getActivity(), R.layout.item_wallet_detail, list) {
            @Override
            public void convert(ViewHolder holder, WithdrawDetailedBean withdrawDetailedBean, int i) {
                holder.setText(R.id.tv_state, withdrawDetailedBean.getMessage());
                TextView tvMoney = holder.getView(R.id.tv_money);
                TextView tvMoneyState = holder.getView(R.id.tv_money_state);
                try {
                    // The amount string is parsed as a double. Zero or positive values get the
                    // dark colour and an explicit plus sign, so "12.5" shows as "+" plus the
                    // formatted number. Negative values get the red colour and keep the minus from
                    // formatting.
                    double money = Double.parseDouble(withdrawDetailedBean.getAmount());
                    if (money >= 0) {
                        ColorUtil.setTextColor(tvMoney, R.color.color333333);
                        tvMoney.setText("+" + DoubleUtil.toFormatString(money));
                    } else {
                        ColorUtil.setTextColor(tvMoney, R.color.colorED1731);
                        tvMoney.setText(DoubleUtil.toFormatString(money));
                    }
                    // Keeps characters 5 through 15, so a yyyy-MM-dd HH:mm:ss stamp shows as MM-dd
                    // HH:mm. A string shorter than 16 characters throws here, and the state marker
                    // for that row is skipped.
                    holder.setText(R.id.tv_time, withdrawDetailedBean.getCreateTime().substring(5, 16));
                    // The state label is shown only when state is 0 and hidden for every other
                    // value.
                    if (withdrawDetailedBean.getState() == 0) {
                        tvMoneyState.setVisibility(View.VISIBLE);
                    } else {
                        tvMoneyState.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

            }
        };
        recyclerView.setAdapter(adapter);
        // The loader calls back with the page number and page size. The request reads the filter
        // fields when it runs, so a changed filter applies from the next load.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                xpRefreshLoadUtil.stopRefreshLoad();
                myWallectActUtil.httpaccountUserPageExtractLog(currentPage, pageSize, mStype, mStartDate, mEndDate, new RequestCallBack() {
                    @Override
                    public void success(Object ob) {
                        // The response JSON goes back to the loader, which parses it into
                        // WithdrawDetailedBean rows for the shared list.
                        xpRefreshLoadUtil.refreshListData((JSONObject) ob, WithdrawDetailedBean.class);
                    }
                });
            }
        });
    }

    private SelectDateDialog selectDateDialog;
    private Date currentDate;
    /**
     * 1 means the start date is being picked and 2 the end date. It is set before the dialog opens
     * and read in the dialog's callback.
     */
    private int selectDateStyle;

    @OnClick({R.id.tv_start_date, R.id.tv_end_date, R.id.tv_tatal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_date:
                selectDateStyle = 1;
                showSelectDateDialog();
                break;
            case R.id.tv_end_date:
                selectDateStyle = 2;
                showSelectDateDialog();
                break;
            case R.id.tv_tatal:
                showSelectWallectDetailStyleDialog();
                break;
        }
    }

    /**
     * The dialog and its listener are created once; later calls only update the style and show it
     * again. currentDate is passed only when the dialog is created.
     */
    public void showSelectDateDialog() {
        if (selectDateDialog == null) {
            selectDateDialog = new SelectDateDialog(getActivity());
            selectDateDialog.setCurrentDate(currentDate);
            selectDateDialog.setSelectDateListener(new SelectDateDialog.SelectDateListener() {
                @Override
                public void onTimeSelect(String dateStr) {
                    // Any style other than 1 writes the end date. Start and end are not compared
                    // with each other here.
                    if (selectDateStyle == 1) {
                        mStartDate = dateStr;
                        tvStartDate.setText(dateStr);
                    } else {
                        mEndDate = dateStr;
                        tvEndDate.setText(dateStr);
                    }
                    xpRefreshLoadUtil.reloadListData();
                }
            });
        }
        selectDateDialog.setStype(selectDateStyle);
        selectDateDialog.show();
    }

    private SelectWallectDetailStyleDialog selectWallectDetailStyleDialog;
    /**
     * Type filter sent to the server: -1 for all, 1 for income, 0 for expense.
     */
    private int mStype = -1;
    /**
     * Labels indexed by the dialog's choice, 0 to 2, in the same order as the switch below.
     */
    private String[] strings = new String[]{"全部", "收入", "支出"};

    public void showSelectWallectDetailStyleDialog() {
        if (selectWallectDetailStyleDialog == null) {
            selectWallectDetailStyleDialog = new SelectWallectDetailStyleDialog(getActivity());
            selectWallectDetailStyleDialog.setSelectSexListener(new SelectWallectDetailStyleDialog.SelectWallectDetailStyleListener() {
                @Override
                public void confim(int sex) {
                    // Maps the dialog's choice to the server value: 0 becomes -1, 1 stays 1, and 2
                    // becomes 0. The same choice then indexes strings for the label.
                    switch (sex) {
                        case 0:
                            mStype = -1;
                            break;
                        case 1:
                            mStype = 1;
                            break;
                        case 2:
                            mStype = 0;
                            break;
                    }
                    tvTatal.setText(strings[sex]);
                    xpRefreshLoadUtil.reloadListData();
                }
            });
        }
        selectWallectDetailStyleDialog.show();
    }

    @Override
    public void initNetLink() {
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_wallet_details;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "钱包明细");
    }

    /**
     * Starts this screen with no extras.
     */
    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, WalletDetailsAct.class);
    }

    /**
     * Binds this activity's annotated views after the base onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
