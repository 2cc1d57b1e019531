/*
 * Shows the details of one refund/after-sale order, passed in by actionStart as a Parcelable
 * together with a style flag. initData reads both from the bundle. initViewAndUtil then builds the
 * goods list and the three-column photo grid, and fillView populates status, refuse reason,
 * amount, numbers, times, logistics number, goods and photos from that order. The state label
 * returned by OrderUtil.showStateView decides which extra views appear: a cancel button, a
 * countdown run through one ReciprocalUtil that onDestroy closes, or the logistics-number entry
 * row. Clicks submit the logistics number, cancel the request, open a conversation or start
 * ScanAct, whose result comes back as a REQUEST_SCAN_CODE event that fills the logistics field.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.RefundGoodBean;
import com.xp.dszb.bean.RefundOrderBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.util.OrderUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleInfoAct extends MyTitleBarActivity {

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.recyclerView)
    NoScrollRecyclerView recyclerView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_online_service)
    TextView tvOnlineService;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.tv_refuse_reason)
    TextView tvRefuseReason;
    @BindView(R.id.tv_after_sale_no)
    TextView tvAfterSaleNo;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_review_time)
    TextView tvReviewTime;
    @BindView(R.id.tv_return_company)
    TextView tvReturnCompany;
    @BindView(R.id.tv_return_no)
    TextView tvReturnNo;
    @BindView(R.id.tv_service_reason)
    TextView tvServiceReason;
    @BindView(R.id.recyclerView_photo)
    NoScrollRecyclerView recyclerViewPhoto;
    @BindView(R.id.tv_close_apply)
    TextView tvCloseApply;
    @BindView(R.id.tv_submit_logistics_no)
    TextView tvSubmitLogisticsNo;
    @BindView(R.id.tv_refund_type)
    TextView tvRefundType;
    @BindView(R.id.edit_logistics_no)
    EditText editLogisticsNo;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.ll_return_good)
    LinearLayout llReturnGood;
    @BindView(R.id.ll_auto_refund)
    LinearLayout llAutoRefund;
    @BindView(R.id.ll_logistics_no)
    LinearLayout llLogisticsNo;
    @BindView(R.id.ll_refuse_reason)
    LinearLayout llRefuseReason;

    private OrderUtil orderUtil;
    private RefundOrderBean refundOrderBean;
    /**
     * Set to true for style 1 in the under-review and waiting-for-refund states handled in
     * initStatusView.
     */
    private boolean showCancelApply = false;
    /**
     * Launch flag read from the bundle. Only the value 1 enables the cancel handling in
     * initStatusView.
     */
    private int style = 1;
    private BaseRecyclerAdapter<RefundGoodBean> recyclerAdapter;
    private BaseRecyclerAdapter<String> adapterPhoto;
    /**
     * Backing lists for the two adapters. fillView clears and refills them in place, so the
     * adapters built in initRecyclerView see the new contents after a notify.
     */
    private List<RefundGoodBean> arrayList = new ArrayList<>();
    private List<String> photoList = new ArrayList<>();
    private CommonUtil commonUtil;
    private ReciprocalUtil reciprocalUtil;

    @Override
    public void initViewAndUtil() {
        // initRecyclerView must run before fillView, because fillView notifies adapterPhoto
        // without checking it for null.
        commonUtil = new CommonUtil(getActivity());
        orderUtil = new OrderUtil(getActivity());
        initRecyclerView();
        fillView();
    }

    private void fillView() {
        // refundOrderBean comes from initData. When it is null, nothing is filled and every view
        // keeps its layout default.
        if (refundOrderBean != null) {
            initStatusView();
            showRefuseReason();
            showRefundView();
            showAfterSaleInfo();
            showLogisticsNo();
            arrayList.clear();
            arrayList.addAll(refundOrderBean.getGoodsList());
            if (recyclerAdapter != null) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerAdapter.notifyDataSetChanged();
            }

            // Image slots img1 to img6 are copied in order, skipping empty ones. For example, with
            // only img2 and img5 set, the list holds those two, and the three-column grid shows
            // them in a single row.
            photoList.clear();
            if (!StringUtil.isEmpty(refundOrderBean.getImg1())) {
                photoList.add(refundOrderBean.getImg1());
            }
            if (!StringUtil.isEmpty(refundOrderBean.getImg2())) {
                photoList.add(refundOrderBean.getImg2());
            }
            if (!StringUtil.isEmpty(refundOrderBean.getImg3())) {
                photoList.add(refundOrderBean.getImg3());
            }
            if (!StringUtil.isEmpty(refundOrderBean.getImg4())) {
                photoList.add(refundOrderBean.getImg4());
            }
            if (!StringUtil.isEmpty(refundOrderBean.getImg5())) {
                photoList.add(refundOrderBean.getImg5());
            }
            if (!StringUtil.isEmpty(refundOrderBean.getImg6())) {
                photoList.add(refundOrderBean.getImg6());
            }
            // The photo grid is made visible only when at least one image exists; otherwise it
            // keeps its layout visibility.
            if (photoList.size() > 0) {
                recyclerViewPhoto.setVisibility(View.VISIBLE);
                adapterPhoto.notifyDataSetChanged();
            }
        }
    }

    private void showLogisticsNo() {
        // The return-goods block is shown only when a logistics number exists; otherwise it is
        // left as the layout sets it.
        if (!StringUtil.isEmpty(refundOrderBean.getLogisticsNo())) {
            //显示退货物流信息
            llReturnGood.setVisibility(View.VISIBLE);
            tvReturnNo.setText("退货物流单号：" + refundOrderBean.getLogisticsNo());
        }
    }

    private void showAfterSaleInfo() {
        //显示售后单号信息
        if (!TextUtils.isEmpty(refundOrderBean.getNo())) {
            tvAfterSaleNo.setVisibility(View.VISIBLE);
            tvAfterSaleNo.setText("售后单号：" + refundOrderBean.getNo());
        }

        //显示申请时间
        if (!TextUtils.isEmpty(refundOrderBean.getCreateTime())) {
            tvApplyTime.setVisibility(View.VISIBLE);
            // The time text must have at least 16 characters. substring keeps characters 0 to 15,
            // which drops the seconds of a "yyyy-MM-dd HH:mm:ss" value.
            tvApplyTime.setText("申请时间：" + refundOrderBean.getCreateTime().substring(0, 16));
        }

        //显示审核时间
        if (!TextUtils.isEmpty(refundOrderBean.getAuditTime())) {
            tvReviewTime.setVisibility(View.VISIBLE);
            tvReviewTime.setText("审核时间：" + refundOrderBean.getAuditTime().substring(0, 16));
        }

    }

    private void showRefundView() {
        tvRefundMoney.setText("¥" + DoubleUtil.toFormatString(refundOrderBean.getMoney()));
    }

    private void showRefuseReason() {
        // The reason is shown only when the state is 2 and the text is non-empty. Every other case
        // hides the block explicitly.
        if (!TextUtils.isEmpty(refundOrderBean.getRefuseReason()) && refundOrderBean.getState() == 2) {
            llRefuseReason.setVisibility(View.VISIBLE);
            tvRefuseReason.setText(refundOrderBean.getRefuseReason());
        } else {
            llRefuseReason.setVisibility(View.GONE);
        }
    }

    private void initStatusView() {
        // The cases match the exact label strings returned by showStateView. A label not listed
        // here adds no extra view, but the type label below is still set.
        String strState = OrderUtil.showStateView(2, refundOrderBean.getState(), tvState, false);
        switch (strState) {
            // Under review: the cancel button appears only for style 1, and the countdown starts
            // from the creation time.
            case "审核中":

                if (style == 1) {
                    //显示“取消申请”按钮
                    tvCloseApply.setVisibility(View.VISIBLE);
                    showCancelApply = true;
                }
                countDown(refundOrderBean.getCreateTime());
                break;

            // Approved and waiting for the refund after the logistics upload: the countdown starts
            // from the audit time. For style 1 the cancel flag is set, but the cancel button is
            // not made visible in this case.
            case "上传物流单号后通过等待退款":
                if (style == 1) {
                    showCancelApply = true;
                }
                countDown(refundOrderBean.getAuditTime());
                break;
            // Approved and waiting for the return logistics number: only the entry row is shown.
            case "已通过,等待上传物流单号退货":
                showUploadLogisticsNoView();
                break;
            // These final states add nothing beyond the status text and the type label.
            case "退款成功":
                break;
            case "退款被拒绝":
                break;
            case "申请已关闭":
                break;
        }
        //设置售后类型
        OrderUtil.showTypeView(refundOrderBean.getType(), tvType);
    }

    private void showUploadLogisticsNoView() {
        llLogisticsNo.setVisibility(View.VISIBLE);
    }

    @Override
    public void initNetLink() {
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_after_sale_info;
    }


    @Override
    protected void initTitle() {
        setTitle(true, "售后详情");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), recyclerView)
                .build()
                .linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<RefundGoodBean>
                (getActivity(), R.layout.item_order_goods, arrayList) {
            @Override
            public void convert(ViewHolder helper, final RefundGoodBean refundGoodBean, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), refundGoodBean.getSkuImg(), helper
                        .getView(R.id.iv_pic));
                helper.setText(R.id.tv_name, refundGoodBean.getGoodsName());
                helper.setText(R.id.tv_price, "¥" + DoubleUtil.toFormatString(refundGoodBean
                        .getPrice()));
            }
        };
        recyclerView.setAdapter(recyclerAdapter);

        new LayoutManagerTool.Builder(getActivity(), recyclerViewPhoto)
                .canScroll(false)
                .size(3)
                .build()
                .gridLayoutMgr();
        adapterPhoto = new BaseRecyclerAdapter<String>
                (getActivity(), R.layout.item_photo, photoList) {
            @Override
            public void convert(ViewHolder helper, final String image, int position) {
                GlideUtil.loadImage(getActivity(), image, (CircleImageView) helper.getView(R.id.iv_img));
            }
        };
        recyclerViewPhoto.setAdapter(adapterPhoto);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        refundOrderBean = bundle.getParcelable("refundOrderBean");
        style = bundle.getInt("style");
    }


    /**
     * The "style" and "refundOrderBean" keys must match the ones initData reads.
     */
    public static void actionStart(Context context, RefundOrderBean refundOrderBean, int style) {
        Bundle intent = new Bundle();
        intent.putInt("style", style);
        intent.putParcelable("refundOrderBean", refundOrderBean);
        IntentUtil.intentToActivity(context, AfterSaleInfoAct.class, intent);
    }


    private void countDown(String createTime) {
        // A single ReciprocalUtil is created on first use and reused, so onDestroy has exactly one
        // instance to close.
        if (reciprocalUtil == null) {
            reciprocalUtil = new ReciprocalUtil();
        }
        // The fixed 7, the start time and the llAutoRefund and tvTime views are all handed to
        // OrderUtil.countDown.
        orderUtil.countDown(reciprocalUtil, 7, createTime, llAutoRefund, tvTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if no state started a countdown.
        if (reciprocalUtil != null) {
            reciprocalUtil.closeAll();
        }
    }
    @OnClick({R.id.tv_submit_logistics_no,R.id.tv_close_apply, R.id.iv_scan,R.id.tv_online_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //提交物流单号
            case R.id.tv_submit_logistics_no:
                if (orderUtil != null) {
                    // Sends the current text of the logistics field with the order id; there is no
                    // check for empty text here.
                    orderUtil.refundLogisticsNo(refundOrderBean.getId(),EditUtil.getEditString(editLogisticsNo));
                }
                break;

            case R.id.tv_close_apply:
                if (orderUtil != null) {
                    // The success callback does nothing here.
                    orderUtil.cancelRefund(refundOrderBean.getId(), new RequestCallBack() {
                        @Override
                        public void success(Object response) {
                        }
                    });
                }
                break;
            case R.id.tv_online_service:
                commonUtil.startConversation();
                break;
            case R.id.iv_scan:
                // The scan result returns through onEventCallBack as a REQUEST_SCAN_CODE event,
                // not as an activity result.
                ScanAct.actionStart(getActivity());
                break;
        }
    }


    @Override
    public void onEventCallBack(MessageEvent messageEvent) {
        super.onEventCallBack(messageEvent);
        if (messageEvent.getId() == MessageEvent.REQUEST_SCAN_CODE) {
            // The first element of the message array is taken as the scanned code and must be a
            // String, or the cast throws.
            String strCode = (String) messageEvent.getMessage()[0];
            EditUtil.setText(editLogisticsNo,strCode);
        }
    }
}
