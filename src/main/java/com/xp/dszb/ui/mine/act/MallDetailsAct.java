/*
 * Shows the detail page of an item in the points mall. actionStart packs a ShopIntegralBean into
 * the launch Bundle, and initData reads it back. initViewAndUtil creates the helpers and attaches
 * two adapters to lists that start empty. initNetLink loads an HTML block into the WebView and
 * requests the goods detail; bindDataToView then refills those same lists and notifies the
 * adapters. Three tab rows switch the flag field and call changeLayout. The exchange button opens
 * an address dialog, and an EXCHANGE_ADDRESS event then sends the exchange request and posts
 * INTEGRAL_REFRESH.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.GuideIndexUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.AddressBean;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.bean.GoodsCommentBean;
import com.xp.dszb.bean.ImagBean;
import com.xp.dszb.bean.ShopIntegralBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.homepage.act.LiveBroadcastAct;
import com.xp.dszb.ui.homepage.act.PlayVideoAct;
import com.xp.dszb.utils.RecyclerViewPageChangeListenerHelper;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.ui.homepage.util.XpCommodityCommentUtil;
import com.xp.dszb.ui.mine.util.ShopUtil;
import com.xp.dszb.ui.view.PhotoViewAct;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.widget.dialog.SelectAddressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商城产品详情
 */
public class MallDetailsAct extends MyTitleBarActivity {
    @BindView(R.id.iv_return)
    ImageView ivReturn;

    @BindView(R.id.rv_play)
    RecyclerView rvPlay;

    @BindView(R.id.ll_play_index)
    LinearLayout llPlayIndex;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @BindView(R.id.tv_guarantee)
    TextView tvGuarantee;

