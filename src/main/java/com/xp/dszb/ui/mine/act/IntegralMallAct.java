/*
 * Two-tab points screen. The exchange tab shows redeemable items in a two-column grid, filtered by
 * keyword and category. The list tab shows the user's past exchanges. Each tab has its own
 * RecyclerView, adapter, backing list and XPRefreshLoadUtil. The pager calls httpListRecord with a
 * page number and size, and the success handler passes the response's "data" object to
 * refreshListData. flag records the visible tab. The category picker is an overlay toggled through
 * isShowDialog. Search and category changes reload only the exchange tab.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.EditUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.ExchangeBean;
import com.xp.dszb.bean.ShopIntegralBean;
import com.xp.dszb.ui.mine.util.ShopUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
    积分商城
 */
public class IntegralMallAct extends MyTitleBarActivity {

    @BindView(R.id.tv_integral_exchange)
    TextView tvIntegralExchange;
    @BindView(R.id.rl_integral_exchange)
    RelativeLayout rlIntegralExchange;
    @BindView(R.id.tv_integral_list)
    TextView tvIntegralList;
    @BindView(R.id.rl_integral_list)
    RelativeLayout rlIntegralList;
    @BindView(R.id.view_line_integral_exchange)
    View viewLineIntegralExchange;
    @BindView(R.id.view_line_integral_list)
    View viewLineIntegralList;
    @BindView(R.id.ll_select_mallAndCoupon)
    LinearLayout llSelectMallAndCoupon;
    @BindView(R.id.v_show_graybg)
    View vShowGraybg;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.iv_show_dialog)
    ImageView ivShowDialog;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    /*exchange*/ RecyclerView recyclerView;
    @BindView(R.id.rv_integral_list)
    RecyclerView rvIntegralList;
    @BindView(R.id.sft_integral_list)
    SmartRefreshLayout sftIntegralList;
    @BindView(R.id.sft_integral_exchange)
    SmartRefreshLayout sftIntegralExchange;

    /**
     * Values for flag. changeLayout compares against them to choose which tab's views show.
     */
    private static final int EXCHANGE = 1;      // 区分 积分兑换  积分清单
    private static final int LIST = 2;
    /**
     * The literals 0 and 1 below, for the type filter and for bean.getType(), use the same codes
     * as these constants.
     */
    private static final int COMMODITY = 0;     //商城
    private static final int COUPONS = 1;       //优惠券

    /**
     * changeLayout runs only when the tab changes, so before the first tap the layout file alone
     * decides what is visible.
     */
    private int flag = EXCHANGE;        //积分兑换
    /**
     * Mirrors whether the grey mask and the category panel are shown. Every change is followed by
     * a call to showSelectMallAndCouponDialog.
     */
    private boolean isShowDialog = false;
    /**
     * Null until the first search. It is sent with every exchange page request, later pages
     * included, so paging keeps the filter.
     */
    private String keyword;
    /**
     * -1 until commodity or coupons is tapped. No control here sets it back to -1, so a category
     * filter, once chosen, stays for the life of the screen.
     */
    private int type = -1;

    private ShopUtil shopUtil;

    private XPRefreshLoadUtil<ShopIntegralBean> xpRefreshLoadUtil;
    private BaseRecyclerAdapter<ShopIntegralBean> exchangeAdapter;
    /**
     * The adapter and the pager get this same list object, and the success handler checks its size
     * after refreshLoadData to toggle the empty view. It is never reassigned.
     */
    private List<ShopIntegralBean> exchangeList = new ArrayList<>();  //积分兑换 列表数据

    private XPRefreshLoadUtil<ExchangeBean> xpRefreshLoadUtil02;
    private BaseRecyclerAdapter<ExchangeBean> adapter;
    /**
     * Shared in the same way by adapter and xpRefreshLoadUtil02 for the list tab.
     */
    private List<ExchangeBean> list = new ArrayList<>();  //积分清单 列表数据


    @Override
    public void initViewAndUtil() {

        shopUtil = new ShopUtil(getActivity());

        // Both pagers are built before the listener is set, and each pager is passed its list,
        // adapter and request callback.
        initRvExchange();

        initRvList();

        initListener();

    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_integral_mall;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "积分商城");


    }

    private void initListener() {

        // 点击蒙版时关闭选择框，并拦截触摸事件。
        vShowGraybg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShowDialog = false;
                showSelectMallAndCouponDialog(isShowDialog);
                return true;
            }
        });
    }

    private void initRvExchange() {

        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), sftIntegralExchange);
        // size(2) gives the exchange grid two columns.
        new LayoutManagerTool.Builder(getActivity(), recyclerView).size(2).build().gridLayoutMgr();

        exchangeAdapter = new BaseRecyclerAdapter<ShopIntegralBean>(this, R.layout.item_integral_mall, exchangeList) {
            @Override
            public void convert(ViewHolder holder, ShopIntegralBean bean, int position) {
                ImageView ivPic = holder.getView(R.id.iv_pic);
                GlideUtil.loadImage(getActivity(), bean.getImage(), ivPic);
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(bean.getName());
                // For example, integral 100 with salesVolume 12 shows "100积分" and "已兑换12".
                holder.setText(R.id.tv_integral, bean.getIntegral() + "积分");
                holder.setText(R.id.tv_exchange_num, "已兑换" + bean.getSalesVolume());

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 opens the goods detail and type 1 the coupon detail. Any other
                        // type does nothing on tap.
                        if (bean.getType() == 0) {
                            MallDetailsAct.actionStart(getActivity(), bean);

                        } else if (bean.getType() == 1) {
                            CouponsDetailsAct.actionStart(getActivity(), bean);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(exchangeAdapter);
        xpRefreshLoadUtil.startRefresh(exchangeList, exchangeAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {

                //积分兑换 列表
                shopUtil.httpShopIntegralPage(keyword,pageSize, currentPage ,
                        type,new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        // Stopped on both success and error, so the refresh or load-more indicator
                        // never stays running after a reply.
                        xpRefreshLoadUtil.stopRefreshLoad();
                        JSONObject jsonObject = (JSONObject) obj;
                        xpRefreshLoadUtil.refreshListData(jsonObject.optJSONObject("data"), ShopIntegralBean.class);

                        // The empty view is decided from the shared list after it is refreshed.
                        // The error path leaves the previous visibility as it was.
                        if (exchangeList != null && exchangeList.size() > 0) {
                            llNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(Object obj) {
                        super.error(obj);
                        xpRefreshLoadUtil.stopRefreshLoad();
                    }
                });
            }
        });
    }

    private void initRvList() {

        xpRefreshLoadUtil02 = new XPRefreshLoadUtil<>(getActivity(), sftIntegralList);
        // canScroll(true) lets the exchange-record list scroll inside its refresh container.
        new LayoutManagerTool.Builder(getActivity(), rvIntegralList).canScroll(true).build().linearLayoutMgr();

        adapter = new BaseRecyclerAdapter<ExchangeBean>(this, R.layout.item_integral_list, list) {
            @Override
            public void convert(ViewHolder holder, ExchangeBean bean, int position) {

                holder.setText(R.id.tv_time, bean.getCreateTime());
                holder.setText(R.id.tv_name, bean.getName());

                TextView tvInfo = holder.getView(R.id.tv_info);
                ImageView ivPic = holder.getView(R.id.iv_pic);

                // Visibility is set in both branches, so a recycled row never keeps a stale info
                // link. With no logistics text the link stays hidden.
                if (TextUtils.isEmpty(bean.getLogistics())) {
                    tvInfo.setVisibility(View.GONE);
                } else {
                    tvInfo.setVisibility(View.VISIBLE);
                    tvInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the logistics value and an empty second argument.
                            MyLogisticsAct.actionStart(getActivity(), bean.getLogistics(), "");
                        }
                    });

                }
                GlideUtil.loadImage(getActivity(), bean.getImage(), ivPic);

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        };

        rvIntegralList.setAdapter(adapter);

        xpRefreshLoadUtil02.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {

                //积分 兑换明细 列表
                shopUtil.httpShopIntegralPageMyExchange(pageSize, currentPage , new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        xpRefreshLoadUtil02.stopRefreshLoad();
                        JSONObject jsonObject = (JSONObject) obj;
                        // Unlike the exchange tab, no empty view is toggled here. An empty result
                        // just leaves the list blank.
                        xpRefreshLoadUtil02.refreshListData(jsonObject.optJSONObject("data"), ExchangeBean.class);
                }

                    @Override
                    public void error(Object obj) {
                        super.error(obj);
                        xpRefreshLoadUtil02.stopRefreshLoad();
                    }
                });
            }
        });
    }


    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, IntegralMallAct.class, new Bundle());
    }


    @OnClick({R.id.rl_integral_exchange, R.id.rl_integral_list, R.id.et_search,
            R.id.iv_show_dialog, R.id.tv_commodity, R.id.tv_coupons, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rl_integral_exchange://积分兑换
                // Tapping the tab already shown does nothing, so the views are not redrawn.
                if (flag != EXCHANGE) {
                    flag = EXCHANGE;
                    changeLayout();
                }
                break;
            case R.id.rl_integral_list://积分 兑换清单
                if (flag != LIST) {
                    flag = LIST;
                    changeLayout();
                }
                break;
            case R.id.iv_show_dialog://全部
                // Each tap flips the overlay, so tapping again closes it.
                if (isShowDialog) {
                    isShowDialog = false;
                } else {
                    isShowDialog = true;
                }
                showSelectMallAndCouponDialog(isShowDialog);
                break;
            case R.id.iv_search://搜索
                // The keyword is read when the search icon is tapped. Typing alone triggers
                // nothing, and the current type filter is kept, so both filters apply together.
                keyword = EditUtil.getEditString(etSearch);
                xpRefreshLoadUtil.reloadListData();
                break;
            case R.id.tv_commodity://商城
                // Picking a category closes the overlay, then reloads the exchange list with the
                // new type and the current keyword.
                isShowDialog = false;
                type = 0;
                showSelectMallAndCouponDialog(isShowDialog);
                xpRefreshLoadUtil.reloadListData();
                break;
            case R.id.tv_coupons://优惠券
                isShowDialog = false;
                type = 1;
                showSelectMallAndCouponDialog(isShowDialog);
                xpRefreshLoadUtil.reloadListData();
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field. Every caller passes the field, so the overlay matches
     * isShowDialog.
     */
    private void showSelectMallAndCouponDialog(boolean isShowDialog) {
        vShowGraybg.setVisibility(isShowDialog ? View.VISIBLE : View.GONE);
        llSelectMallAndCoupon.setVisibility(isShowDialog ? View.VISIBLE : View.GONE);
    }

    /**
     * For each pair of views only the current tab's one is active: green text against grey,
     * underline shown, refresh container shown.
     */
    private void changeLayout() {
        ColorUtil.setTextColor(tvIntegralExchange, flag == EXCHANGE ? R.color.color50CC9F : R.color.colorBBBBBB);
        ColorUtil.setTextColor(tvIntegralList, flag == LIST ? R.color.color50CC9F : R.color.colorBBBBBB);

        viewLineIntegralExchange.setVisibility(flag == EXCHANGE ? View.VISIBLE : View.GONE);
        viewLineIntegralList.setVisibility(flag == LIST ? View.VISIBLE : View.GONE);

        sftIntegralExchange.setVisibility(flag == EXCHANGE ? View.VISIBLE : View.GONE);
        sftIntegralList.setVisibility(flag == LIST ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @BindView fields and @OnClick handlers after super.onCreate has run.
        ButterKnife.bind(this);
    }
}
