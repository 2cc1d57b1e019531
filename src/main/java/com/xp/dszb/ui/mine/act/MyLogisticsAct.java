/*
 * Shows the delivery tracking for one shipment. The shipment number arrives in the launch bundle
 * under "expressNo" through either actionStart overload, and initData stores it. initNetLink
 * requests the tracking record with that number, and the parsed LogisticsBean fills the courier
 * name, the tracking code and the trace list. The trace list is one list shared by bindDataToView,
 * which refills it, and the adapter's convert, which draws each entry as a timeline row. Each row
 * shows its time as HH:mm and its day as 今天, 昨天 or the full date, judged against currentDate as
 * captured when the screen was set up.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.DateUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.LogisticsBean;
import com.xp.dszb.ui.cart.util.OrderUtil;
import com.xp.dszb.widget.dialog.XCYDialog;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 我的物流页面
 */

public class MyLogisticsAct extends MyTitleBarActivity {

    @BindView(R.id.tv_logistics_name)
    TextView tvLogisticsName;
    @BindView(R.id.tv_logistics_number)
    TextView tvLogisticsNumber;
    @BindView(R.id.rv_logistics)
    RecyclerView rvLogistics;
    /**
     * bindDataToView fills this list in place and convert reads it through list.size(), so this
     * same instance must stay in use.
     */
    private List<LogisticsBean.TracesBean> list = new ArrayList<>();
    private BaseRecyclerAdapter<LogisticsBean.TracesBean> adapter;
    private OrderUtil orderUtil;
    private String expressNo, logisticsNo, orderNo;
    private String currentDate;
    /**
     * Set only by a successful request. convert can read its state without a null check because
     * rows exist only after bindDataToView has run with this set.
     */
    private LogisticsBean logisticsBean;
    private String[] mStates = {"0", "1", "2", "3", "4"};
    private String[] mStatesDesc = {"无轨迹", "已揽收", "在途中", "签收", "问题件"};
    /**
     * Parallel to mShipperCompany: index i in one array names the same courier as index i in the
     * other, so both arrays must keep the same length and order.
     */
    private String[] mShipperCode = {"SF", "HTKY", "ZTO", "STO", "YTO", "YD", "YZPY", "EMS", "HHTT", "JD", "QFKD", "GTO", "UC", "DBL", "FAST", "ZJS"};
    private String[] mShipperCompany = {"顺丰速运", "百世快递", "中通快递", "申通快递", "圆通速递", "韵达速递", "邮政快递包裹", "EMS", "天天快递", "京东物流", "全峰快递", "国通快递", "优速快递", "德邦", "快捷快递", "宅急送"};
    XCYDialog dialog;

    @Override
    public void initViewAndUtil() {
        // Must run before any row is bound, since setDate skips its date work while currentDate is
        // empty.
        getCurrentDate();
        orderUtil = new OrderUtil(getActivity());
        initRecyclerView();
    }