    @BindView(R.id.tv_exchange_num)
    TextView tvExchangeNum;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.tv_commodity_details)
    TextView tvCommodityDetails;

    @BindView(R.id.tv_specList)
    TextView tvSpecList;

    @BindView(R.id.tv_service_guarantee)
    TextView tvServiceGuarantee;

    @BindView(R.id.view_line_commodity_details)
    View viewLineCommodityDetails;

    @BindView(R.id.view_line_specList)
    View viewLineSpecList;

    @BindView(R.id.view_line_service_guarantee)
    View viewLineServiceGuarantee;

    @BindView(R.id.btn_exchange_now)
    Button btnExchangeNow;

    @BindView(R.id.rl_commodity_details)
    RelativeLayout rlCommodityDetails;

    @BindView(R.id.rl_specList)
    RelativeLayout rlSpecList;

    @BindView(R.id.rl_service_guarantee)
    RelativeLayout rlServiceGuarantee;

    @BindView(R.id.ll_commodity_details)
    LinearLayout llCommodityDetails;

    @BindView(R.id.tv_info)
    TextView tvInfo;

    @BindView(R.id.tv_specs)
    TextView tvSpecs;

    @BindView(R.id.ll_customer_service)
    LinearLayout llCustomerService;

    @BindView(R.id.ll_seller)
    LinearLayout llSeller;

    @BindView(R.id.ll_service_guarantee)
    LinearLayout llServiceGuarantee;

    @BindView(R.id.ll_bottom_layout)
    LinearLayout llBottomLayout;

    @BindView(R.id.noRv_img)
    NoScrollRecyclerView noRvImg;

    /**
     * Both adapters keep references to imgList and playList. bindDataToView clears and refills
     * those lists in place, so reassigning them would leave the adapters showing stale data.
     */
    private BaseRecyclerAdapter<String> imgAdapter;
    private BaseRecyclerAdapter<ImagBean> playAdapter;
    /**
     * Passed to GuideIndexUtil.setIndexWidth and setIndexMargin when the carousel indicator is
     * built.
     */
    private final int INDEX_WIDTH = 8;
    private final int INDEX_MARGIN = 11;
    private GuideIndexUtil playIndexUtil;
    private CommodityBean commodityBean;
    private XPCommodityDetailUtil xpCommodityDetailUtil;

    private XpCommodityCommentUtil commodityCommentUtil;

    /**
     * Holds the selected tab: COMMODITY_DETAILS, SPECLIST or SERVICE_GUARANTEE. onViewClicked
     * compares against it so a tap on the tab already selected does nothing, and changeLayout
     * reads it to style every tab.
     */
    private int flag = COMMODITY_DETAILS;
    /**
     * Holds the carousel image URLs in the same order as playList, so a tapped position opens the
     * same picture in PhotoViewAct. For example, an ownerList of 3 entries gives 3 items in
     * playList and 3 URLs here.
     */
    private List<String> imageList = new ArrayList<>();
    private List<ImagBean> playList = new ArrayList<>();
    /**
     * A single snap helper makes the horizontal carousel stop on one page at a time; it is
     * attached in initPlayllIndex.
     */
    private PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    private SelectAddressDialog selectAddressDialog;
    /**
     * Holds the URLs of the detail images, with empty entries dropped; this list backs imgAdapter.
     */
    private List<String> imgList = new ArrayList<>();

    private ShopUtil shopUtil;
    private ShopIntegralBean shopIntegralBean;

    @Override
    public void initViewAndUtil() {
        // The helpers are created before the recycler views so that later requests and adapter
        // callbacks can use them.
        shopUtil = new ShopUtil(getActivity());
        xpCommodityDetailUtil = new XPCommodityDetailUtil(this);
        commodityCommentUtil = new XpCommodityCommentUtil(getActivity());
        initTitle();
        initRvPlay();
        initRvDetailsList();
        initWebView();
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_mall_details;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // The key must match the one that actionStart writes.
        shopIntegralBean = bundle.getParcelable("shopIntegralBean");
    }

    @Override
    protected void initTitle() {
        // The system status bar and the title bar are hidden; the layout supplies its own
        // iv_return button, which onViewClicked handles with finish.
        hideStatusBar(true);
        hideTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar colour is set again on every resume, not just once at creation.
        setStatusBarColor(R.color.touming);
    }

    public static void actionStart(Context context, ShopIntegralBean shopIntegralBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("shopIntegralBean", shopIntegralBean);
        IntentUtil.intentToActivity(context, MallDetailsAct.class, bundle);
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        if (event.getId() == MessageEvent.EXCHANGE_ADDRESS) {
            AddressBean addressBean = (AddressBean) event.getMessage()[0];
            //请求积分兑换商品
            shopUtil.httpShopIntegralExchange(shopIntegralBean.getId() + "", addressBean.getId() + "", new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    postEvent(MessageEvent.INTEGRAL_REFRESH);
                }
            });
        }
    }

    @Override
    public void initNetLink() {
        // This content request does not wait for the goods request that follows. The HTML is
        // loaded only when the response holds a "data" object.
        xpCommodityDetailUtil.httpContentGet(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject1 = ((JSONObject) obj).optJSONObject("data");
                if (jsonObject1 != null) {
                    WebViewUtil.loadHtml(jsonObject1.optString("content"), webView);
                }
            }
        });
        requestGoodDetail();
    }

    /**
     * 请求商品详情数据
     */
    private void requestGoodDetail() {
        // No request is made when no bean was passed in. The lookup uses getIds, while the
        // exchange in onEventCallBack uses getId.
        if (shopIntegralBean != null) {
            xpCommodityDetailUtil.requestGoodsDetail(shopIntegralBean.getIds(), new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // The "data" object is parsed into a CommodityBean with Gson, and binding runs
                    // only after that parse.
                    commodityBean = GsonUtil.gsonToBean(((JSONObject) obj).optJSONObject("data").toString(), CommodityBean.class);
                    bindDataToView();
                }
            });
        }
    }

    private void bindDataToView() {
        // Both beans are required. The name, points and exchange count come from shopIntegralBean,
        // while the images and text blocks come from commodityBean.
        if (commodityBean != null && shopIntegralBean != null) {
            if (!TextUtils.isEmpty(shopIntegralBean.getName())) {
                tvName.setText(shopIntegralBean.getName());
            }
            // An integral of 500 shows "500积分", and a salesVolume of 12 shows "已兑换12".
            tvIntegral.setText(shopIntegralBean.getIntegral() + "积分");
            tvExchangeNum.setText("已兑换" + shopIntegralBean.getSalesVolume());
            List<ImagBean> ownerList = commodityBean.getOwnerList();
            // When ownerList is null or empty, the carousel lists stay as they were and no
            // indicator is built.
            if (ownerList != null && ownerList.size() > 0) {
                // The indicator is rebuilt with one dot per image before the lists are refilled.
                initPlayllIndex(ownerList.size());
                playList.clear();
                playList.addAll(ownerList);
                imageList.clear();
                for (ImagBean imagBean : ownerList) {
                    imageList.add(imagBean.getImage());
                }
                if (playAdapter != null) {
                    playAdapter.notifyDataSetChanged();
                }
            }
            List<ImagBean> detailsList = commodityBean.getDetailsList();
            if (detailsList != null && detailsList.size() > 0) {
                imgList.clear();
                // Empty image URLs are skipped, so positions in imgList can differ from those in
                // detailsList. For example, [a, "", b] becomes [a, b], and tapping b opens index 1
                // of imgList.
                for (int i = 0; i < detailsList.size(); i++) {
                    if (!TextUtils.isEmpty(detailsList.get(i).getImage())) {
                        imgList.add(detailsList.get(i).getImage());
                    }
                }
                if (imgAdapter != null) {
                    imgAdapter.notifyDataSetChanged();
                }
            }
            // Empty content or remark leaves whatever text the views already had.
            if (!TextUtils.isEmpty(commodityBean.getContent())) {
                tvInfo.setText(commodityBean.getContent());
            }
            if (!TextUtils.isEmpty(commodityBean.getRemark())) {
                tvSpecs.setText(commodityBean.getRemark());
            }
        }
    }

    private void initWebView() {
        WebViewUtil.setWebViewSetting(webView);
        // Text in the loaded HTML is scaled to 80 percent.
        webView.getSettings().setTextZoom(80);
    }

    /**
     * Collects a comment's three image fields into one new list through StringUtil.addString2List,
     * which decides whether each value is added.
     */
    private List<String> getImageList(GoodsCommentBean goodsCommentBean) {
        List<String> list = new ArrayList<>();
        StringUtil.addString2List(goodsCommentBean.getImg1(), list);
        StringUtil.addString2List(goodsCommentBean.getImg2(), list);
        StringUtil.addString2List(goodsCommentBean.getImg3(), list);
        return list;
    }

    /**
     * 轮播指示
     */
    private void initPlayllIndex(int size) {
        // A new GuideIndexUtil is created over llPlayIndex on each call, using home_ban_sel for
        // the selected dot, home_ban_unsel for the rest, and size dots in all.
        playIndexUtil = new GuideIndexUtil(getActivity(), llPlayIndex, R.drawable.home_ban_sel, R.drawable.home_ban_unsel, size);
        playIndexUtil.setIndexWidth(INDEX_WIDTH);
        playIndexUtil.setIndexMargin(INDEX_MARGIN);
        playIndexUtil.initGuideIndex();
        // The snap helper reports which page settles in view. The listener passes that index to
        // changeSeckillStyle so the matching dot is highlighted.
        if (pagerSnapHelper != null && rvPlay != null) {
            pagerSnapHelper.attachToRecyclerView(rvPlay);
            rvPlay.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(pagerSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                // Only page changes are used; the raw scroll callbacks are left empty.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onPageSelected(int position) {
                    changeSeckillStyle(position);
                }
            }));
        }
    }

    /**
     * 轮播
     */
    private void initRvPlay() {
        // A horizontal linear layout manager lays out the carousel pages side by side.
        new LayoutManagerTool.Builder(getActivity(), rvPlay).orientation(LinearLayoutManager.HORIZONTAL).build().linearLayoutMgr();
        playAdapter = new BaseRecyclerAdapter<ImagBean>(getActivity(), R.layout.item_play, playList) {
            @Override
            public void convert(ViewHolder holder, ImagBean imagBean, int position) {
                GlideUtil.loadImage(getActivity(), imagBean.getImage(), (ImageView) holder.getView(R.id.iv_bg));
                ImageView ivPlay = holder.getView(R.id.iv_play);
                // Only the item at position 0 shows the play icon, and tapping it opens
                // PlayVideoAct with the commodity name and video.
                if (playList != null && position == 0) {
                    ivPlay.setVisibility(View.VISIBLE);
                    ivPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PlayVideoAct.actionStart(getActivity(), commodityBean.getName(), commodityBean.getVideo());
                        }
                    });
                } else {
                    ivPlay.setVisibility(View.GONE);
                }
                TextView tvLB = holder.getView(R.id.tv_live_broadcast);
                // Every carousel page shows the live badge when the commodity isBroad. Tapping it
                // opens LiveBroadcastAct with the room id; the notOnline callback does nothing.
                if (commodityBean.isBroad()) {
                    tvLB.setVisibility(View.VISIBLE);
                    tvLB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LiveBroadcastAct.actionStart(getActivity(), commodityBean.getRoomId(), new LiveBroadcastAct.LiveBroadcastListener() {
                                @Override
                                public void notOnline() {

                                }
                            });
                        }
                    });
                } else {
                    tvLB.setVisibility(View.GONE);
                }
                // Tapping a page image opens the viewer on imageList at that page's position.
                holder.setOnClickListener(R.id.iv_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhotoViewAct.actionStart(getActivity(), imageList, position);
                    }
                });
            }
        };
        rvPlay.setAdapter(playAdapter);
        // The adapter starts with an empty list; the real pages appear once bindDataToView fills
        // playList and notifies.
        playAdapter.notifyDataSetChanged();
    }

    /**
     * 商品图片
     */
    private void initRvDetailsList() {
        // The detail image list is built with a vertical layout and scrolling turned off.
        new LayoutManagerTool.Builder(getActivity(), noRvImg).canScroll(false).orientation(LinearLayoutManager.VERTICAL).build().linearLayoutMgr();
        imgAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_img_product, imgList) {
            @Override
            public void convert(ViewHolder holder, final String imageUrl, final int position) {
                GlideUtil.loadImage(getActivity(), imageUrl, (ImageView) holder.getView(R.id.iv_product_details));
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a detail image opens the viewer on imgList at that position.
                        PhotoViewAct.actionStart(getActivity(), imgList, position);
                    }
                });
            }

        };
        noRvImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * 页数改变时 指示器样式改变
     *
     * @param currentPage 当前页
     */
    private void changeSeckillStyle(int currentPage) {
        // This relies on playIndexUtil, which initPlayllIndex sets before it registers the page
        // listener that calls this method.
        playIndexUtil.selectIndex(currentPage);
    }

    /**
     * Every bound view is routed here. The three tab rows change state only when a different tab
     * is chosen.
     */
    @OnClick({R.id.iv_return, R.id.rl_commodity_details, R.id.rl_service_guarantee, R.id.rl_specList, R.id.btn_exchange_now, R.id.ll_customer_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.rl_commodity_details:
                if (flag != COMMODITY_DETAILS) {
                    flag = COMMODITY_DETAILS;
                    changeLayout();
                }
                break;
            case R.id.rl_service_guarantee:
                if (flag != SERVICE_GUARANTEE) {
                    flag = SERVICE_GUARANTEE;
                    changeLayout();
                }
                break;
            case R.id.ll_customer_service:
                //进入客服
                new CommonUtil(this).startConversation();
                break;
            case R.id.rl_specList:
                if (flag != SPECLIST) {
                    flag = SPECLIST;
                    changeLayout();
                }
                break;
            case R.id.btn_exchange_now://立即兑换
                // The address dialog is created on the first tap and reused afterwards. The
                // address picked in it comes back through onEventCallBack as an EXCHANGE_ADDRESS
                // event.
                if (selectAddressDialog == null) {
                    selectAddressDialog = new SelectAddressDialog(this);
                }
                selectAddressDialog.show();
                break;
        }
    }

    /**
     * These tab values are only compared with flag, never used as indexes.
     */
    private static final int COMMODITY_DETAILS = 1;
    private static final int SPECLIST = 2;
    private static final int SERVICE_GUARANTEE = 3;


    /**
     * The active tab gets color333333 text, a visible underline and its own content panel, and the
     * other two tabs are greyed and hidden. For example, with flag set to SPECLIST, tvSpecList
     * turns dark and viewLineSpecList and tvSpecs show, while llCommodityDetails and
     * llServiceGuarantee are gone.
     */
    private void changeLayout() {
        ColorUtil.setTextColor(tvCommodityDetails, flag == COMMODITY_DETAILS ? R.color.color333333 : R.color.colorBBBBBB);
        ColorUtil.setTextColor(tvSpecList, flag == SPECLIST ? R.color.color333333 : R.color.colorBBBBBB);
        ColorUtil.setTextColor(tvServiceGuarantee, flag == SERVICE_GUARANTEE ? R.color.color333333 : R.color.colorBBBBBB);
        viewLineCommodityDetails.setVisibility(flag == COMMODITY_DETAILS ? View.VISIBLE : View.GONE);
        viewLineSpecList.setVisibility(flag == SPECLIST ? View.VISIBLE : View.GONE);
        viewLineServiceGuarantee.setVisibility(flag == SERVICE_GUARANTEE ? View.VISIBLE : View.GONE);
        llCommodityDetails.setVisibility(flag == COMMODITY_DETAILS ? View.VISIBLE : View.GONE);
        tvSpecs.setVisibility(flag == SPECLIST ? View.VISIBLE : View.GONE);
        llServiceGuarantee.setVisibility(flag == SERVICE_GUARANTEE ? View.VISIBLE : View.GONE);
    }
}
