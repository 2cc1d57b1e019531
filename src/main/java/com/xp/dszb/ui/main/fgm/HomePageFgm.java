/*
 * Runs a home screen with three tabs that share one scroll view: live rooms, mall goods and points
 * exchange. initViewAndUtil builds the adapter and paged loader for each tab, then calls
 * autoRefresh on the live loader. Its first-page callback fetches the live categories, the
 * followed rooms and the banner images. Once a category is selected, the room list for that
 * category loads. The field type decides which tab's content is visible and which category list
 * and selected index the shared filter widgets read, so every tab switch goes through initLayout.
 * onEventCallBack handles bus events that toggle the filter panel, mark anchors offline, update
 * the unread badge or switch tabs.
 */
package com.xp.dszb.ui.main.fgm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.bar.util.StatusBarUtil;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.base.UnReadUtil;
import com.xp.core.common.tools.layout.RefreshLoadTool;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarFragment;
import com.xp.dszb.bean.BannerBean;
import com.xp.dszb.bean.ColumnBean;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.bean.FollowAnchorListBean;
import com.xp.dszb.bean.LiveRoomDetailBean;
import com.xp.dszb.bean.LiveRoomListBean;
import com.xp.dszb.bean.ShopIntegralBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.classify.act.ClassifyAct;
import com.xp.dszb.ui.homepage.act.ConcernedAct;
import com.xp.dszb.ui.homepage.act.LiveBroadcastAct;
import com.xp.dszb.ui.homepage.act.MsgAct;
import com.xp.dszb.ui.homepage.act.ProductDetailsAct;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.ui.homepage.util.XPLiveBroadcastActUtil;
import com.xp.dszb.ui.homepage.util.XpSearchUtil;
import com.xp.dszb.ui.main.util.XPHomePageUtil;
import com.xp.dszb.ui.mine.act.CouponsDetailsAct;
import com.xp.dszb.ui.mine.act.H5Activity;
import com.xp.dszb.ui.mine.act.MallDetailsAct;
import com.xp.dszb.ui.mine.util.ShopUtil;
import com.xp.dszb.utils.BannerImageLoaderUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.utils.SkinUtil;
import com.xp.dszb.utils.xp.XPRefreshLoadUtil;
import com.xp.dszb.widget.AnimationView;
import com.xp.dszb.widget.dialog.CouponDialog;
import com.xp.dszb.widget.dialog.ResaleDialog;
import com.xp.dszb.widget.dialog.XCYDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.changeskin.SkinManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment holding all three tabs. The live, mall and points areas are separate containers
 * (refreshLayout, refreshLayoutMall, llJiFen), and only one of them is visible at a time.
 */
public class HomePageFgm extends MyTitleBarFragment {
    @BindView(R.id.refreshLayout_lb)
    SmartRefreshLayout refreshLayout;

    //直播
    @BindView(R.id.rv_my_focus)
    NoScrollRecyclerView rvMyFocus;
    @BindView(R.id.tv_concerned)
    TextView tvConcerned;
    @BindView(R.id.ll_guanzhu)
    LinearLayout llGuanZhu;

    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    @BindView(R.id.tv_switch2)
    TextView tvSwitch;