    private void getCurrentDate() {

        //获取当前时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        // The timestamp is taken once, so day labels are relative to when the screen opened, not
        // to when a row is drawn.
        currentDate = simpleDateFormat.format(date);
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), rvLogistics)
                .build()
                .linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<LogisticsBean.TracesBean>(getActivity(), R.layout.item_logistics, list) {
            @Override
            public void convert(ViewHolder holder, LogisticsBean.TracesBean tracesBean, int position) {
                TextView tvLogisticsState = holder.getView(R.id.tv_logistics_state);
                // Rows are reused, so the state label is hidden again on every bind.
                tvLogisticsState.setVisibility(View.GONE);
                // The first row of a signed shipment (state "3") gets 收 in its marker.
                if (position == 0 && logisticsBean.getState().equals("3")) {//签收
                    holder.setText(R.id.tv_name, "收");
                    tvLogisticsState.setVisibility(View.GONE);
                }
                // The last row gets 下 and loses its lower connector. This check runs after the one
                // above, so in a one-row list of a signed shipment 下 replaces 收.
                if (position == list.size() - 1) {
                    holder.setText(R.id.tv_name, "下");
                    holder.getView(R.id.v_bottom).setVisibility(View.GONE);
                    tvLogisticsState.setVisibility(View.GONE);
                } else {
                    // The connector is set in both branches because a reused row may still carry
                    // the other state.
                    holder.getView(R.id.v_bottom).setVisibility(View.VISIBLE);
                }
                // The first row drops its upper connector, so no line is drawn above the first
                // entry.
                if (position == 0) {
                    holder.getView(R.id.v_top).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.v_top).setVisibility(View.VISIBLE);
                }
                TextView tvDate = holder.getView(R.id.tv_date);
                String time = tracesBean.getAcceptTime();
                TextView tvTime = holder.getView(R.id.tv_time);
                setDate(time, tvTime, tvDate);
                holder.setText(R.id.tv_logistics_content, tracesBean.getAcceptStation());
            }
        };
        rvLogistics.setAdapter(adapter);

    }

    /**
     * Splits a trace time of the form yyyy-MM-dd HH:mm:ss: characters 11 to 15 give HH:mm for
     * tvTime, and the first ten characters give the date. Nothing is shown when time or
     * currentDate is empty.
     */
    public void setDate(String time, TextView tvTime, TextView tvDate) {
        if (!StringUtil.isEmpty(time)) {
            if (!StringUtil.isEmpty(currentDate)) {
                tvTime.setText(time.substring(11, 16));
                try {
                    // The gap text is checked only for 天. Text starting "3天" parses to day 3 and
                    // shows the date, "1天" shows 昨天, and text without 天 shows 今天. A parse failure
                    // is printed and leaves tvDate unchanged.
                    String s = DateUtil.requestTimeBetween(time, currentDate);
                    if (s.contains("天")) {
                        int day = Integer.parseInt(s.split("天")[0]);
                        if (day > 1) {
                            tvDate.setText(time.substring(0, 10));
                        } else {
                            tvDate.setText("昨天");
                        }
                    } else {
                        tvDate.setText("今天");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initNetLink() {
        // No request is made without a shipment number, so the list stays empty.
        if (!TextUtils.isEmpty(expressNo)) {
            // The dialog is created once and reused if the screen loads again.
            if(dialog==null){
                dialog=new XCYDialog(this);
            }
            dialog.showLoading("正在获取");
            orderUtil.httpOrderSelectlogisticsr(expressNo, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // The loading dialog is dismissed on both success and error.
                    dialog.dismiss();
                    JSONObject data = (JSONObject) obj;
                    // GsonUtil converts the JSONObject response into the LogisticsBean that the
                    // adapter reads.
                    logisticsBean = GsonUtil.gsonToBean(data, LogisticsBean.class);
                    bindDataToView();
                }

                @Override
                public void error(Object obj) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void bindDataToView() {
        if (logisticsBean != null) {
            LinearLayout logisticsName = findViewById(R.id.ll_logistics_name);
            LinearLayout logisticsNumber = findViewById(R.id.ll_logistics_number);
            // The name and number rows are made visible only once data has arrived.
            logisticsName.setVisibility(View.VISIBLE);
            logisticsNumber.setVisibility(View.VISIBLE);

            tvLogisticsNumber.setText(logisticsBean.getLogisticCode());
            // Linear search by shipper code. When no code matches, the name label keeps its
            // previous text.
            for (int i = 0; i < mShipperCode.length; i++) {
                if (mShipperCode[i].equals(logisticsBean.getShipperCode())) {
                    tvLogisticsName.setText(mShipperCompany[i]);
                    break;
                }
            }
            List<LogisticsBean.TracesBean> traces = logisticsBean.getTraces();
            // A record without traces keeps the list that was already shown.
            if (traces != null) {
                list.clear();
                list.addAll(traces);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_logistics;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "物流详情");
    }

    public static void actionStart(Context context, String expressNo) {
        Bundle bundle = new Bundle();
        bundle.putString("expressNo", expressNo);
        IntentUtil.intentToActivity(context, MyLogisticsAct.class, bundle);
    }

    public static void actionStart(Context context, String logisticsNo, String type) {
        Bundle bundle = new Bundle();
        // Stores logisticsNo under the same "expressNo" key as the other overload, so both
        // overloads lead to the same lookup.
        bundle.putString("expressNo", logisticsNo);
        IntentUtil.intentToActivity(context, MyLogisticsAct.class, bundle);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        orderNo = bundle.getString("orderNo");
        // expressNo is the value that initNetLink checks and sends.
        expressNo = bundle.getString("expressNo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's window.
        ButterKnife.bind(this);
    }
}
