/*
 * Shows one bargain (price-cut) record fetched by its id: the product's name, image and price, the
 * amount cut so far, a progress bar, a countdown and the list of helpers who cut the price.
 * initData reads the id from the launch bundle. initViewAndUtil builds the helpers and the list
 * adapter and starts a one-second repeating timer. initNetLink fetches the record into
 * bargainDetailsBean and copies its helper list into arrayList, which the adapter shares. Each
 * timer tick re-runs bindDataToView on the last fetched record, which checks whether the current
 * time is still within one day of the record's creation time and styles the screen to match. Taps
 * open the rules page, start checkout, or share an invitation while the bargain is running.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.util.ShareUtil;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.DateUtil;
import com.xp.core.common.tools.base.ReciprocalUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.BargainDetailsBean;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.ui.cart.act.BillAct;
import com.xp.dszb.ui.common.act.ProtocolAct;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.ui.main.util.MineUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.widget.dialog.BargainDialog;
import com.xp.dszb.widget.dialog.ShareDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：   砍价详情
 */
public class BargainDetailsAct extends MyTitleBarActivity {


    @BindView(R.id.ll_rules)
    LinearLayout llRules;
    @BindView(R.id.tv_cut_price)
    TextView tvCutPrice;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.nsRv_bargain_record)
    NoScrollRecyclerView nsRvBargainRecord;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.riv_thumbnail)
    RoundedImageView rivThumbnail;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_hour)
    TextView tvHour;
    @BindView(R.id.tv_hour2)
    TextView tvHour2;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_minute2)
    TextView tvMinute2;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_second2)
    TextView tvSecond2;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_share_bargain)
    RelativeLayout rlShareBargain;
    @BindView(R.id.rl_buy_now)
    RelativeLayout rlBuyNow;
    @BindView(R.id.tv_share_bargain)
    TextView tvShareBargain;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    /**
     * Holds -1 until initData reads the id from the bundle; initNetLink sends it to the server as
     * a string.
     */
    private long bargainId = -1;

    private ShareDialog shareDialog;
    private ReciprocalUtil reciprocalUtil;
    private MineUtil mineUtil;
    private CommonUtil commonUtil;
    private XPCommodityDetailUtil xpCommodityDetailUtil;

    /**
     * Set to true by bindDataToView while the one-day window is still open; share taps do nothing
     * while this is false.
     */
    private boolean finish = false;
    private BargainDetailsBean bargainDetailsBean;
    private BargainDialog bargainDialog;
    /**
     * Filled only by the error callback of the create-bargain request, and handed to BargainDialog
     * after a later successful share.
     */
    private String bargainPrice = "";
    private BaseRecyclerAdapter<BargainDetailsBean.AccountListBean> recyclerAdapter;
    /**
     * Backing list passed to recyclerAdapter; initAdapterData replaces its contents in place so
     * the adapter keeps seeing the same list instance.
     */
    private List<BargainDetailsBean.AccountListBean> arrayList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // Stops the repeating timer started in startCycle, so ticks no longer rebind views of a
        // destroyed activity.
        if (reciprocalUtil != null) {
            reciprocalUtil.closeAll();
        }
        super.onDestroy();
    }

    @Override
    public void initViewAndUtil() {
        reciprocalUtil = new ReciprocalUtil();
        mineUtil = new MineUtil(getActivity());
        commonUtil = new CommonUtil(getActivity());
        xpCommodityDetailUtil = new XPCommodityDetailUtil(this);
        initTitle();
        initRecyclerView();
        // The timer can tick before the response arrives; those early ticks do nothing because
        // bindDataToView skips a null bargainDetailsBean.
        startCycle();
    }

    @Override
    public void initNetLink() {
        mineUtil.httpBargainBargainDetail(String.valueOf(bargainId), new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                // Parses the response's data object into the bean; every later timer tick rebinds
                // from this same object until a new response replaces it.
                bargainDetailsBean = GsonUtil.gsonToBean(jsonObject.optJSONObject("data"), BargainDetailsBean.class);
                bindDataToView();
                initAdapterData();
            }
        });
    }

    private void bindDataToView() {
        if (bargainDetailsBean != null) {
            BargainDetailsBean.GoodsBean goods = bargainDetailsBean.getGoods();
            if (goods != null) {
                if (!TextUtils.isEmpty(goods.getName())) {
                    tvName.setText(goods.getName());
                }
                if (!TextUtils.isEmpty(goods.getThumbnail())) {
                    GlideUtil.loadImageAppUrl(getActivity(), goods.getThumbnail(), rivThumbnail);
                }
                tvPrice.setText("¥" + goods.getPrice());
                tvCutPrice.setText("已砍" + bargainDetailsBean.getPrice() + "元");

                Calendar nowCalendar = Calendar.getInstance();
                try {
                    // The window ends one day after the record's creation time; a malformed time
                    // throws ParseException, which is printed and skips the rest of the binding
                    // for this tick.
                    Calendar startCalendar = DateUtil.getCalander(bargainDetailsBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                    startCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    // Computes the gap between now and the window end to the second; the same
                    // array decides the branch below and drives the countdown.
                    long[] time = DateUtil.requestTimeBetweenReturnArray(DateUtil.getStrDataSecond(nowCalendar), DateUtil.getStrDataSecond(startCalendar));

                    // Active branch: highlight colours on both side labels, and the buy button
                    // shown.
                    if (time[0] >= 0 && (time[1] >= 0 || time[2] >= 0)) {
                        finish = true;
                        ColorUtil.setTextColor(tvLeft, R.color.colorFFC01C);
                        ColorUtil.setTextColor(tvRight, R.color.colorFFC01C);
                        rlBuyNow.setVisibility(View.VISIBLE);
                        // Compares the two doubles exactly, so the zero-price state appears only
                        // when the cut amount equals the goods price; the bar is then full,
                        // sharing is hidden and the buy button reads as a zero-price purchase.
                        if (goods.getPrice() == bargainDetailsBean.getPrice()) {
                            tvCutPrice.setText("恭喜你砍至0元！");
                            progressBar.setMax(100);
                            progressBar.setProgress(100);
                            rlShareBargain.setVisibility(View.GONE);
                            tvBuyNow.setText("0元购买");
                            rlBuyNow.setBackgroundResource(R.drawable.kjxq_btn_invite);
                        } else {
                            // The bar counts whole currency units and rounds both values up; for
                            // example, a price of 99.5 and a cut of 30.2 give a max of 100 and a
                            // progress of 31.
                            progressBar.setMax((int) Math.ceil(goods.getPrice()));
                            progressBar.setProgress((int) Math.ceil(bargainDetailsBean.getPrice()));
                        }
                        // Called again on each one-second tick with a freshly computed array, so
                        // the countdown digits follow the clock.
                        mineUtil.countDown(time, tvHour, tvHour2, tvMinute, tvMinute2, tvSecond, tvSecond2);

                    } else {
                        // Ended branch: the buy button is hidden, and the share button becomes a
                        // greyed "ended" label whose taps are ignored because finish is false.
                        finish = false;
                        rlBuyNow.setVisibility(View.GONE);
                        rlShareBargain.setVisibility(View.VISIBLE);
                        tvShareBargain.setText("已结束");
                        rlShareBargain.setBackgroundResource(R.drawable.kjxq_btn_done);
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.fillet_all_dfdfdf_20));
                        ColorUtil.setTextColor(tvLeft, R.color.colorDFDFDF);
                        ColorUtil.setTextColor(tvRight, R.color.colorDFDFDF);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initAdapterData() {
        if (bargainDetailsBean != null) {
            List<BargainDetailsBean.AccountListBean> accountList = bargainDetailsBean.getAccountList();
            // An empty helper list leaves the previously shown rows in place rather than clearing
            // them.
            if (accountList.size() > 0) {
                arrayList.clear();
                arrayList.addAll(accountList);
                // The adapter comes from initRecyclerView; this check covers a response that
                // arrives before the adapter exists.
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void startCycle() {
        // Ticks every 1000 ms; only onCycle does work, rebinding the header and countdown from the
        // stored bean.
        reciprocalUtil.cycle(1000, new ReciprocalUtil.OnCycleCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCycle() {
                bindDataToView();
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_bargain_details;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Bundle.getLong returns 0 when the key is missing, so bargainId then becomes 0 rather
        // than staying -1.
        bargainId = bundle.getLong("bargainId");
    }

    @Override
    protected void initTitle() {
        setTitle(true, "砍价详情");
        setTitleBarBackgroundColor(R.color.colorFFC01C);
        setStatusBarColor(R.color.colorFFC01C);
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), nsRvBargainRecord).build().linearLayoutMgr();
        // Rows are drawn from arrayList, which initAdapterData fills; the adapter itself is
        // created once with that list.
        recyclerAdapter = new BaseRecyclerAdapter<BargainDetailsBean.AccountListBean>(getActivity(), R.layout.item_bargain_details, arrayList) {
            @Override
            public void convert(ViewHolder holder, BargainDetailsBean.AccountListBean bean, int position) {
                GlideUtil.loadImageAppUrl(BargainDetailsAct.this.getActivity(), bean.getHead(), (ImageView) holder.getView(R.id.civ_head));
                // An empty nick or time leaves whatever text the recycled row already shows.
                if (!TextUtils.isEmpty(bean.getNick())) {
                    holder.setText(R.id.tv_nick, bean.getNick());
                }
                if (!TextUtils.isEmpty(bean.getCreateTime())) {
                    // Keeps at most the first 16 characters, so a yyyy-MM-dd HH:mm:ss value is
                    // shown only down to the minute.
                    holder.setText(R.id.tv_time, bean.getCreateTime().length() > 16 ? bean.getCreateTime().substring(0, 16) : bean.getCreateTime());
                }
                holder.setText(R.id.tv_price, "砍了" + bean.getBargainPrice() + "元");
            }
        };
        nsRvBargainRecord.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the id under the same "bargainId" key that initData reads, then starts this screen
     * with that bundle.
     */
    public static void actionStart(Context context, long bargainId) {
        Bundle bundle = new Bundle();
        bundle.putLong("bargainId", bargainId);
        IntentUtil.intentToActivity(context, BargainDetailsAct.class, bundle);
    }

    @OnClick({R.id.ll_rules, R.id.rl_share_bargain, R.id.rl_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_rules:
                ProtocolAct.actionStart(getActivity(), 16);
                break;
            case R.id.rl_buy_now:
                // Asks the server whether the goods can be paid for now. Only a true data flag
                // goes on to checkout; any other reply shows the busy-with-another-buyer toast.
                // With no bean loaded the tap does nothing.
                if (bargainDetailsBean != null)
                    xpCommodityDetailUtil.requestOrderGoodsCanPay(String.valueOf(bargainDetailsBean.getGoodsId()), new RequestCallBack() {
                        @Override
                        public void success(Object obj) {
                            JSONObject jsonObject = (JSONObject) obj;
                            if (jsonObject != null && jsonObject.optBoolean("data")) {
                                BargainDetailsBean.GoodsBean goods = bargainDetailsBean.getGoods();
                                if (goods != null) {
                                    // Builds a one-item cart with quantity 1 at the full goods
                                    // price; the goods id also serves as the SKU id and the name
                                    // as the SKU code.
                                    List<CartGoodsBean> cartGoodsBeans = new ArrayList<>();
                                    CartGoodsBean cartGoodsBean = new CartGoodsBean();
                                    cartGoodsBean.setImage(goods.getThumbnail());
                                    cartGoodsBean.setGoodsId(bargainDetailsBean.getGoodsId());
                                    cartGoodsBean.setPrice(goods.getPrice());
                                    cartGoodsBean.setNum(1);
                                    cartGoodsBean.setName(goods.getName());
                                    cartGoodsBean.setSkuId(bargainDetailsBean.getGoodsId());
                                    cartGoodsBean.setSkuCode(goods.getName());
                                    // Both setters write each list back into the same bean, so the
                                    // cart item keeps whatever lists it already had.
                                    cartGoodsBean.setSkuList(cartGoodsBean.getSkuList());
                                    cartGoodsBean.setSpecList(cartGoodsBean.getSpecList());

                                    cartGoodsBeans.add(cartGoodsBean);
                                    BillAct.actionStart(getActivity(), 1, cartGoodsBeans, 1);
                                }
                            } else {
                                showToast("该商品正在被其他用户购买");
                            }
                        }
                    });
                break;
            case R.id.rl_share_bargain:
                // Sharing is offered only while the bargain window is open; after it ends the tap
                // does nothing.
                if (finish) {
                    // The dialog is created once and reused; its listener is replaced on each tap,
                    // so the latest bean is the one used.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(getActivity());
                    }
                    shareDialog.setShareListener(new ShareDialog.ShareListener() {
                        @Override
                        public void confim(int style) {
                            // Requests the bargain for these goods with the chosen share style; on
                            // success the returned string is passed into the share call below.
                            xpCommodityDetailUtil.requestBargainCreateBargain(String.valueOf(bargainDetailsBean.getGoodsId()), new RequestCallBack() {
                                @Override
                                public void success(Object obj) {
                                    //分享
                                    commonUtil.shareDialog(style, (String) obj, "\"" + UserData.getInstance().getNick() + "\"" + "邀你帮忙砍价", "源头翡翠批发市场，精品翡翠放心买。", R.mipmap.logo23, "");
                                    // After a successful share, the bargain dialog opens with the
                                    // goods id and bargainPrice, which stays empty unless an
                                    // earlier create request failed.
                                    commonUtil.setShareCallBack(new ShareUtil.ShareCallBack() {
                                        @Override
                                        public void onResult() {
                                            if (bargainDialog == null) {
                                                bargainDialog = new BargainDialog(getActivity());
                                            }
                                            bargainDialog.setData(bargainDetailsBean.getGoodsId(), bargainPrice);
                                            bargainDialog.show();
                                        }

                                        @Override
                                        public void onError() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }

                                @Override
                                public void error(Object obj) {
                                    // The error payload is kept as bargainPrice and shown in the
                                    // dialog after the next successful share.
                                    bargainPrice = (String) obj;
                                }
                            });
                        }
                    });
                    // Shown on every tap while the bargain is active, even if a previous share is
                    // still in progress.
                    shareDialog.show();
                }
                break;
            default:
                break;
        }
    }
}