    @BindView(R.id.live_broadcast_nsRv)
    NoScrollRecyclerView lbNsRv;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.tfl_filter)
    TagFlowLayout tflFilter;
    @BindView(R.id.tv_collapse)
    TextView tvCollapse;
    @BindView(R.id.filter)
    LinearLayout filter;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_live_broadcast)
    NoScrollRecyclerView rvLiveBroadcast;

    @BindView(R.id.rl_top_bar)
    RelativeLayout rlTopBar;

    @BindView(R.id.tv_unread_num_four)
    TextView tvUnreadNumFour;

    @BindView(R.id.rl_shangcheng_normal)
    RelativeLayout rlShangchengNormal;
    @BindView(R.id.rl_shangcheng_selected)
    RelativeLayout rlShangchengSelected;
    @BindView(R.id.tv_lice_broadcast)
    TextView tvLiceBroadcast;
    @BindView(R.id.rl_zhibo_normal)
    RelativeLayout rlZhiboNormal;
    @BindView(R.id.rl_zhibo_selected)
    RelativeLayout rlZhiboSelected;
    @BindView(R.id.tv_mall)
    TextView tvMall;
    @BindView(R.id.rl_mall)
    RelativeLayout rlMall;
    @BindView(R.id.rl_jifen_normal)
    RelativeLayout rlJifenNormal;
    @BindView(R.id.rl_jifen_selected)
    RelativeLayout rlJifenSelected;
    @BindView(R.id.rl_live_broadcast)
    RelativeLayout rlLiveBroadcast;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_return_top)
    LinearLayout llReturnTop;

    @BindView(R.id.v_show_graybg)
    View vShowGraybg;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    //商城
    @BindView(R.id.rv_mall)
    NoScrollRecyclerView rvMall;
    @BindView(R.id.refreshLayout_mall)
    SmartRefreshLayout refreshLayoutMall;
    @BindView(R.id.banner_mall)
    Banner bannerMall;
    @BindView(R.id.live_broadcast_nsRv2)
    NoScrollRecyclerView lbNsRv2;

    @BindView(R.id.ll_JiFen)
    LinearLayout llJiFen;
    @BindView(R.id.ll_shangpin)
    LinearLayout llShangPin;
    @BindView(R.id.ll_youhuijuan)
    LinearLayout llYouHuiJuan;
    @BindView(R.id.ll_shangpin_normal)
    LinearLayout llShangPinNormal;
    @BindView(R.id.ll_shangpin_selected)
    LinearLayout llShangPinSelected;
    @BindView(R.id.ll_youhuijuan_normal)
    LinearLayout llYouHuiJuanNormal;
    @BindView(R.id.ll_youhuijuan_selected)
    LinearLayout llYouHuiJuanSelected;
    @BindView(R.id.rv_jifen)
    NoScrollRecyclerView rvJiFen;
    @BindView(R.id.refreshLayout_jifen)
    SmartRefreshLayout refreshLayoutJiFen;

    private XpSearchUtil xpSearchUtil;
    /**
     * Banner data for the live tab, replaced by each banner response. The banner click handler
     * reads it by position, so it must stay in the same order as the image URLs passed to
     * banner.update.
     */
    private List<BannerBean> BannerBeanList;//直播
    private List<BannerBean> BannerBeanMallList;//商城
    /**
     * Item type codes. They are compared with ShopIntegralBean.getType() to choose the detail
     * screen, and the points tabs also send them as JiFenType to filter the list.
     */
    private final static int COMMODITY = 0;
    private final static int COUPONS = 1;
    private int JiFenType = -1; // -1: 表示查询所有商品和优惠劵，0：代表只查询商品，1：代表只查询优惠劵
    private ShopUtil shopUtil;
    private CouponDialog couponDialog;
    /**
     * Points list adapter over exchangeList. initJiFenAdapter creates it before
     * initJiFenRefreshLoad hands it to the loader.
     */
    BaseRecyclerAdapter exchangeAdapter;


    /**
     * Tab codes for the field type. LIVE and SHOP are also passed as the category type to
     * requestGoodsLabelListcolumnbytype, so they decide which category list a response fills.
     */
    private int LIVE = 5;
    private int SHOP = 4;
    private int JIFEN = 3;
    private int type = LIVE;//判断是在商城还是直播间

    /**
     * Index of the selected chip in the live category list. It is reset to 0 when a new list is
     * shorter than the stored index.
     */
    private int filterIndexLB = 0;//直播标签选中
    /**
     * Index of the selected chip in the mall category list. It is also the index the points tab
     * uses, because every non-LIVE type reads it.
     */
    private int filterIndexMall = 0;//商城标签选中
    /**
     * Set by a HOME_LIST event that arrives while the fragment is hidden, and consumed by
     * onVisibleToUser.
     */
    private boolean refresh = false;//返回页面是否刷新
    private final static int LIVE_BROADCAST_LAYOUT_VERTICAL = 1;//直播间布局,竖着
    private final static int LIVE_BROADCAST_LAYOUT_HORIZONTAL = 2;//直播间布局,水平
    private XPLiveBroadcastActUtil xpLiveBroadcastActUtil;
    /**
     * Holds one of the two LIVE_BROADCAST_LAYOUT constants. The ll_switch button toggles it and
     * changeRvLiveBroadcastLB rebuilds the room list with it.
     */
    private int lBFlag = 1;//直播间布局 ,默认1:竖着;2:横着
    private BaseRecyclerAdapter<LiveRoomListBean> adapter;
    /**
     * Bubble icons handed to every vertical room cell's AnimationView when the cell binds. They
     * are added after the adapters are created but before autoRefresh starts any loading.
     */
    private List<Drawable> drawables = new ArrayList<>();
    private XPHomePageUtil homePageUtil;
    /**
     * Paged loader for the live room list. It must be given every adapter that
     * changeRvLiveBroadcastLB creates.
     */
    private XPRefreshLoadUtil<LiveRoomListBean> xpRefreshLoadUtil;
    /**
     * Paged loader for the mall grid, created inside initRvMallLB.
     */
    private XPRefreshLoadUtil<CommodityBean> xpRefreshLoadUtil2;
    /**
     * Number of followed rooms in state 0. myAttentionLayoutRefresh recounts it from zero on each
     * call.
     */
    private int zhengzaizhibo = 0;
    private boolean show = false;


    @Override
    protected int layoutResID() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);

    }

    @Override
    protected void initTitle() {
        // The base title bar is hidden, and the layout's own top bar (rl_top_bar) takes its place.
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil(View view) {
        xpLiveBroadcastActUtil = new XPLiveBroadcastActUtil(getActivity());
        homePageUtil = new XPHomePageUtil(getActivity());
        xpSearchUtil = new XpSearchUtil(getActivity());
        xpCommodityDetailUtil = new XPCommodityDetailUtil(getActivity());
        // The live loader must exist before initLiveBroadcast. changeRvLiveBroadcastLB calls
        // reSetAdapter on it, and dataInit registers the page callback on it.
        xpRefreshLoadUtil = new XPRefreshLoadUtil<>(getActivity(), refreshLayout);
        shopUtil = new ShopUtil(getActivity());
        xpRefreshLoadUtil.setIsAutoRefresh(true);

        handleReturnTop();
        // initNSRvFilterLB must run before initNSRvFilterShop, because the mall strip reuses the
        // recyclerAdapter created here. In the other order, lbNsRv2 would receive a null adapter.
        initNSRvFilterLB();
        initNSRvFilterShop();
        // filterAdapter must exist before any category response reaches setCateGryData, which
        // calls notifyDataChanged on it without a null check.
        initFilterTagFlow();
        initLiveBroadcast();
        initMall();
        initJiFen();
        initListener();
        drawables.add(getResources().getDrawable(R.drawable.effect02_icon_01));
        drawables.add(getResources().getDrawable(R.drawable.effect02_icon_02));
        drawables.add(getResources().getDrawable(R.drawable.effect02_icon_03));
        drawables.add(getResources().getDrawable(R.drawable.effect02_icon_04));
        drawables.add(getResources().getDrawable(R.drawable.effect02_icon_05));
        // This triggers the first-page callback that dataInit registered. That callback is what
        // starts all network loading for the live tab.
        refreshLayout.autoRefresh();
        UserData userData = UserData.getInstance();
        String couponPic = userData.getCouponPic();
        // The coupon image is shown only once. It is cleared in UserData before the dialog opens,
        // so creating this fragment again does not show it again.
        if (couponPic != null) {
            userData.setCouponPic(null);
            showFirstDialog(couponPic);
        }
        SkinManager.getInstance().register(getActivity());
    }

    private void initListener() {
        // Touching the gray overlay posts SHOUYE_GRAY_BG with 0, and onEventCallBack hides the
        // filter panel and the overlay. Returning true consumes the touch so it does not reach the
        // views underneath.
        vShowGraybg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                postEvent(MessageEvent.SHOUYE_GRAY_BG, 0);
                return true;
            }
        });
    }


    private void initLiveBroadcast() {
        initRvMyFocusLB();
        // The room adapter is created here, before dataInit passes it to startRefresh.
        changeRvLiveBroadcastLB(lBFlag);
        dataInit();
        initBannerLB();
    }

    private void initMall() {

        initRvMallLB();
        initBannerMall();
    }

    private void initJiFen() {
        // Must run first, because startRefresh receives whatever exchangeAdapter holds at the
        // moment it is called.
        initJiFenAdapter();
        initJiFenRefreshLoad();
        topBarHandler();
    }

    XPRefreshLoadUtil<ShopIntegralBean> xpRefreshLoadUtil3;

    /**
     * Every page, including page one, goes through getJiFenList. The indicator is stopped as soon
     * as the callback fires, before the request goes out.
     */
    private void initJiFenRefreshLoad() {
        xpRefreshLoadUtil3 = new XPRefreshLoadUtil<>(getActivity(), refreshLayoutJiFen);
        xpRefreshLoadUtil3.startRefresh(exchangeList, exchangeAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                xpRefreshLoadUtil3.stopRefreshLoad();
                getJiFenList(currentPage, pageSize);
            }
        });

    }

    /**
     * Requests one page of points items filtered by JiFenType: -1 means all, 0 goods, 1 coupons.
     * The response's "data" object goes to the loader together with the bean class. An error only
     * stops the indicator and changes nothing in this class.
     */
    private void getJiFenList(int currentPage, int pageSize) {
        shopUtil.httpShopIntegralPage(keyword, pageSize, currentPage, JiFenType, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                xpRefreshLoadUtil3.stopRefreshLoad();
                JSONObject jsonObject = (JSONObject) obj;
                xpRefreshLoadUtil3.refreshListData(jsonObject.optJSONObject("data"), ShopIntegralBean.class);
            }

            @Override
            public void error(Object obj) {
                super.error(obj);
                xpRefreshLoadUtil3.stopRefreshLoad();
            }
        });
    }

    private void initJiFenAdapter() {
        // Two-column grid. The list does not scroll by itself and moves with the enclosing
        // scrollView.
        new LayoutManagerTool.Builder(getActivity(), rvJiFen)
                .canScroll(false)
                .size(2)
                .build().gridLayoutMgr();
        exchangeAdapter = new BaseRecyclerAdapter<ShopIntegralBean>(getContext(), R.layout.item_jifen, exchangeList) {

            @Override
            public void convert(ViewHolder holder, final ShopIntegralBean bean, int position) {
                ImageView ivPic = holder.getView(R.id.iv_pic);
                GlideUtil.loadImage(getActivity(), bean.getImage(), ivPic);
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(bean.getName());
                holder.setText(R.id.tv_integral, bean.getIntegral() + "");
                holder.setText(R.id.tv_exchange_num, "已兑换" + bean.getSalesVolume());
                // Tapping the image and tapping the whole cell behave the same. Type 0 opens
                // MallDetailsAct, type 1 opens CouponsDetailsAct, and any other type does nothing.
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getType() == COMMODITY) {//跳转到商品详情页
                            MallDetailsAct.actionStart(getActivity(), bean);
                        } else if (bean.getType() == COUPONS) {//跳转到优惠卷详情页面
                            CouponsDetailsAct.actionStart(getActivity(), bean);
                        }
                    }
                });
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getType() == COMMODITY) {//跳转到商品详情页
                            MallDetailsAct.actionStart(getActivity(), bean);
                        } else if (bean.getType() == COUPONS) {//跳转到优惠卷详情页面
                            CouponsDetailsAct.actionStart(getActivity(), bean);
                        }
                    }
                });
            }
        };
        rvJiFen.setAdapter(exchangeAdapter);
    }

    private void topBarHandler() {
        // Each tab swaps its normal and selected views, sets JiFenType and reloads from page one.
        // Tapping the tab that is already selected still reloads.
        llShangPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llShangPinNormal.setVisibility(View.GONE);
                llShangPinSelected.setVisibility(View.VISIBLE);
                llYouHuiJuanNormal.setVisibility(View.VISIBLE);
                llYouHuiJuanSelected.setVisibility(View.GONE);
                JiFenType = COMMODITY;
                xpRefreshLoadUtil3.reloadListData();
            }
        });

        llYouHuiJuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llShangPinNormal.setVisibility(View.VISIBLE);
                llShangPinSelected.setVisibility(View.GONE);
                llYouHuiJuanNormal.setVisibility(View.GONE);
                llYouHuiJuanSelected.setVisibility(View.VISIBLE);
                JiFenType = COUPONS;
                xpRefreshLoadUtil3.reloadListData();
            }
        });
    }

    @Override
    public void initNetLink() {
    }

    /**
     * 查询不同类型筛选数据
     *
     * @param stype
     */

    public void requestGoodsLabelListcolumnbytype(final int stype) {
        // Loads the category list for stype and stores it in the matching tab's list. If the list
        // is not empty, the stored index is kept when it still fits, or reset to 0 otherwise. That
        // entry's id becomes the column id and that tab's first page is requested. Example:
        // filterIndexMall is 6 and five categories arrive, so the index becomes 0 and goods for
        // the first category load. An empty list changes only the filter widgets.
        xpSearchUtil.requestGoodsLabelListcolumnbytype(stype, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                List<ColumnBean> columnList = (List<ColumnBean>) obj;
                if (columnList != null && columnList.size() >= 0) {
                    // Any stype other than SHOP updates the live categories.
                    if (stype == SHOP) {
                        shopCategryList.clear();
                        shopCategryList.addAll(columnList);
                        if (shopCategryList.size() > 0) {
                            if (filterIndexMall >= shopCategryList.size()) {
                                filterIndexMall = 0;
                            }
                            shopColumnId = shopCategryList.get(filterIndexMall).getId();
                            refreshRvMall();
                        }
                    } else {
                        liveCategryList.clear();
                        liveCategryList.addAll(columnList);
                        if (liveCategryList.size() > 0) {
                            if (filterIndexLB >= liveCategryList.size()) {
                                filterIndexLB = 0;
                            }
                            liveColumnId = liveCategryList.get(filterIndexLB).getId();
                            refreshRvLiveBroadcast();
                        }
                    }
                    // The filter widgets are filled from the visible tab's list, which may not be
                    // stype. A live response that arrives while the mall tab is shown redraws the
                    // mall categories.
                    refreshData();
                }
            }
        });
    }

    @OnClick({R.id.ll_return_top, R.id.rl_live_broadcast, R.id.rl_mall, R.id.tv_concerned, R.id.ll_switch, R.id.rl_xunbao, R.id.rl_xiaoxi, R.id.rl_jifen,
            R.id.iv_collapse, R.id.iv_filter, R.id.iv_filter2})
    public void onViewClicked(View view) {
        // The tab buttons only set type and call initLayout. The newly shown tab displays whatever
        // its loader already holds and does not reload. ll_switch is visible only on the live tab,
        // because it changes the room layout.
        switch (view.getId()) {
            case R.id.ll_return_top:
                returnTop();
                break;
            case R.id.rl_live_broadcast:
                type = LIVE;
                initLayout();

                llSwitch.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_mall:
                type = SHOP;
                initLayout();
                llSwitch.setVisibility(View.GONE);
                break;
            case R.id.rl_jifen:
                type = JIFEN;
                initLayout();
                break;
            case R.id.tv_concerned://我的关注
                ConcernedAct.actionStart(getActivity());
                break;
            case R.id.ll_switch://切换直播间
                // Example: lBFlag 1 (vertical) becomes 2 and the label switches to the other
                // mode's text. The adapter and layout manager are then rebuilt over the same
                // loaded rooms.
                if (lBFlag == LIVE_BROADCAST_LAYOUT_HORIZONTAL) {
                    lBFlag = LIVE_BROADCAST_LAYOUT_VERTICAL;
                    tvSwitch.setText("大图");
                } else {
                    lBFlag = LIVE_BROADCAST_LAYOUT_HORIZONTAL;
                    tvSwitch.setText("小图");
                }
                changeRvLiveBroadcastLB(lBFlag);
                break;
            case R.id.rl_xunbao://去探索页面

                ClassifyAct.actionStart(getContext());
                break;

            case R.id.rl_xiaoxi:
                MsgAct.actionStart(getActivity());
                break;
            case R.id.iv_filter:
                // Both filter icons open the panel through the event bus, and onEventCallBack
                // makes the view changes.
                postEvent(MessageEvent.SHOUYE_GRAY_BG, 1);
                break;
            case R.id.iv_filter2:
                postEvent(MessageEvent.SHOUYE_GRAY_BG, 1);


                break;

            case R.id.iv_collapse:
                // Collapsing closes the panel through the same event and keeps the filter row
                // visible.
                postEvent(MessageEvent.SHOUYE_GRAY_BG, 0);
                filter.setVisibility(View.VISIBLE);
                break;

        }
    }

    private String keyword;

    private void initLayout() {
        // Exactly one of the three content containers is shown, and each tab button shows either
        // its normal or its selected view. A type outside the three constants leaves all of them
        // as they are.
        if (type == LIVE) {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayoutMall.setVisibility(View.GONE);
            llJiFen.setVisibility(View.GONE);

            rlShangchengNormal.setVisibility(View.VISIBLE);
            rlShangchengSelected.setVisibility(View.GONE);

            rlJifenNormal.setVisibility(View.VISIBLE);
            rlJifenSelected.setVisibility(View.GONE);

            rlZhiboNormal.setVisibility(View.GONE);
            rlZhiboSelected.setVisibility(View.VISIBLE);
        } else if (type == SHOP) {
            refreshLayout.setVisibility(View.GONE);
            llJiFen.setVisibility(View.GONE);
            refreshLayoutMall.setVisibility(View.VISIBLE);

            rlShangchengNormal.setVisibility(View.GONE);
            rlShangchengSelected.setVisibility(View.VISIBLE);

            rlJifenNormal.setVisibility(View.VISIBLE);
            rlJifenSelected.setVisibility(View.GONE);

            rlZhiboNormal.setVisibility(View.VISIBLE);
            rlZhiboSelected.setVisibility(View.GONE);
        } else if (type == JIFEN) {
            refreshLayout.setVisibility(View.GONE);
            refreshLayoutMall.setVisibility(View.GONE);
            llJiFen.setVisibility(View.VISIBLE);

            rlShangchengNormal.setVisibility(View.VISIBLE);
            rlShangchengSelected.setVisibility(View.GONE);

            rlJifenNormal.setVisibility(View.GONE);
            rlJifenSelected.setVisibility(View.VISIBLE);

            rlZhiboNormal.setVisibility(View.VISIBLE);
            rlZhiboSelected.setVisibility(View.GONE);
        }
        // The points tab falls into the else branch, so it shows the mall categories and
        // highlights them with filterIndexMall.
        if (type == LIVE) {
            setCateGryData(liveCategryList);

        } else {
            setCateGryData(shopCategryList);
        }
    }

    /**
     * 重置商城
     */

    private void refreshRvMall() {
        // The grid list is emptied before page one is requested. If shopColumnId is still -1, no
        // request is made and the list stays empty.
        mallList.clear();
        requestGoodsListByColumnId(1, 10);
    }

    /**
     * 重置直播间
     */
    private void refreshRvLiveBroadcast() {
        // The room list is not cleared here. httpRoomSelectRoomPage clears it only when page one
        // succeeds, so the old rooms stay until new ones arrive.
        httpRoomSelectRoomPage(1, 10);
    }

    /**
     * Two views of one selection. recyclerAdapter shows at most five chips from arrayList in both
     * horizontal strips. filterAdapter shows the whole filterList in the expanded panel.
     */
    private BaseRecyclerAdapter<ColumnBean> recyclerAdapter;
    private TagAdapter<ColumnBean> filterAdapter;

    private void initNSRvFilterLB() {
        // Horizontally scrolling chip strip for the live tab.
        new LayoutManagerTool.Builder(getActivity(), lbNsRv)
                .canScroll(true)
                .orientation(LinearLayout.HORIZONTAL)
                .build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<ColumnBean>(getActivity(), R.layout.item_filter, arrayList) {
            @Override
            public void convert(ViewHolder holder, final ColumnBean bean, final int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                if (!TextUtils.isEmpty(bean.getName())) {
                    tvName.setText(bean.getName());
                }
                // The selection test reads filterIndexLB on the live tab and filterIndexMall on
                // every other tab. This lets one adapter serve both strips.
                if (type == LIVE ? filterIndexLB != position : filterIndexMall != position) {
                    ColorUtil.setTextColor(tvName, R.color.color666666);
                    // Each style first asks SkinUtil for a skin drawable or color with that name.
                    // It falls back to the bundled resource when the current skin has none.
                    if (SkinUtil.getInstance(getActivity()).isDrawable("fillet_all_f5f5f5_50")) {
                        tvName.setBackground(SkinUtil.getInstance(getActivity()).getDrawable("fillet_all_f5f5f5_50"));
                    } else {
                        tvName.setBackgroundResource(R.drawable.fillet_all_f5f5f5_50);

                    }

                } else {
                    if (SkinUtil.getInstance(getActivity()).isDrawable("fillet_all_50cc9f_50")) {
                        tvName.setBackground(SkinUtil.getInstance(getActivity()).getDrawable("fillet_all_50cc9f_50"));
                    } else {
                        tvName.setBackgroundResource(R.drawable.fillet_all_50cc9f_50);

                    }
                    if (SkinUtil.getInstance(getActivity()).isColor("filter_live_text_selected")) {
                        tvName.setTextColor(SkinUtil.getInstance(getActivity()).getColor("filter_live_text_selected"));
                    } else {
                        ColorUtil.setTextColor(tvName, R.color.white);
                    }

                }
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position indexes arrayList, which is the first five entries of
                        // filterList. That is why refreshFilter can look it up in filterList.
                        refreshFilter(position);
                    }
                });
            }
        };
        lbNsRv.setAdapter(recyclerAdapter);
    }

    private void initNSRvFilterShop() {
        new LayoutManagerTool.Builder(getActivity(), lbNsRv2)
                .canScroll(true)
                .orientation(LinearLayout.HORIZONTAL)
                .build().linearLayoutMgr();
        // This is the same adapter instance as lbNsRv, so both strips always show the same chips
        // and the same selection.
        lbNsRv2.setAdapter(recyclerAdapter);
    }

    /**
     * 状态栏测试Demo
     *
     * @param context
     */

    public void showNotifictionIcon(Context context) {

        NotificationCompat.Builder mBuilder;
        // Posts a notification with fixed text and the default sound that opens LiveBroadcastAct
        // when tapped. Notification id 0 replaces any earlier notification from this method.
        // FLAG_CANCEL_CURRENT cancels an existing pending intent with the same request code before
        // creating the new one.
        mBuilder = new NotificationCompat.Builder(context);
        Intent intent = new Intent(context, LiveBroadcastAct.class);
        mBuilder.setAutoCancel(true);//设置这个标志当用户单击面板就可以让通知将自动取消
        mBuilder.setSmallIcon(R.drawable.push);//设置通知小ICON（模糊）
        //通知默认声音
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setTicker("状态栏显示的文字");
        mBuilder.setContentTitle("标题");
        mBuilder.setContentText("通知内容");

        PendingIntent intentPend = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(intentPend);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        manager.notify(0, mBuilder.build());
    }

    /**
     * 重置标签栏
     *
     * @param position
     */
    private void refreshFilter(int position) {
        // A tap on the chip that is already selected is ignored. Example: on the live tab with
        // filterIndexLB 0, tapping chip 2 stores 2, takes liveColumnId from filterList.get(2) and
        // requests rooms page 1. Both chip widgets are then redrawn so the highlight moves. On the
        // points tab, the mall branch runs.
        if (type == LIVE ? filterIndexLB != position : filterIndexMall != position) {
            if (type == LIVE) {
                filterIndexLB = position;
                liveColumnId = filterList.get(filterIndexLB).getId();
                refreshRvLiveBroadcast();
            } else {
                filterIndexMall = position;
                shopColumnId = filterList.get(filterIndexMall).getId();
                refreshRvMall();
            }
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
            if (filterAdapter != null) {
                filterAdapter.notifyDataChanged();
            }
        }
    }

    private void refreshData() {
        if (type == LIVE) {
            setCateGryData(liveCategryList);

        } else {
            setCateGryData(shopCategryList);
        }
    }

    private void setCateGryData(List<ColumnBean> data1) {
        // Both lists are cleared and refilled in place, because the adapters hold these same list
        // objects. Example: eight categories put entries 0 to 4 in the strip and all eight in the
        // panel.
        arrayList.clear();
        if (data1.size() > 5) {//只取前五条
            for (int i = 0; i < 5; i++) {
                arrayList.add(data1.get(i));
            }
        } else {
            arrayList.addAll(data1);
        }
        recyclerAdapter.notifyDataSetChanged();
        filterList.clear();
        filterList.addAll(data1);
        filterAdapter.notifyDataChanged();
    }

    private void initBannerLB() {
        // State 2 opens the link in the browser when it is not empty. State 1 opens the product
        // detail with getIds(). Other states do nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The size check covers a click while BannerBeanList is null or shorter than the
                // image list the banner is showing.
                if (BannerBeanList != null && BannerBeanList.size() > position) {
                    BannerBean bannerBean = BannerBeanList.get(position);
                    if (bannerBean.getState() == 2) {
                        if (!StringUtil.isEmpty(bannerBean.getLink()))
                            IntentUtil.intentToBrowser(getContext(), bannerBean.getLink());
                    } else if (bannerBean.getState() == 1) {
                        ProductDetailsAct.actionStart(1, bannerBean.getIds(), getActivity());
                    }
                }
            }
        });
        // The banner starts with the empty bannerList. Real images arrive later through
        // banner.update in dataInit.
        banner.setImageLoader(new BannerImageLoaderUtil());
        banner.setImages(bannerList);
        banner.start();
    }

    private void initFilterTagFlow() {
        // A fresh chip view is inflated for every entry each time the data changes. It uses the
        // same highlight and skin fallback rules as the strip.
        filterAdapter = new TagAdapter<ColumnBean>(filterList) {
            @Override
            public View getView(FlowLayout parent, final int position, final ColumnBean bean) {
                View view = View.inflate(getActivity(), R.layout.item_filter, null);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(bean.getName());
                if (type == LIVE ? filterIndexLB != position : filterIndexMall != position) {
                    ColorUtil.setTextColor(tvName, R.color.color666666);
                    if (SkinUtil.getInstance(getActivity()).isDrawable("fillet_all_f5f5f5_50")) {
                        tvName.setBackground(SkinUtil.getInstance(getActivity()).getDrawable("fillet_all_f5f5f5_50"));
                    } else {
                        tvName.setBackgroundResource(R.drawable.fillet_all_f5f5f5_50);
                    }
                } else {
                    if (SkinUtil.getInstance(getActivity()).isDrawable("fillet_all_50cc9f_50")) {
                        tvName.setBackground(SkinUtil.getInstance(getActivity()).getDrawable("fillet_all_50cc9f_50"));
                    } else {
                        tvName.setBackgroundResource(R.drawable.fillet_all_50cc9f_50);
                    }
                    if (SkinUtil.getInstance(getActivity()).isColor("filter_live_text_selected")) {
                        tvName.setTextColor(SkinUtil.getInstance(getActivity()).getColor("filter_live_text_selected"));
                    } else {
                        ColorUtil.setTextColor(tvName, R.color.white);
                    }
                }
                return view;
            }
        };
        tflFilter.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                refreshFilter(position);
                return false;
            }
        });
        tflFilter.setAdapter(filterAdapter);
    }


    private BaseRecyclerAdapter<FollowAnchorListBean> myFocusAdapter;

    private void initRvMyFocusLB() {
        // Four columns, matching the page size of 4 requested for followed rooms.
        new LayoutManagerTool.Builder(getActivity(), rvMyFocus)
                .size(4).canScroll(false)
                .build().gridLayoutMgr();
        myFocusAdapter = new BaseRecyclerAdapter<FollowAnchorListBean>(getActivity(), R.layout.item_my_focus, myFocusList) {
            @Override
            public void convert(ViewHolder holder, final FollowAnchorListBean followAnchorListBean, final int position) {
                ImageView cvImage = holder.getView(R.id.cv_image);
                GifImageView gifImageView = holder.getView(R.id.gif_image_view);

                // State 2 shows the offline image and state 0 the live image.
                if (followAnchorListBean.getState() == 2) {
                    gifImageView.setImageResource(R.mipmap.zhibo_offlink);
                } else if (followAnchorListBean.getState() == 0) {
                    gifImageView.setImageResource(R.mipmap.zhiboing1);
                }
                GlideUtil.loadImage(getContext(), followAnchorListBean.getImage(), cvImage);
                holder.setText(R.id.tv_title, followAnchorListBean.getName());
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the room screen reports the anchor offline, the item is set to
                        // state 2 and only its cell is redrawn. The position is captured at bind
                        // time, which is why removals also rebind the cells after the removed one.
                        LiveBroadcastAct.actionStart(getActivity(), followAnchorListBean.getId(), new LiveBroadcastAct.LiveBroadcastListener() {
                            @Override
                            public void notOnline() {
                                followAnchorListBean.setState(2);
                                notifyItemChanged(position);
                            }
                        });
                    }
                });
            }
        };
        rvMyFocus.setAdapter(myFocusAdapter);
    }

    //刷新正在直播
    void myAttentionLayoutRefresh(List<FollowAnchorListBean> myFocusList) {
        // Example: four followed rooms with states 0, 2, 0, 0 give a count of 3, and the header
        // shows that count. When every room is offline, the no-live text is shown. A null or empty
        // list hides llGuanZhu.
        zhengzaizhibo = 0;
        if (myFocusList != null && myFocusList.size() > 0) {
            llGuanZhu.setVisibility(View.VISIBLE);
            for (FollowAnchorListBean followAnchorListBean : myFocusList) {
                //0:正在直播 2:下线
                if (followAnchorListBean.getState() == 0) {//正常
                    zhengzaizhibo++;
                }
            }
            if (zhengzaizhibo > 0) {
                tvConcerned.setText(zhengzaizhibo + "个直播间正在直播");
            } else {
                tvConcerned.setText("当前没有直播");
            }
        } else {
            llGuanZhu.setVisibility(View.GONE);
        }
    }

    //切换模式
    private void changeRvLiveBroadcastLB(int flag) {
        // A flag other than the two constants keeps the current adapter and layout.
        if (flag == LIVE_BROADCAST_LAYOUT_HORIZONTAL) {
            initLiveBroadcastHorizontal();

        } else if (flag == LIVE_BROADCAST_LAYOUT_VERTICAL) {
            initLiveBroadcastVertical();
        }
    }

    /**
     * Room list shared by the vertical and horizontal adapters, so switching layout keeps the
     * rooms already loaded.
     */
    private List<LiveRoomListBean> list = new ArrayList<>();

    void dataInit() {
        // Page one does not request rooms directly. It loads the live categories, whose success
        // selects a column and fetches rooms page 1. It also loads the first four followed rooms
        // and the banner. Later pages fetch rooms for the current liveColumnId.
        xpRefreshLoadUtil.startRefresh(list, adapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                xpRefreshLoadUtil.stopRefreshLoad();
                if (currentPage == 1) {
                    requestGoodsLabelListcolumnbytype(LIVE);


                    homePageUtil.httpRoomSelectMyFollowRoom(1, 4, new RequestCallBack() {
                        @Override
                        public void success(Object obj) {
                            JSONObject data = (JSONObject) obj;
                            myFocusList.clear();
                            myFocusList.addAll(GsonUtil.gsonToList(data.optJSONArray("list"), FollowAnchorListBean.class));
                            myAttentionLayoutRefresh(myFocusList);
                            myFocusAdapter.notifyDataSetChanged();
                        }
                    });
                    homePageUtil.requestBanner(new RequestCallBack() {
                        @Override
                        public void success(Object obj) {
                            JSONObject data = (JSONObject) obj;
                            // BannerBeanList is replaced and its image URLs are passed in the same
                            // order, so a click position maps back to the right bean. If parsing
                            // returns null, the previous banner stays.
                            List<BannerBean> beanList = GsonUtil.gsonToList(data.optJSONArray("data"), BannerBean.class);
                            if (beanList != null) {
                                BannerBeanList = beanList;
                                List<String> bannerLists = new ArrayList<>();
                                for (BannerBean bannerBean : beanList) {
                                    bannerLists.add(bannerBean.getImage());
                                }
                                banner.update(bannerLists);
                            }
                        }
                    });


                } else {
                    httpRoomSelectRoomPage(currentPage, pageSize);
                }

            }
        });
    }


    private void initLiveBroadcastVertical() {
        // Two-column grid with scrolling left to the outer scrollView.
        new LayoutManagerTool.Builder(getActivity(), rvLiveBroadcast)
                .canScroll(false)
                .size(2)
                .build().gridLayoutMgr();
        adapter = new BaseRecyclerAdapter<LiveRoomListBean>(getActivity(), R.layout.item_live_broadcast_vertical, list) {
            @Override
            public void convert(ViewHolder holder, final LiveRoomListBean liveRoomListBean, final int position) {
                AnimationView animationView = holder.getView(R.id.animationView);
                // The bubble animation is started with the shared icon list each time a cell
                // binds.
                animationView.addBubblesCycle(drawables);
                holder.setOnClickListener(R.id.iv_zan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞
                    }
                });


                RoundedImageView roundedImageView = holder.getView(R.id.rv_image);
                CircleImageView cvImageView = holder.getView(R.id.cv_imageView);

                GifImageView gifImageView_offLink = holder.getView(R.id.gif_image_view_off_link);
                GifImageView gifImageView_ing = holder.getView(R.id.gif_image_view_ing);

                // State 2 shows the offline animation and state 0 the live animation.
                if (liveRoomListBean.getState() == 2) {
                    gifImageView_offLink.setVisibility(View.VISIBLE);
                    gifImageView_ing.setVisibility(View.GONE);
                } else if (liveRoomListBean.getState() == 0) {
                    gifImageView_offLink.setVisibility(View.GONE);
                    gifImageView_ing.setVisibility(View.VISIBLE);
                }

                holder.setText(R.id.tv_people_size, liveRoomListBean.getWatchNumber() + "人观看");
                holder.setText(R.id.tv_title, liveRoomListBean.getName());
                holder.setText(R.id.tv_anchor_name, liveRoomListBean.getNick());
                holder.setText(R.id.tv_address, liveRoomListBean.getAddress());
                // image2 is the preferred cover. image is used when image2 is empty.
                if (TextUtils.isEmpty(liveRoomListBean.getImage2())) {
                    GlideUtil.loadImage(getActivity(), liveRoomListBean.getImage(), roundedImageView);
                } else {
                    GlideUtil.loadImage(getActivity(), liveRoomListBean.getImage2(), roundedImageView);
                }
                GlideUtil.loadImage(getActivity(), liveRoomListBean.getHead(), cvImageView);
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveBroadcastAct.actionStart(getActivity(), liveRoomListBean.getId(), new LiveBroadcastAct.LiveBroadcastListener() {
                            @Override
                            public void notOnline() {
                                liveRoomListBean.setState(2);
                                notifyItemChanged(position);
                            }
                        });
                    }
                });
            }
        };
        // The loader is handed the new adapter so it works with the adapter that is actually
        // attached.
        xpRefreshLoadUtil.reSetAdapter(adapter);
        rvLiveBroadcast.setAdapter(adapter);

    }

    private void initLiveBroadcastHorizontal() {
        // Single-column list with scrolling left to the outer scrollView.
        new LayoutManagerTool.Builder(getActivity(), rvLiveBroadcast)
                .canScroll(false)
                .build().linearLayoutMgr();
        adapter = new BaseRecyclerAdapter<LiveRoomListBean>(getActivity(), R.layout.item_live_broadcast_horizontal, list) {
            @Override
            public void convert(ViewHolder holder, final LiveRoomListBean liveRoomListBean, final int position) {
                TextView tvStatus = holder.getView(R.id.tv_status);

                RoundedImageView roundedImageView = holder.getView(R.id.rv_image);
                CircleImageView cvImageView = holder.getView(R.id.cv_imageView);
                CircleImageView cvIvHead = holder.getView(R.id.civ_head);
                TextView tvMsg = holder.getView(R.id.tv_msg);
                // State 2 shows the offline label and background, and state 0 the live ones.
                if (liveRoomListBean.getState() == 2) {
                    tvStatus.setBackgroundResource(R.drawable.home_a07);
                    tvStatus.setText("离线中");

                } else if (liveRoomListBean.getState() == 0) {
                    tvStatus.setBackgroundResource(R.drawable.home_a06);
                    tvStatus.setText("直播中");
                }
                holder.setText(R.id.tv_people_size, liveRoomListBean.getWatchNumber() + "人观看");
                holder.setText(R.id.tv_title, liveRoomListBean.getName());
                holder.setText(R.id.tv_anchor_name, liveRoomListBean.getNick());
                holder.setText(R.id.tv_address, liveRoomListBean.getAddress());
                GlideUtil.loadImage(getActivity(), liveRoomListBean.getImage(), roundedImageView);
                GlideUtil.loadImage(getActivity(), liveRoomListBean.getHead(), cvImageView);
                // When the room has a latest message, its sender's head and its text are shown. A
                // null text is set to empty so a recycled cell does not keep old text.
                LiveRoomDetailBean.MsgBean msg = liveRoomListBean.getMsg();
                if (msg != null) {
                    cvIvHead.setVisibility(View.VISIBLE);
                    GlideUtil.loadImage(getActivity(), msg.getHeadPic(), cvIvHead);
                    if (msg.getText() != null) {
                        tvMsg.setText(msg.getText());
                    } else {
                        tvMsg.setText("");
                    }
                } else {
                    cvIvHead.setVisibility(View.GONE);
                }
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveBroadcastAct.actionStart(getActivity(), liveRoomListBean.getId(), new LiveBroadcastAct.LiveBroadcastListener() {
                            @Override
                            public void notOnline() {
                                liveRoomListBean.setState(2);
                                notifyItemChanged(position);
                            }
                        });
                    }
                });
            }
        };
        xpRefreshLoadUtil.reSetAdapter(adapter);
        rvLiveBroadcast.setAdapter(adapter);

    }

    /**
     * 根据直播分类查询直播间列表
     *
     * @param currentPage 当前页
     * @param pageSize    每页数据量
     */
    private void httpRoomSelectRoomPage(final int currentPage, int pageSize) {
        // liveColumnId of -1 means no category has been chosen yet, so no request is made. On
        // success, page one clears the list first so the new rows replace the old ones. Other
        // pages go to refreshListData without clearing.
        if (liveColumnId != -1l) {
            homePageUtil.httpRoomSelectRoomPage(getSessionId(), liveColumnId, -1, currentPage, pageSize, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    JSONObject data = (JSONObject) obj;
                    if (currentPage == 1) {
                        list.clear();
                    }
                    xpRefreshLoadUtil.refreshListData(data, LiveRoomListBean.class);
                }
            });


        }
    }

    private List<String> bannerList = new ArrayList<>();
    /**
     * The first five entries of the visible tab's categories, shown in both chip strips.
     */
    private List<ColumnBean> arrayList = new ArrayList<>();
    private List<ColumnBean> liveCategryList = new ArrayList<>();
    private List<ColumnBean> shopCategryList = new ArrayList<>();
    /**
     * -1 until the first category response selects a column. While it holds, room or goods
     * requests for that tab are skipped.
     */
    private long liveColumnId = -1l;
    private long shopColumnId = -1l;

    /**
     * The full category list of the visible tab, shown in the expanded panel and read by
     * refreshFilter.
     */
    private List<ColumnBean> filterList = new ArrayList<>();

    //    商城首页页面
    private List<FollowAnchorListBean> myFocusList = new ArrayList<>();
    private List<String> bannerMallList = new ArrayList<>();
    /**
     * Points items backing exchangeAdapter.
     */
    private List<ShopIntegralBean> exchangeList = new ArrayList<>();
    /**
     * Goods backing mallAdapter. refreshRvMall clears it before page one.
     */
    private List<CommodityBean> mallList = new ArrayList<>();

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Handles a HOME_LIST event that arrived while hidden. Only the mall grid's first page is
        // reloaded here.
        if (refresh) {
            refresh = false;
            refreshRvMall();
        }
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        // Each block checks its own event id, so one call runs at most the block that matches.
        int goneVisibility = View.GONE;
        if (event.getId() == MessageEvent.LODING_SUCCESS) {
            RefreshLoadTool.finish(refreshLayout);
        }
        if (event.getId() == MessageEvent.SHOUYE_GRAY_BG) {
            // message[0] must be an Integer. A value of 1 shows the panel and the gray overlay,
            // and any other value hides both.
            final Object[] message = (Object[]) event.getMessage();
            final int style = (Integer) message[0];
            llFilter.setVisibility(style == 1 ? View.VISIBLE : goneVisibility);
            vShowGraybg.setVisibility(style == 1 ? View.VISIBLE : goneVisibility);
        }

        if (event.getId() == MessageEvent.REMOVE_FOLLOW_ANCHOR) {
            Object[] message = (Object[]) event.getMessage();
            int position = (int) message[0];
            // The 0 to 3 bound matches the four followed rooms requested. Example: removing
            // position 1 of four notifies the removal, rebinds positions 1 and 2 so their click
            // listeners get the new positions, and recounts the header.
            if (position >= 0 && position <= 3 && position < myFocusList.size()) {
                myFocusList.remove(position);
                myFocusAdapter.notifyItemRemoved(position);
                myFocusAdapter.notifyItemRangeChanged(position, myFocusList.size() - position);
                myAttentionLayoutRefresh(myFocusList);
            }
        }
        if (event.getId() == MessageEvent.HOME_LIST) {
            // If visible, categories reload at once for live or for shop; the points tab counts as
            // shop. That reload then fetches the tab's first page. Otherwise the reload waits for
            // onVisibleToUser.
            refresh = true;
            if (mIsVisible) {
                refresh = false;
                requestGoodsLabelListcolumnbytype(type == LIVE ? LIVE : SHOP);
            }
        }
        if (event.getId() == MessageEvent.UN_READ_SIZE) {
            int size = (Integer) event.getMessage()[0];
            UnReadUtil.setUnReadText(tvUnreadNumFour, size);
        }
        if (event.getId() == MessageEvent.ANCHOR_OFFLINED) {
            // Only the first match by id in each list is set to state 2, and its cell is redrawn.
            String roomId = (String) event.getMessage()[0];
            for (int i = 0; i < myFocusList.size(); i++) {
                FollowAnchorListBean followAnchorListBean = myFocusList.get(i);
                if (followAnchorListBean.getId().equals(roomId)) {
                    followAnchorListBean.setState(2);
                    myFocusAdapter.notifyItemChanged(i);
                    break;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                LiveRoomListBean liveRoomListBean = list.get(i);
                if (liveRoomListBean.getId().equals(roomId)) {
                    liveRoomListBean.setState(2);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        // The tab-switch events act only when the target tab is not already shown. JUMP_MALL
        // behaves exactly like TURN_TO_SHOP.
        if (event.getId() == MessageEvent.TURN_TO_LIVE && type != LIVE) {
            type = LIVE;
            initLayout();
        }
        if (event.getId() == MessageEvent.TURN_TO_SHOP && type != SHOP) {
            type = SHOP;
            initLayout();
        }
        if (event.getId() == MessageEvent.JUMP_MALL && type != SHOP) {
            type = SHOP;
            initLayout();
        }
        if (event.getId() == MessageEvent.UPDATA_SKIN) {
            // After a skin change, the chips are redrawn so their skin drawables and colors are
            // looked up again.
            recyclerAdapter.notifyDataSetChanged();
            filterAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The live banner auto-scrolls only between onStart and onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
// ................................商城页面相关................................

    /**
     * 设置轮播图
     */
    private void initBannerMall() {
        // Same click rules as the live banner, read from BannerBeanMallList.
        bannerMall.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (BannerBeanMallList != null && BannerBeanMallList.size() > position) {
                    BannerBean bannerBean = BannerBeanMallList.get(position);
                    if (bannerBean.getState() == 2) {
                        if (!StringUtil.isEmpty(bannerBean.getLink()))
                            IntentUtil.intentToBrowser(getContext(), bannerBean.getLink());
                    } else if (bannerBean.getState() == 1) {
                        ProductDetailsAct.actionStart(1, bannerBean.getIds(), getActivity());


                    }
                }
            }
        });
        bannerMall.setImageLoader(new BannerImageLoaderUtil());
        bannerMall.setImages(bannerMallList);
        bannerMall.start();
    }

    private BaseRecyclerAdapter<CommodityBean> mallAdapter;
    private XPCommodityDetailUtil xpCommodityDetailUtil;
    private ResaleDialog resaleDialog;

    private void initRvMallLB() {
        // Created here, before startRefresh at the end of this method registers the mall page
        // callback on it.
        xpRefreshLoadUtil2 = new XPRefreshLoadUtil<>(getActivity(), refreshLayoutMall);
        new LayoutManagerTool.Builder(getActivity(), rvMall)
                .canScroll(false)
                .size(2)
                .build().gridLayoutMgr();


        mallAdapter = new BaseRecyclerAdapter<CommodityBean>(getActivity(), R.layout.item_mall, mallList) {
            @Override
            public void convert(ViewHolder holder, final CommodityBean bean, int position) {
                //显示播放按钮及价格日期
                holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                // Shows the price and date row and the play markers on every cell.
                holder.getView(R.id.ll_priceAndDate).setVisibility(View.VISIBLE);
                holder.getView(R.id.img_play).setVisibility(View.VISIBLE);


                //初始化商品图片
                RoundedImageView thumbnailIv = holder.getView(R.id.rounded_thumbnail);
                thumbnailIv.setRids(5.0f, 5.0f, 5.0f, 5.0f, 0.0f, 0.0f, 0.0f, 0.0f);
                if (!TextUtils.isEmpty(bean.getThumbnail())) {
                    GlideUtil.loadImage(getActivity(), bean.getThumbnail(), thumbnailIv);
                } else {
                    GlideUtil.loadImage(getActivity(), (String) null, thumbnailIv);
                }

                //是否收藏图标
                final ImageView imgCollection = holder.getView(R.id.img_collection);
                // The icon reflects isCollected each time the cell binds.
                if (bean.isCollected()) {
                    imgCollection.setImageResource(R.drawable.home_f04);
                } else {
                    imgCollection.setImageResource(R.drawable.home_f02);
                }
                holder.setOnClickListener(R.id.relativeLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the card opens the product detail for this goods id.
                        ProductDetailsAct.actionStart(1, bean.getId(), getActivity());

                    }
                });
                //收藏事件
                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The same request toggles the state in both directions. The local flag
                        // and count change only in the success callback that follows.
                        xpCommodityDetailUtil.requestAddsOrDel(bean.getId(), new RequestCallBack() {
                            @Override
                            public void success(Object obj) {
                                // Local state is flipped only after the server call succeeds. An
                                // empty count text counts as 0, for example "12" becomes "13"
                                // on collect and "11" on uncollect.
                                if (bean.isCollected()) {
                                    bean.setCollected(false);
                                    bean.setCollectedNum(Long.valueOf(TextUtils.isEmpty(bean.getCollectedNum()) ? "0" : bean.getCollectedNum()) - 1 + "");
                                } else {
                                    bean.setCollected(true);
                                    bean.setCollectedNum(Long.valueOf(TextUtils.isEmpty(bean.getCollectedNum()) ? "0" : bean.getCollectedNum()) + 1 + "");
                                }
                                notifyDataSetChanged();
                                // A collection change posts SHOPPING_LIST with 1, and a finished
                                // resale posts it with 2.
                                postEvent(MessageEvent.SHOPPING_LIST, 1);
                            }
                        });

                    }
                });

                //收藏数量
                TextView tvCollectedNum = holder.getView(R.id.tv_collectedNum);
                if (!TextUtils.isEmpty(bean.getCollectedNum())) {
                    tvCollectedNum.setText(bean.getCollectedNum());
                } else {
                    tvCollectedNum.setText("");
                }

                //转售数
                TextView tvResaleNum = holder.getView(R.id.tv_resaleNum);
                tvResaleNum.setText(bean.getResaleNum() + "");

                //转售图标
                holder.setOnClickListener(R.id.img_resale, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A goods item with sellState 0 cannot be resold, and one already resold
                        // gets a warning instead of the dialog. The dialog is created once and
                        // reused. Its finish listener is replaced on each tap so it updates the
                        // bean tapped last. Example: resaleNum "4" becomes "5" and isResale
                        // becomes true.
                        if (bean.getSellState() == 0) {
                            showToast("已结缘的商品不能转售");
                        } else {
                            if (bean.isResale()) {
                                showToast("商品已经成功转售,请勿重复!");
                            } else {
                                if (resaleDialog == null) {
                                    resaleDialog = new ResaleDialog(getActivity());
                                }
                                resaleDialog.setData(bean.getPrice(), bean.getThumbnail(), bean.getName(), bean.getResalePrice(), bean.getDescribe(), bean.getId());
                                resaleDialog.setDialogClickFinish(new ResaleDialog.DialogClickFinish() {
                                    @Override
                                    public void clickFinish() {
                                        bean.setResaleNum(Long.valueOf(bean.getResaleNum()) + 1 + "");
                                        bean.setResale(true);
                                        notifyDataSetChanged();
                                        postEvent(MessageEvent.SHOPPING_LIST, 2);
                                    }
                                });
                                resaleDialog.show();
                            }

                        }
                    }
                });

                //商品名称
                TextView tvName = holder.getView(R.id.tv_name);
                if (!TextUtils.isEmpty(bean.getName())) {
                    tvName.setText(bean.getName());
                } else {
                    tvName.setText("");
                }

                //价钱
                TextView tvPrice = holder.getView(R.id.tv_price);
                // The price is shown as String.valueOf of the raw value, with no formatting.
                tvPrice.setText(String.valueOf(bean.getPrice()));

                //日期
                TextView tvDate = holder.getView(R.id.tv_date);
                if (!TextUtils.isEmpty(bean.getCreateTime())) {
                    // Only the first seven characters of the creation time are shown. An empty
                    // time leaves the text as the recycled cell had it.
                    tvDate.setText(bean.getCreateTime().substring(0, 7));
                }

            }
        };
        rvMall.setAdapter(mallAdapter);
        // Page one loads the mall banner and the shop categories. The category success then calls
        // refreshRvMall for goods page 1. Later pages request goods only once a category id is
        // known.
        xpRefreshLoadUtil2.startRefresh(mallList, mallAdapter, new XPRefreshLoadUtil.RefreshLoadCallBack() {
            @Override
            public void httpListRecord(int currentPage, int pageSize) {
                xpRefreshLoadUtil2.stopRefreshLoad();
                if (currentPage == 1) {//获取轮播图
                    homePageUtil.requestBanner(new RequestCallBack() {
                        @Override
                        public void success(Object obj) {
                            JSONObject data = (JSONObject) obj;
                            List<BannerBean> beanList = GsonUtil.gsonToList(data.optJSONArray("data"), BannerBean.class);
                            if (beanList != null) {
                                BannerBeanMallList = beanList;
                                List<String> bannerLists = new ArrayList<>();
                                for (BannerBean bannerBean : beanList) {
                                    bannerLists.add(bannerBean.getImage());

                                }
                                bannerMall.update(bannerLists);
                            }
                        }
                    });
                    requestGoodsLabelListcolumnbytype(SHOP);
                } else if (shopColumnId != -1L) {
                    requestGoodsListByColumnId(currentPage, pageSize);
                }
            }
        });
    }

    private void requestGoodsListByColumnId(int currentPage, int pageSize) {
        // No request is made while no shop category is selected.
        if (shopColumnId != -1l) {
            xpSearchUtil.requestGoodsListByColumnId(shopColumnId, currentPage, pageSize, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    xpRefreshLoadUtil2.refreshListData((JSONObject) obj, CommodityBean.class);
                }
            });
        }


    }


    /**
     * 返回顶部
     */

    void handleReturnTop() {
        // The return-to-top button shows once the scroll view is more than 2000 pixels down, and
        // hides again at 2000 or less.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getScrollY() > 2000) {  //滚动超过2000时显示返回顶部按钮
                    llReturnTop.setVisibility(View.VISIBLE);
                } else {
                    llReturnTop.setVisibility(View.GONE);
                }
            }
        });
    }

    void returnTop() {
        // FOCUS_UP scrolls the whole view to the top, which also hides the button through the
        // scroll listener above.
        scrollView.fullScroll(ScrollView.FOCUS_UP); //滚动到顶部
    }


    /**
     * Shows the coupon image once in a dialog. Tapping the image closes it and opens the coupon H5
     * page. The close icon only dismisses it.
     */
    private void showFirstDialog(String url) {
        View view = View.inflate(getActivity(), R.layout.dialog_push_coupon, null);
        ImageView iv = view.findViewById(R.id.iv);
        ImageView close = view.findViewById(R.id.iv_close);
        GlideUtil.loadImage(getActivity(), url, iv);
        XCYDialog dialog = new XCYDialog(getActivity());
        dialog.showWithView(view, true, false);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoH5("我的优惠劵");
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    void gotoH5(String type) {
        // The parameter hides the field type. Its value is passed to H5Activity as the "type"
        // extra.
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
