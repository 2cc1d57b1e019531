/*
 * Confirms an order before payment: it lists the goods handed over by actionStart, totals their
 * price, applies a bargain discount, an optional coupon and an optional appraisal fee, and creates
 * the order on the server. initNetLink starts a chain: the default-address reply triggers the
 * bargain lookup, whose reply triggers the appraisal-fee lookup, which recomputes the total and
 * fills the address view. A separate request loads the agreement text into the WebView. Every
 * change to goods, coupon, fee or checkbox goes through CalculationTotalPrice, which holds the
 * single rule for the payable amount. Pressing pay creates a cart order or a buy-now order,
 * depending on orderType, then opens PayBillAct and closes this screen.
 */
package com.xp.dszb.ui.cart.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.core.common.tools.num.DoubleUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.AddressBean;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.ColumnListBean;
import com.xp.dszb.bean.PayOrderBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.ui.cart.util.BillUtil;
import com.xp.dszb.ui.cart.util.OrderUtil;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.widget.dialog.AppraisalDialog;
import com.xp.dszb.widget.dialog.CouponsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BillAct extends MyTitleBarActivity {
    @BindView(R.id.ll_show_address)
    LinearLayout llShowAddress;

    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;

    @BindView(R.id.tv_coupons)
    TextView tvCoupons;

    @BindView(R.id.tv_appraisal_service_fee)
    TextView tvAppraisalServiceFee;

    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.btn_pay)
    Button btnPay;

    @BindView(R.id.cb_appraisal)
    CheckBox cbAppraisal;

    private CouponsDialog couponsDialog;
    private AppraisalDialog appraisalDialog;

    /**
     * Price components kept up to date by the callbacks; all start at zero, so a total computed
     * before the requests answer uses the goods sum alone.
     */
    private double sumPrice;
    private double bargainPrice;
    private double mCouponPrice;
    /**
     * Coupon chosen in CouponsDialog; null until one is picked, and sent only with the buy-now
     * order.
     */
    private String mCouponId;
    private double mAppraisalFee;
    private double totalPrice;

    @BindView(R.id.tv_list_num)
    TextView tvListNum;

    @BindView(R.id.rv_commodity)
    NoScrollRecyclerView rvCommodity;

    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.webView)
    WebView webView;//协议

    @BindView(R.id.tv_goods_total_price)
    TextView tvGoodsTotalPrice;

    @BindView(R.id.tv_no_coupons)
    TextView tvNoCoupons;

    @BindView(R.id.tv_bargain_price)
    TextView tvBargainPrice;

    private AddressBean addressBean;
    private BillUtil billUtil;
    private OrderUtil orderUtil;
    /**
     * Chooses the submit path, CART (0) or BUY_NOW (1); with any other value the pay button does
     * nothing once an address exists.
     */
    private int orderType = 0;


    /**
     * -1 means no address has been set yet; the value is passed as is to SelectAddressAct.
     */
    private long addressId = -1;
    /**
     * Backing list of commodityAdapter; fillView refills it in place, so the adapter keeps the
     * same reference.
     */
    private List<CartGoodsBean> commodityList = new ArrayList<>();
    private BaseRecyclerAdapter<CartGoodsBean> commodityAdapter;
    private List<CartGoodsBean> cartGoodsBeans;

    public static final int CART = 0;
    public static final int BUY_NOW = 1;

    private int type;

    @Override
    protected int layoutResID() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "确认订单");
    }

    @Override
    public void initViewAndUtil() {
        billUtil = new BillUtil(getActivity());
        orderUtil = new OrderUtil(getActivity());
        initCommodityRecyclerView();
        fillView();
    }

    /**
     * Sums num × price over every item, e.g. 2 × 30 plus 1 × 45 gives 105, then recomputes the
     * total. With no goods passed in, nothing is listed and sumPrice stays 0.
     */
    private void fillView() {
        if (cartGoodsBeans != null) {
            commodityList.clear();
            commodityList.addAll(cartGoodsBeans);
            // The adapter is created in initCommodityRecyclerView, which initViewAndUtil calls
            // just before this; the null check covers any other caller.
            if (commodityAdapter != null) {
                commodityAdapter.notifyDataSetChanged();
            }
            int i = 0;
            sumPrice = 0;
            for (CartGoodsBean bean : commodityList) {
                i++;
                sumPrice = sumPrice + bean.getNum() * bean.getPrice();
            }
            CalculationTotalPrice();
        }
    }

    @Override
    public void initNetLink() {
        // Starts the chain address → bargain → appraisal fee; the agreement request runs on its
        // own.
        requestDefaultAddress();
        httpContentGet();
    }

    private void  httpBargainGetBargain(){
        // Only the first item's goods id is queried, so a single bargain amount is subtracted for
        // the whole order.
        if (cartGoodsBeans != null){
            billUtil.httpBargainGetBargain(String.valueOf(cartGoodsBeans.get(0 ).getGoodsId()), new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // The callback must deliver a boxed double; any other type fails this cast.
                    bargainPrice  = (double) obj;
                    // Chained here so that the fee lookup and the address view run with the
                    // bargain already known.
                    httpConfigureGetByName();
                }
            });
        }
    }

    private void httpContentGet() {
        HttpCenter.getInstance(this).getUserHttpTool().httpContentGet(13, new LoadingErrorResultListener(this) {


            @Override
            public void normal(int taskID, final JSONObject jsonObject, Object[] o) {

                final JSONObject jsonObjectBean = jsonObject.optJSONObject("data");
                if (jsonObjectBean != null) {
                    // A WebView may only be touched on the UI thread, and this listener callback
                    // is not assumed to run there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebViewUtil.loadHtml(jsonObjectBean.optString("content"), webView);
                        }
                    });
                }

            }
        });
    }

    private void httpConfigureGetByName() {
        billUtil.httpConfigureGetByName(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                mAppraisalFee = (double) obj;
                tvAppraisalServiceFee.setText("¥" + mAppraisalFee);
                CalculationTotalPrice();
                // Drawn at the end of the chain, so the bargain figure in the address block is
                // already set.
                fillAddressView();
            }
        });
    }

    /**
     * Payable amount = goods sum − bargain − coupon, plus the appraisal fee only while the box is
     * checked, floored at zero. E.g. a sum of 100, bargain 10, coupon 20 and fee 15 gives 85 when
     * checked and 70 when unchecked; a bargain of 80 with a coupon of 30 gives −10, shown as 0.
     */
    private void CalculationTotalPrice() {
        double CalculationToatl = sumPrice - bargainPrice - mCouponPrice;
        totalPrice = ((cbAppraisal.isChecked()) ? mAppraisalFee : 0) + CalculationToatl;
        if (totalPrice < 0){
            totalPrice = 0;
        }
        tvTotalPrice.setText("¥ " + DoubleUtil.toFormatString(totalPrice));
    }

    private void requestDefaultAddress() {
        // billUtil is created in initViewAndUtil; while it is null, no address is requested and
        // the bargain and fee lookups never start.
        if (billUtil != null){
            billUtil.requestDefaultAddress(new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // A null reply keeps any address already set and still moves on to the bargain
                    // lookup.
                    if (obj != null){
                        addressBean = (AddressBean) obj ;
                    }
                    httpBargainGetBargain();

                }
            });
        }

    }

    private void fillAddressView() {
        // Without an address, the screen shows the add-address prompt, hides the coupon entry and
        // shows the bargain as a grey 0, while bargainPrice itself still counts in the total.
        if (addressBean == null) {
            llShowAddress.setVisibility(View.VISIBLE);
            tvNoCoupons.setVisibility(View.VISIBLE);
            tvCoupons.setVisibility(View.GONE);
            ColorUtil.setTextColor(tvBargainPrice, R.color.colorBBBBBB);
            tvBargainPrice.setText("0");
        } else {
            // Kept so the address picker is opened with the current choice.
            addressId = addressBean.getId();
            llShowAddress.setVisibility(View.GONE);
            tvNoCoupons.setVisibility(View.GONE);
            tvCoupons.setVisibility(View.VISIBLE);
            ColorUtil.setTextColor(tvBargainPrice, R.color.colorED1731);
            tvBargainPrice.setText("-¥" + bargainPrice);
            tvUserName.setText("收货人：" + addressBean.getName());
            tvPhone.setText(addressBean.getMobile());
            tvAddress.setText("收货地址：" + addressBean.getSheng() + addressBean.getShi() + addressBean.getQu() + addressBean.getAddress());
        }
    }


    /**
     * Both address views open the picker; a SELECT_ADDRESS event handled in onEventCallBack then
     * updates the address.
     */
    @OnClick({R.id.rl_address, R.id.tv_add_address, R.id.iv_agreement, R.id.tv_coupons, R.id.cb_appraisal, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_coupons:
                showCouponsDialog();
                break;
            case R.id.cb_appraisal:
                showAppraisalDialog();
                break;
            case R.id.rl_address:
            case R.id.tv_add_address:
                SelectAddressAct.actionStart(getActivity(), addressId);
                break;
            case R.id.iv_agreement:
                ProtocolAct.actionStart(getActivity(), 13);
                break;
            case R.id.btn_pay:
                submitData();
                break;
        }
    }

    private void showAppraisalDialog() {
        // A CheckBox toggles before its click listener runs, so unchecked here means the user has
        // just cleared it, and the dialog's commit sets the final state. A fresh check only
        // recomputes the total.
        if (!cbAppraisal.isChecked()){
            // Created once and reused on later clicks.
            if (appraisalDialog == null){
                appraisalDialog = new AppraisalDialog(getActivity());
                appraisalDialog.setOnClickListener(new AppraisalDialog.OnClick() {
                    @Override
                    public void commit(boolean isCheck) {
                        cbAppraisal.setChecked(isCheck);
                        CalculationTotalPrice();
                    }
                });
                appraisalDialog.setOutNoCanClose();
            }
            appraisalDialog.show();
        }else {
            CalculationTotalPrice();
        }

    }

    private void showCouponsDialog() {
        // A new dialog each time, given the first item's goods id and the current total, which
        // already includes any earlier coupon.
        couponsDialog = new CouponsDialog(getActivity(), 0, cartGoodsBeans.get(0 ).getGoodsId() + "", "",totalPrice);
        couponsDialog.setCouponsDialogCallBack(new CouponsDialog.CouponsDialogCallBack() {
            @Override
            public void finish(double couponPrice, String couponId) {
                // Replaces any earlier coupon instead of adding to it.
                mCouponPrice = couponPrice;
                tvCoupons.setVisibility(View.VISIBLE);
                tvNoCoupons.setVisibility(View.GONE);
                tvCoupons.setText("-¥" + couponPrice);
                mCouponId = couponId;
                CalculationTotalPrice();
            }
        });
        couponsDialog.show();
    }


    private void submitData() {
        // An address is required for both order types.
        if (addressBean == null) {
            showToast("请添加收货地址");
        } else {
            if (orderUtil != null) {
                if (orderType == CART) {
                    submitDataCart();
                }
                if (orderType == BUY_NOW) {
                    submitDataBuyNow();
                }
            }
        }
    }

    private void submitDataBuyNow() {
        // Only the first item is ordered on this path.
        if (commodityList.size() > 0) {
            if (orderUtil != null) {
                CartGoodsBean bean = commodityList.get(0);
                // Sends the goods id, the address id, an empty string, the appraisal choice as YES
                // or NO, and the coupon id, which is null if none was chosen.
                orderUtil.createCartOrder(bean.getGoodsId(), addressBean.getId(), "", cbAppraisal.isChecked() ? "YES" : "NO", mCouponId, new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        JSONObject o = (JSONObject) obj;
                        PayOrderBean beans = GsonUtil.gsonToBean(o, PayOrderBean.class);
                        // The payable amount comes from this screen's totalPrice, not from the
                        // server reply.
                        PayBillAct.actionStart(getActivity(), beans.getOrderNo(), totalPrice, false, beans.getId());
                        // Tells other screens to reload the cart, then closes this screen, leaving
                        // PayBillAct on top.
                        postEvent(MessageEvent.REFRESH_CART);
                        finish();
                    }
                });
            }

        }
    }

    private void submitDataCart() {
        List<String> ids = new ArrayList<>();
        for (CartGoodsBean bean : commodityList) {
            // Cart-line ids from getId, not goods ids, are joined by StringUtil.arrayToString for
            // the request.
            ids.add(bean.getId() + "");
        }
        orderUtil.createCartOrder(addressBean.getId(), StringUtil.arrayToString(ids), "", new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // This reply is the order number as a String; no order id comes back on this path,
                // so an empty one is passed.
                PayBillAct.actionStart(getActivity(), (String) obj, totalPrice, false, "");
                postEvent(MessageEvent.REFRESH_CART);
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // getInt yields 0 when the key is absent, which selects the CART path.
        cartGoodsBeans = bundle.getParcelableArrayList("cartGoodsBeans");
        orderType = bundle.getInt("orderType");
    }

    private void initCommodityRecyclerView() {
        new LayoutManagerTool
                .Builder(getActivity(), rvCommodity)
                .canScroll(true)
                .build()
                .linearLayoutMgr();
        commodityAdapter = new BaseRecyclerAdapter<CartGoodsBean>(getActivity(), R.layout.item_commodity_bill, commodityList) {
            @Override
            public void convert(ViewHolder holder, CartGoodsBean bean, int position) {
                GlideUtil.loadImageAppUrl(getActivity(), bean.getImage(), (RoundedImageView) holder.getView(R.id.iv_pic));
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_price, DoubleUtil.toFormatString(bean.getPrice()));
                // Tapping a row opens that product's details screen.
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailsAct.actionStart(1,bean.getGoodsId(),BillAct.this);
                    }
                });
                // Each row gets its own horizontal list of spec names, rebuilt with a new adapter
                // on every bind.
                NoScrollRecyclerView noScrollRecyclerView = holder.getView(R.id.noScrollRecyclerView);
                initColumnListBeanRecyclerView(noScrollRecyclerView, bean.getColumnList());
            }
        };
        rvCommodity.setAdapter(commodityAdapter);
    }

    private void initColumnListBeanRecyclerView(NoScrollRecyclerView noScrollRecyclerView, List<ColumnListBean> columnListBeans) {
        new LayoutManagerTool
                .Builder(getActivity(), noScrollRecyclerView)
                .orientation(LinearLayout.HORIZONTAL)
                .build()
                .linearLayoutMgr();
        BaseRecyclerAdapter<ColumnListBean> columnListBeanAdapter = new BaseRecyclerAdapter<ColumnListBean>(getActivity(), R.layout.item_columnlist_item, columnListBeans) {
            @Override
            public void convert(ViewHolder holder, ColumnListBean columnListBean, int position) {
                holder.setText(R.id.tv_sku, columnListBean.getName());
            }
        };
        noScrollRecyclerView.setAdapter(columnListBeanAdapter);
    }


    public static void actionStart(Context context, int type, List<CartGoodsBean> cartGoodsBeans, int orderType) {
        Bundle bundle = new Bundle();
        // The cast needs an ArrayList of Parcelable items; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList("cartGoodsBeans", (ArrayList<? extends Parcelable>) cartGoodsBeans);
        //订单类型
        bundle.putInt("orderType", orderType);
        bundle.putInt("type", type);
        IntentUtil.intentToActivity(context, BillAct.class, bundle);
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        // The first message element must be an AddressBean. Only the address block is redrawn; the
        // total is not recomputed.
        if (event.getId() ==MessageEvent.SELECT_ADDRESS){
            addressBean = (AddressBean) event.getMessage()[0];
            fillAddressView();
        }
    }
}
