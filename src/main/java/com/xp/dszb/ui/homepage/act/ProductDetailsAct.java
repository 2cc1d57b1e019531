/*
 * Shows one product's detail screen: an image carousel, name and price, SKU list, the first buyer
 * review, recommended products, HTML content in a WebView and detail images. It also offers
 * collecting, reselling, liking a review, buying and bargain sharing. initData reads the type and
 * id from the bundle, and initViewAndUtil binds each adapter to an empty backing list and installs
 * the scroll listener and WebView settings. initNetLink then fetches the product, and its success
 * callback runs bindDataToView, which refills those lists, notifies the adapters and requests the
 * reviews. Scrolling fades in a floating tab bar that highlights the section in view, and
 * collection or resale changes update the bean locally and broadcast MessageEvents so other lists
 * refresh.
 */
package com.xp.dszb.ui.homepage.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hedgehog.ratingbar.RatingBar;
import com.umeng.socialize.UMShareAPI;
import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.api.util.ShareUtil;
import com.xp.core.common.tools.base.PixelsTools;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.GuideIndexUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.core.common.widget.imageview.RoundedImageView;
import com.xp.core.common.widget.scrollview.NoScrollRecyclerView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.bean.GoodsCommentBean;
import com.xp.dszb.bean.ImagBean;
import com.xp.dszb.bean.RecommendBean;
import com.xp.dszb.bean.SkuBean;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.cart.act.BillAct;
import com.xp.dszb.utils.RecyclerViewPageChangeListenerHelper;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.ui.homepage.util.XpCommodityCommentUtil;
import com.xp.dszb.ui.mine.act.H5Activity;
import com.xp.dszb.ui.view.MyNestedScrollView;
import com.xp.dszb.ui.view.PhotoViewAct;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.utils.GlideUtil;
import com.xp.dszb.widget.dialog.BargainDialog;
import com.xp.dszb.widget.dialog.ResaleDialog;
import com.xp.dszb.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 商品详情页
 *
 * */
public class ProductDetailsAct extends MyTitleBarActivity {
    /**
     * Width and margin handed to GuideIndexUtil for the carousel's page dots when initPlayllIndex
     * rebuilds the indicator.
     */
    private final int INDEX_WIDTH = 8;
    private final int INDEX_MARGIN = 11;
    /**
     * Share link returned by the create-bargain request; it is overwritten on each successful
     * request before the share sheet opens.
     */
    private String url = "";
    /**
     * Assigned only in the create-bargain error callback, starting empty, and passed to
     * BargainDialog once a share reports a result.
     */
    private String bargainPrice = "";
    /**
     * Values of the type extra. They choose which detail request initNetLink sends, how
     * bindDataToView styles the page, and whether the buy button proceeds.
     */
    public static final int ORDINARY_PRODUCT = 1;
    public static final int RESALE_PRODUCT = 2;
    public static final int LIVE_BROADCAST_PRODUCT = 3;
    /**
     * Latest vertical offset reported by the nested scroll view, updated on every scroll event
     * before the tab selection is computed.
     */
    public int scroolerY = 0;//nestedscrollview scrolly
    /**
     * Adapter for the top carousel; it reads playList, which bindDataToView refills from the
     * product's owner list.
     */
    private BaseRecyclerAdapter<ImagBean> playAdapter;
    private GuideIndexUtil playIndexUtil;
    /**
     * Index into textViews of the highlighted tab: 0 for the product tab, or i + 1 once section
     * views[i] has been reached.
     */
    private int selected = 0;
    @BindView(R.id.rl_title_bar1)
    RelativeLayout rlTitleBar1;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_zan)
    LinearLayout llZan;
    @BindView(R.id.tv_zanNum)
    TextView tvZanNum;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_guarantee)
    TextView tvGuarantee;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rv_old_price)
    RelativeLayout rvOldPrice;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.ll_liked)
    LinearLayout llLiked;
    @BindView(R.id.ll_collection)
    LinearLayout llCollection;
    @BindView(R.id.ll_resale)
    LinearLayout llResale;
    @BindView(R.id.ll_bottom_layout)
    LinearLayout llBottomLayout;
    @BindView(R.id.tv_lb_price)
    TextView tvLbPrice;
    @BindView(R.id.v_title_bg)
    View vTitleBg;
    @BindView(R.id.tv_size)
    TextView tvSize;//评论数量
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.noRv_img)
    NoScrollRecyclerView noRvImg;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_commend_all)
    TextView tvCommendAll;
    @BindView(R.id.tv_review_all)
    TextView tvReviewAll;
    @BindView(R.id.tv_invite_good_friend)
    TextView tvInviteGoodFriend;
    @BindView(R.id.ll_evaluated)
    LinearLayout llEvaluated;
    @BindView(R.id.btn_buy_now)
    Button btnBuyNow;
    @BindView(R.id.btn_customer)
    Button btnCustomer;
    @BindView(R.id.noRv_specList)
    NoScrollRecyclerView noRvSpecList;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.noRv_review)
    NoScrollRecyclerView noRvReview;
    @BindView(R.id.ll_collectionAndResale)
    LinearLayout llCollectionAndResale;
    @BindView(R.id.tv_title_shopp)
    TextView tvTitleShopp;
    @BindView(R.id.tv_title_evaluate)
    TextView tvTitleEvaluate;
    @BindView(R.id.tv_title_recommend)
    TextView tvTitleRecommend;
    @BindView(R.id.tv_title_detail)
    TextView tvTitleDetail;
    @BindView(R.id.tv_title_guarantee)
    TextView tvTitleGuarantee;
    @BindView(R.id.noRv_recommend)
    NoScrollRecyclerView noRvRecommend;
    @BindView(R.id.tv_collectedNum)
    TextView tvCollectedNum;
    @BindView(R.id.tv_resaleNum)
    TextView tvResaleNum;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.rv_play)
    RecyclerView rvPlay;
    @BindView(R.id.ll_play_index)
    LinearLayout llPlayIndex;
    @BindView(R.id.my_nestedscrollview)
    MyNestedScrollView myNestedscrollview;
    @BindView(R.id.iv_a1)
    ImageView ivA1;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    /**
     * Carousel image URLs kept in the same order as playList, so a carousel position can be passed
     * straight to PhotoViewAct as the start index.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Makes the carousel settle on one page per swipe and lets the page-change helper work out
     * which page is showing.
     */
    private PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    /**
     * Product returned by the detail request; null until that request succeeds, which is why click
     * handlers that need it check for null first.
     */
    private CommodityBean commodityBean;
    private BaseRecyclerAdapter<String> imgAdapter;
    /**
     * Non-blank detail image URLs shown in noRvImg; a tapped row's position is also its index in
     * this list for the photo viewer.
     */
    private List<String> imgList = new ArrayList<>();
    private BaseRecyclerAdapter<SkuBean> specAdapter;
    private List<SkuBean> specList = new ArrayList<>();
    private BaseRecyclerAdapter<String> reviewAdapter;
    private List<String> reviewList = new ArrayList<>();
    /**
     * Product id from the launching bundle; it is also sent as both goods id and SKU id when
     * buying, and as the bargain target.
     */
    private long id;
    private int type;
    private ResaleDialog resaleDialog;
    private ShareDialog shareDialog;
    private BargainDialog bargainDialog;
    private CommonUtil commonUtil;
    private XPCommodityDetailUtil xpCommodityDetailUtil;
    private XpCommodityCommentUtil commodityCommentUtil;
    private GoodsCommentBean goodsCommentBean;//评论Bean
    /**
     * Set only when the review request returns a comment; the like action is skipped while it is
     * empty.
     */
    private String goodsStarId;//商品的评论id
    private List<RecommendBean> recommendList = new ArrayList<>();
    private BaseRecyclerAdapter<RecommendBean> recommendAdapter;
    private List<ImagBean> playList = new ArrayList<>();
    /**
     * Tab labels in on-screen order; index 0 is the product tab and index i + 1 belongs to section
     * views[i].
     */
    private TextView[] textViews;
    /**
     * Section anchors for evaluations, recommendations, details and guarantee; their Y positions
     * drive both tab highlighting and tab scrolling.
     */
    private View[] views;

    @Override
    public void initViewAndUtil() {
        commonUtil = new CommonUtil(getActivity());
        xpCommodityDetailUtil = new XPCommodityDetailUtil(this);
        commodityCommentUtil = new XpCommodityCommentUtil(getActivity());
        initTitle();
        initRvSpecList();
        initRvPlay();
        initRvDetailsList();
        initRvReview();
        initRvRecommend();
        initNestedscrollview();
        initWebView();
    }

    private void initNestedscrollview() {
        // Both arrays are read by the scroll listener and by the tab click handlers, so they must
        // be assigned before either can run.
        views = new View[]{llEvaluated, llRecommend, tvDetail, tvGuarantee};
        textViews = new TextView[]{tvTitleShopp, tvTitleEvaluate, tvTitleRecommend, tvTitleDetail, tvTitleGuarantee};
        myNestedscrollview.setScrollViewListener(new MyNestedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyNestedScrollView scrollView, int x, int y, int oldx, int oldy) {
                scroolerY = y;
                // A section counts as reached once the offset is within 64dp of its top, and the
                // loop keeps the last match, so views must stay in top-to-bottom order. Example:
                // if 64dp is 128px and llEvaluated sits at 800px, y = 700 passes 672 and selects
                // tab 1.
                if (y >= 0) {
                    selected = 0;
                    for (int i = 0; i < views.length; i++) {
                        if (y >= (int) views[i].getY() - PixelsTools.dip2Px(getActivity(), 64)) {
                            selected = i + 1;
                        }
                    }
                }
                // Under 20dp of scroll the floating bar is hidden. Past that, opacity rises over
                // the next 44dp and is clamped at 255: with 20dp = 40px and 44dp = 88px, y = 84
                // gives 44 * 256 / 88 = 128, and y = 128 gives 256, clamped to 255.
                if (y >= PixelsTools.dip2Px(getActivity(), 20)) {
                    rlTitleBar1.setVisibility(View.VISIBLE);
                    int f = Math.min((y - PixelsTools.dip2Px(getActivity(), 20)) * 256 / PixelsTools.dip2Px(getActivity(), 44), 255);
                    // mutate() gives this view its own drawable state, so changing the alpha does
                    // not alter other users of the same background resource.
                    rlTitleBar1.getBackground().mutate().setAlpha(f);
                    ivA1.setAlpha(f);
                    refreshLayout(selected, f);
                } else {
                    rlTitleBar1.setVisibility(View.GONE);

                }
            }
        });
        // Returning true consumes every touch on the title background so it never reaches the
        // views underneath.
        vTitleBg.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Applies alpha f to every tab so the tabs fade in with the bar: the selected tab gets green
     * text plus the rounded background at the same alpha, and the others get white text and no
     * background.
     */
    public void refreshLayout(int selected, int f) {
        for (int i = 0; i < textViews.length; i++) {
            if (i == selected) {
                textViews[i].setTextColor(Color.argb(f, 0x49, 0xC9, 0x9a));
                textViews[i].setBackground(getResources().getDrawable(R.drawable.shape_ffffff_999_bg_44_24));
                textViews[i].getBackground().setAlpha(f);
            } else {
                textViews[i].setTextColor(Color.argb(f, 255, 255, 255));
                textViews[i].setBackground(null);
            }
        }
    }

    @Override
    public void initNetLink() {
        // Only ordinary and resale types fetch product data, each from its own endpoint, and both
        // then parse and bind the result. The HTML content request below runs for every type. The
        // whole method runs again when a PRODUCT_DETAILS_LIST event arrives.
        if (type == ORDINARY_PRODUCT) {
            xpCommodityDetailUtil.requestGoodsDetail(id, new RequestCallBack() {
                @Override
                public void success(Object obj) {

                    System.out.println("obj:" + obj);
                    // optJSONObject returns null when data is missing or is not an object, so a
                    // successful response must carry a data object or toString throws
                    // NullPointerException.
                    commodityBean = GsonUtil.gsonToBean(((JSONObject) obj).optJSONObject("data").toString(), CommodityBean.class);
                    bindDataToView();
                }
            });
        } else if (type == RESALE_PRODUCT) {
            xpCommodityDetailUtil.requestGoodsResaleGoodsDetail(id, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    commodityBean = GsonUtil.gsonToBean(((JSONObject) obj).optJSONObject("data").toString(), CommodityBean.class);
                    bindDataToView();
                }
            });
        }

        xpCommodityDetailUtil.httpContentGet(new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // The content string is loaded into the WebView only when a data object is
                // present; otherwise the WebView keeps what it had.
                JSONObject jsonObject = ((JSONObject) obj).optJSONObject("data");
                if (jsonObject != null) {
                    String content = jsonObject.optString("content");
                    WebViewUtil.loadHtml(content, webView);
                }
            }
        });
    }

    private void initWebView() {
        // Applies the shared WebView settings before initNetLink loads any HTML into the view.
        WebViewUtil.setWebViewSetting(webView);
    }

    private void bindDataToView() {
        // Does nothing until the detail request has produced a bean. Afterwards it fills the fixed
        // views, styles the page for the current type, refills each list that came back non-empty,
        // and finally requests the reviews.
        if (commodityBean != null) {
            if (!TextUtils.isEmpty(commodityBean.getName())) {
                tvName.setText(commodityBean.getName());
            }
            if (!TextUtils.isEmpty(String.valueOf(commodityBean.getPrice()))) {
                tvPrice.setText("¥" + commodityBean.getPrice());
            }
            // Ordinary products show the collection state and counts, the original price and the
            // sold state. Resale products hide the original price, collection and resale, customer
            // service and brand, and disable buying at zero or negative stock. Live broadcast
            // products hide the bottom bar and brand, show tvLbPrice and prefix the name with a
            // green tag.
            switch (type) {
                case ORDINARY_PRODUCT:
                    if (commodityBean.isCollected()) {
                        ivCollection.setImageResource(R.drawable.home_f04);
                    } else {
                        ivCollection.setImageResource(R.drawable.home_e01);
                    }
                    if (!TextUtils.isEmpty(commodityBean.getCollectedNum())) {
                        //收藏数
                        tvCollectedNum.setText("收藏" + commodityBean.getCollectedNum());
                    }
                    if (!TextUtils.isEmpty(commodityBean.getResaleNum())) {
                        //转卖数
                        tvResaleNum.setText("转售" + commodityBean.getResaleNum());
                    }
                    if (TextUtils.isEmpty(String.valueOf(commodityBean.getOldPrice()))) {
                        rvOldPrice.setVisibility(View.GONE);
                    } else {
                        rvOldPrice.setVisibility(View.VISIBLE);
                        tvOldPrice.setText("¥" + commodityBean.getOldPrice());
                    }
                    // This check comes after the price and original price are set, so a sellState
                    // of 0 overrides both and disables the buy button.
                    if (commodityBean.getSellState() == 0) {//已结缘
                        tvPrice.setText("已结缘");
                        rvOldPrice.setVisibility(View.GONE);
                        btnBuyNow.setBackgroundResource(R.drawable.fillet_all_ed1731_5);
                        btnBuyNow.setText("已结缘");
                        btnBuyNow.setEnabled(false);
                        tvInviteGoodFriend.setBackgroundResource(R.drawable.fillet_all_f5f5f5_50);
                    }
                    break;
                case RESALE_PRODUCT:
                    rvOldPrice.setVisibility(View.GONE);//原价
                    llCollectionAndResale.setVisibility(View.INVISIBLE);//收藏与转售
                    btnCustomer.setVisibility(View.GONE);//客服
                    tvBrand.setVisibility(View.GONE);//品牌
                    if (commodityBean.getStock() <= 0) {//库存数量
                        btnBuyNow.setBackgroundResource(R.drawable.fillet_all_dddddd_5);
                        btnBuyNow.setEnabled(false);
                    }

                    break;
                case LIVE_BROADCAST_PRODUCT:
                    llBottomLayout.setVisibility(View.GONE);
                    rvOldPrice.setVisibility(View.GONE);
                    tvLbPrice.setVisibility(View.VISIBLE);
                    tvBrand.setVisibility(View.GONE);
                    Spanned html = Html.fromHtml("<font color='#53D1A3'>#直播宝贝#</font>" + commodityBean.getName());
                    tvName.setText(html);
                    break;
            }
            // The dot indicator is rebuilt with one dot per item before the adapter is notified. A
            // null or empty owner list leaves the previous carousel and dots unchanged.
            List<ImagBean> ownerList = commodityBean.getOwnerList();
            if (ownerList != null && ownerList.size() > 0) {//播放队列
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
            // Same refill pattern as the carousel: a null or empty recommendation list leaves the
            // earlier items in place.
            List<RecommendBean> recommendBeanList = commodityBean.getRecommendList();
            if (recommendBeanList != null && recommendBeanList.size() > 0) {
                recommendList.clear();
                recommendList.addAll(recommendBeanList);
                recommendAdapter.notifyDataSetChanged();
            }
            List<ImagBean> detailsList = commodityBean.getDetailsList();
            if (detailsList != null && detailsList.size() > 0) {//详情图片
                // Blank image entries are skipped, so imgList can be shorter than detailsList.
                imgList.clear();
                for (int i = 0; i < detailsList.size(); i++) {
                    if (!TextUtils.isEmpty(detailsList.get(i).getImage()))
                        imgList.add(detailsList.get(i).getImage());
                }
                if (imgAdapter != null) imgAdapter.notifyDataSetChanged();
            }
            List<SkuBean> skuList = commodityBean.getSkuList();
            if (skuList != null && skuList.size() > 0) {
                specList.clear();
                specList.addAll(skuList);
                if (specAdapter != null) specAdapter.notifyDataSetChanged();
            }
            /*商品评论*/
            commodityCommentUtil.requestStartPageByGoods(commodityBean.getId(), -1, -1, new RequestCallBack() {
                @Override
                public void success(Object obj) {
                    // The request sends the product id and two -1 arguments. Only the first review
                    // in the returned list is displayed, and the header count is the size of that
                    // list. A missing data object leaves the review section untouched, while an
                    // empty list hides it.
                    if (obj != null) {
                        JSONObject jsonObject = ((JSONObject) obj).optJSONObject("data");
                        if (jsonObject != null) {//{#商品评论分页#}
                            List<GoodsCommentBean> list = GsonUtil.gsonToList(jsonObject.optJSONArray("list"), GoodsCommentBean.class);
                            if (list != null && list.size() > 0) {
                                tvSize.setText("买家评价(" + list.size() + ")");
                                goodsCommentBean = list.get(0);
                                if (goodsCommentBean == null) {
                                    llEvaluated.setVisibility(View.GONE);
                                } else {
                                    GoodsCommentBean.UserInfoBean userInfoBean = goodsCommentBean.getUserInfo();
                                    goodsStarId = goodsCommentBean.getId();
                                    if (!TextUtils.isEmpty(userInfoBean.getHead())) {//{#头像#}
                                        GlideUtil.loadImage(getActivity(), userInfoBean.getHead(), ivAvatar);
                                    }
                                    if (!TextUtils.isEmpty(userInfoBean.getNick())) {//{#昵称#}
                                        tvUserName.setText(userInfoBean.getNick());
                                    }
                                    if (!TextUtils.isEmpty(goodsCommentBean.getCreateTime())) {//{#评论时间#}
                                        // Keeps the first 16 characters of createTime; a shorter
                                        // non-empty value would throw
                                        // StringIndexOutOfBoundsException.
                                        tvTime.setText(goodsCommentBean.getCreateTime().substring(0, 16));
                                    }
                                    ratingBar.setStar(goodsCommentBean.getStarNum());//{#评论等级#}
                                    if (!TextUtils.isEmpty(goodsCommentBean.getContent())) {//{#文本内容#}
                                        tvContent.setText(goodsCommentBean.getContent());
                                    }
                                    // Any zan value other than the exact string false shows the
                                    // liked layout instead of the like button.
                                    llLike.setVisibility(goodsCommentBean.getZan().equals("false") ? View.VISIBLE : View.GONE);
                                    llLiked.setVisibility(!goodsCommentBean.getZan().equals("false") ? View.VISIBLE : View.GONE);
                                    tvZanNum.setText(goodsCommentBean.getZanNum() + "");
                                    // This local imageList holds the review's own photos and
                                    // shadows the carousel field of the same name; only reviewList
                                    // is refilled from it.
                                    List<String> imageList = getImageList(goodsCommentBean);
                                    if (imageList != null && imageList.size() > 0) {

                                        reviewList.clear();
                                        reviewList.addAll(imageList);
                                        if (reviewAdapter != null) {
                                            reviewAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                llEvaluated.setVisibility(View.GONE);
                            }


                        }
                    }
                }
            });
        }
    }

    /**
     * Passes the three image fields in order to StringUtil.addString2List, which decides whether
     * each one is added to the new list.
     */
    private List<String> getImageList(GoodsCommentBean goodsCommentBean) {
        List<String> list = new ArrayList<>();
        StringUtil.addString2List(goodsCommentBean.getImg1(), list);
        StringUtil.addString2List(goodsCommentBean.getImg2(), list);
        StringUtil.addString2List(goodsCommentBean.getImg3(), list);
        return list;
    }

    /**
     * Runs each time product data brings owner images. It rebuilds the indicator with num dots,
     * then attaches the snap helper and a page-change listener so the selected dot follows the
     * visible page.
     */
    private void initPlayllIndex(int num) {
        playIndexUtil = new GuideIndexUtil(getActivity(), llPlayIndex, R.drawable.home_ban_sel, R.drawable.home_ban_unsel, num);
        playIndexUtil.setIndexWidth(INDEX_WIDTH);
        playIndexUtil.setIndexMargin(INDEX_MARGIN);
        playIndexUtil.initGuideIndex();
        if (pagerSnapHelper != null && rvPlay != null) {
            pagerSnapHelper.attachToRecyclerView(rvPlay);
            rvPlay.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(pagerSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Relies on playIndexUtil, which is created at the top of initPlayllIndex
                    // before this listener is registered.
                    changeSeckillStyle(position);
                }
            }));
        }
    }

    private void initRvPlay() {
        // Items exist only after bindDataToView has set commodityBean and filled playList, so
        // convert reads commodityBean without a null check.
        new LayoutManagerTool.Builder(getActivity(), rvPlay).orientation(LinearLayoutManager.HORIZONTAL).build().linearLayoutMgr();
        playAdapter = new BaseRecyclerAdapter<ImagBean>(getActivity(), R.layout.item_play, playList) {
            @Override
            public void convert(ViewHolder holder, ImagBean bean, int position) {
                GlideUtil.loadImage(getActivity(), bean.getImage(), (ImageView) holder.getView(R.id.iv_bg));
                ImageView iv_play = holder.getView(R.id.iv_play);
                // Only the first page carries the play button; tapping it opens the video player
                // with the product's name and video.
                if (playList != null && position == 0) {
                    iv_play.setVisibility(View.VISIBLE);
                    iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayVideoAct.actionStart(getActivity(), commodityBean.getName(), commodityBean.getVideo());
                        }
                    });
                } else {
                    iv_play.setVisibility(View.GONE);
                }

                TextView tv_live_broadcast = holder.getView(R.id.tv_live_broadcast);//视频右上角的正在直播
                // The live tag follows isBroad. An ANCHOR_OFFLINED event clears that flag and
                // rebinds, which hides the tag.
                if (commodityBean.isBroad()) {
                    tv_live_broadcast.setVisibility(View.VISIBLE);
                    tv_live_broadcast.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveBroadcastAct.actionStart(getActivity(), commodityBean.getRoomId(), new LiveBroadcastAct.LiveBroadcastListener() {
                                @Override
                                public void notOnline() {

                                }
                            });
                        }
                    });
                } else {
                    tv_live_broadcast.setVisibility(View.GONE);
                }
                // position is a valid index into imageList because both lists are filled from
                // ownerList in the same order.
                holder.setOnClickListener(R.id.iv_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoViewAct.actionStart(getActivity(), imageList, position);
                    }
                });
            }
        };
        rvPlay.setAdapter(playAdapter);
        playAdapter.notifyDataSetChanged();
    }

    private void initRvDetailsList() {
        // canScroll(false) stops this list from scrolling on its own, leaving all scrolling to the
        // enclosing nested scroll view.
        new LayoutManagerTool.Builder(getActivity(), noRvImg).canScroll(false).orientation(LinearLayoutManager.VERTICAL).build().linearLayoutMgr();
        imgAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_img_product, imgList) {
            @Override
            public void convert(ViewHolder holder, String str, int position) {
                GlideUtil.loadImage(getActivity(), str, (ImageView) holder.getView(R.id.iv_product_details));
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoViewAct.actionStart(getActivity(), imgList, position);
                    }
                });
            }
        };
        noRvImg.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
    }

    private void initRvSpecList() {
        // Each SKU row shows its code and name; an empty field leaves that row's text as it
        // already was.
        new LayoutManagerTool.Builder(getActivity(), noRvSpecList).build().linearLayoutMgr();
        specAdapter = new BaseRecyclerAdapter<SkuBean>(getActivity(), R.layout.item_speclist, specList) {
            @Override
            public void convert(ViewHolder holder, SkuBean bean, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                if (!TextUtils.isEmpty(bean.getSkuCode())) {
                    tvName.setText(bean.getSkuCode());
                }
                TextView tvAttrs = holder.getView(R.id.tv_attrs);
                if (!TextUtils.isEmpty(bean.getName())) {
                    tvAttrs.setText(bean.getName());
                }
            }
        };
        noRvSpecList.setAdapter(specAdapter);
        specAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the indicator's highlighted dot to the page the snap helper reports.
     */
    private void changeSeckillStyle(int position) {
        playIndexUtil.selectIndex(position);
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_product_details;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Both values come from actionStart; a missing extra reads as 0, which matches none of the
        // type constants.
        type = bundle.getInt("type");
        id = bundle.getLong("id");
    }

    @Override
    protected void initTitle() {
        // The base class title bar is hidden because this page shows its own rlTitleBar1, driven
        // by the scroll listener.
        hideStatusBar(true);
        hideTitleBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the status bar color is set again each
        // time the screen comes back.
        setStatusBarColor(R.color.touming);
    }

    private void initRvReview() {
        // Horizontal, non-scrolling row of review photos; tapping one opens the photo viewer at
        // its index in reviewList.
        new LayoutManagerTool.Builder(getActivity(), noRvReview).canScroll(false).orientation(LinearLayoutManager.HORIZONTAL).build().linearLayoutMgr();
        reviewAdapter = new BaseRecyclerAdapter<String>(getActivity(), R.layout.item_review, reviewList) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                RoundedImageView roundedImageView = holder.getView(R.id.iv_photo);
                GlideUtil.loadImage(getActivity(), s, roundedImageView);
                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoViewAct.actionStart(getActivity(), reviewList, position);
                    }
                });
            }
        };
        noRvReview.setAdapter(reviewAdapter);
    }

    private void initRvRecommend() {
        // Two-column grid of recommended products that does not scroll on its own. Each cell shows
        // a thumbnail, name, price and the collection and resale counts, and has its own
        // collection and resale actions.
        new LayoutManagerTool.Builder(getActivity(), noRvRecommend).size(2).canScroll(false).build().gridLayoutMgr();
        recommendAdapter = new BaseRecyclerAdapter<RecommendBean>(getActivity(), R.layout.item_mall, recommendList) {
            @Override
            public void convert(ViewHolder holder, final RecommendBean bean, final int position) {
                holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_priceAndDate).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_date).setVisibility(View.GONE);
                RoundedImageView thumbnailIv = holder.getView(R.id.rounded_thumbnail);
                if (!TextUtils.isEmpty(bean.getThumbnail()))
                    GlideUtil.loadImage(getActivity(), bean.getThumbnail(), thumbnailIv);
                else
                    GlideUtil.loadImage(getActivity(), (String) null, thumbnailIv);
                ImageView imgCollection = holder.getView(R.id.img_collection);
                if (bean.isCollected()) {
                    imgCollection.setImageResource(R.drawable.home_f04);
                } else {
                    imgCollection.setImageResource(R.drawable.home_f02);
                }
                imgCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent with this item's id, and nothing changes locally
                        // until it succeeds.
                        xpCommodityDetailUtil.requestAddsOrDel(bean.getId(), new RequestCallBack() {
                            @Override
                            public void success(Object obj) {
                                // The flag is flipped from its state before the request, and the
                                // count moves by one to match. collectedNum is held as a string
                                // and must be empty (counted as 0) or parse as a long here.
                                if (bean.isCollected()) {
                                    bean.setCollected(false);
                                    bean.setCollectedNum((Long.valueOf(TextUtils.isEmpty(bean.getCollectedNum()) ? "0" : bean.getCollectedNum()) - 1) + "");
                                } else {
                                    bean.setCollected(true);
                                    bean.setCollectedNum((Long.valueOf(TextUtils.isEmpty(bean.getCollectedNum()) ? "0" : bean.getCollectedNum()) + 1) + "");
                                }
                                // Rebinds all recommendation cells, then broadcasts with type 1 to
                                // mark a collection change.
                                notifyDataSetChanged();
                                postEventAll(1);
                            }
                        });
                    }
                });
                TextView tvCollectedNum = holder.getView(R.id.tv_collectedNum);
                if (!TextUtils.isEmpty(bean.getCollectedNum())) {
                    tvCollectedNum.setText(bean.getCollectedNum());
                } else {
                    tvCollectedNum.setText("");
                }

                TextView tvResaleNum = holder.getView(R.id.tv_resaleNum);
                // resaleNum is numeric on recommendation beans and is printed as is, whereas the
                // page product keeps its resale count as a string.
                tvResaleNum.setText(bean.getResaleNum() + "");

                holder.setOnClickListener(R.id.img_resale, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resale is refused for sold items (sellState 0) and for items already
                        // resold. Otherwise the single shared ResaleDialog is filled with this
                        // item's data and shown.
                        if (bean.getSellState() == 0) {
                            showToast("已结缘的商品不能转售");
                        } else if (bean.isResale()) {
                            showToast("商品已经成功转售,请勿重复!");
                        } else {
                            if (resaleDialog == null) {
                                resaleDialog = new ResaleDialog(getActivity());
                            }
                            resaleDialog.setData(bean.getPrice(), bean.getThumbnail(), bean.getName(), bean.getResalePrice(), bean.getDescribe(), bean.getId());
                            resaleDialog.setDialogClickFinish(new ResaleDialog.DialogClickFinish() {
                                @Override
                                public void clickFinish() {
                                    // On completion the count rises by one and the item is marked
                                    // resold, so a later tap shows the duplicate message; event
                                    // type 2 marks a resale.
                                    bean.setResaleNum(bean.getResaleNum() + 1);
                                    notifyDataSetChanged();
                                    bean.setResale(true);
                                    postEventAll(2);
                                }
                            });
                            resaleDialog.show();
                        }
                    }
                });
                TextView tvName = holder.getView(R.id.tv_name);
                if (!TextUtils.isEmpty(bean.getName())) {
                    tvName.setText(bean.getName());
                } else {
                    tvName.setText("");
                }
                TextView tv_price = holder.getView(R.id.tv_price);
                tv_price.setText(bean.getPrice() + "");
                RelativeLayout relativeLayout = holder.getView(R.id.relativeLayout);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a new detail screen for the recommended item, always as an
                        // ordinary product.
                        ProductDetailsAct.actionStart(ORDINARY_PRODUCT, bean.getId(), getActivity());
                    }
                });
            }
        };
        noRvRecommend.setAdapter(recommendAdapter);
        recommendAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.tv_title_detail, R.id.ll_return, R.id.btn_buy_now, R.id.tv_title_guarantee,
            R.id.tv_bargain_rule, R.id.tv_review_all, R.id.tv_commend_all, R.id.iv_return,
            R.id.tv_title_evaluate, R.id.ll_collection, R.id.ll_resale, R.id.ll_zan, R.id.btn_customer,
            R.id.tv_share_bargain, R.id.tv_invite_good_friend, R.id.tv_title_shopp, R.id.tv_title_recommend, R.id.tv_appraisal_service_fee})
    public void onViewClicked(View view) {
        // Handlers that need product data show a toast and return while commodityBean is still
        // null.
        switch (view.getId()) {
            case R.id.btn_customer://客服
                commonUtil.startConversation();
                break;
            case R.id.iv_return://返回
            case R.id.ll_return://返回
                finish();
                break;
            case R.id.ll_collection://收藏
                if (commodityBean == null) {
                    showToast("该商品不存在");
                    return;
                }
                // Example: a collected product with collectedNum 5 becomes uncollected with 4, and
                // an uncollected one with an empty count becomes collected with 1. The count must
                // be empty or parse as a long.
                xpCommodityDetailUtil.requestAddsOrDel(commodityBean.getId(), new RequestCallBack() {
                    @Override
                    public void success(Object obj) {
                        if (commodityBean.isCollected()) {
                            commodityBean.setCollected(false);
                            commodityBean.setCollectedNum((Long.valueOf(TextUtils.isEmpty(commodityBean.getCollectedNum()) ? "0" : commodityBean.getCollectedNum()) - 1) + "");
                            ivCollection.setImageResource(R.drawable.home_e01);
                        } else {
                            commodityBean.setCollected(true);
                            commodityBean.setCollectedNum((Long.valueOf(TextUtils.isEmpty(commodityBean.getCollectedNum()) ? "0" : commodityBean.getCollectedNum()) + 1) + "");
                            ivCollection.setImageResource(R.drawable.home_f04);
                        }
                        tvCollectedNum.setText("收藏" + commodityBean.getCollectedNum());
                        postEventAll(1);
                    }
                });
                break;
            case R.id.ll_resale://转售
                if (commodityBean == null) {
                    showToast("该商品不存在");
                    return;
                }
                if (commodityBean.getSellState() == 0) {
                    showToast("已结缘的商品不能转售");
                } else if (commodityBean.isResale()) {
                    showToast("商品已经成功转售,请勿重复!");
                } else {
                    if (resaleDialog == null) {
                        resaleDialog = new ResaleDialog(getActivity());
                    }
                    resaleDialog.setData(commodityBean.getPrice(), commodityBean.getThumbnail(), commodityBean.getName(), commodityBean.getResalePrice(), commodityBean.getDescribe(), commodityBean.getId());
                    resaleDialog.setDialogClickFinish(new ResaleDialog.DialogClickFinish() {
                        @Override
                        public void clickFinish() {
                            // Long.valueOf needs resaleNum to be a numeric string; for example, 3
                            // becomes 4 and the label is updated to match.
                            commodityBean.setResaleNum((Long.valueOf(commodityBean.getResaleNum()) + 1) + "");
                            commodityBean.setResale(true);
                            tvResaleNum.setText("转售" + commodityBean.getResaleNum());
                            postEventAll(2);
                        }
                    });
                    resaleDialog.show();
                }
                break;
            case R.id.ll_zan://点赞
                // Liking needs goodsStarId, which is set only after the review request found a
                // comment.
                if (!TextUtils.isEmpty(goodsStarId)) {
                    commodityCommentUtil.httpStartZan(goodsStarId, new RequestCallBack() {
                        @Override
                        public void success(Object obj) {
                            if (goodsCommentBean != null) {
                                goodsCommentBean.setZan("true");
                            }
                            // The shown count is the stored zanNum plus one, and zanNum must parse
                            // as a long; the bean's zanNum itself is not changed.
                            llLike.setVisibility(goodsCommentBean.getZan().equals("false") ? View.VISIBLE : View.GONE);
                            llLiked.setVisibility(!goodsCommentBean.getZan().equals("false") ? View.VISIBLE : View.GONE);

                            String zanNum = goodsCommentBean.getZanNum();
                            tvZanNum.setText((Long.valueOf(zanNum) + 1) + "");
                        }
                    });
                }
                break;
            case R.id.btn_buy_now://立即购买
                // Resale products cannot be bought from this screen, so a toast is shown instead.
                if (type == RESALE_PRODUCT) {
                    showToast("此功能待开发");
                    return;
                }
                buyGoods();
                break;
            case R.id.tv_share_bargain://立即砍价
            case R.id.tv_invite_good_friend://邀请好友
                // The share dialog is created once and gets a fresh listener on every tap. Picking
                // a style creates a bargain for id, and the returned link is shared under a title
                // built from the user's nickname. Once sharing reports a result, the bargain
                // dialog opens with id and bargainPrice.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity());
                }
                shareDialog.setShareListener(new ShareDialog.ShareListener() {
                    @Override
                    public void confim(final int style) {
                        xpCommodityDetailUtil.requestBargainCreateBargain(String.valueOf(id), new RequestCallBack() {
                            @Override
                            public void success(Object obj) {
                                url = (String) obj;
                                commonUtil.shareDialog(style, url, "\"" + UserData.getInstance().getNick() + "\"" + "邀你帮忙砍价",
                                        "源头翡翠批发市场，精品翡翠放心买。", R.mipmap.logo23, "");
                                commonUtil.setShareCallBack(new ShareUtil.ShareCallBack() {
                                    @Override
                                    public void onResult() {
                                        if (bargainDialog == null) {
                                            bargainDialog = new BargainDialog(getActivity());
                                        }
                                        bargainDialog.setData(id, bargainPrice);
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
                                // The error value is kept as bargainPrice for the next bargain
                                // dialog.
                                bargainPrice = (String) obj;
                            }
                        });

                    }
                });
                shareDialog.show();
                break;
            case R.id.tv_bargain_rule://砍价协议
                // Both agreement links open H5Activity, passing only a title text that identifies
                // which page is wanted.
                gotoH5("砍价协议");
                break;
            case R.id.tv_appraisal_service_fee://鉴定宝服务
                gotoH5("鉴定宝服务介绍");
                break;
            case R.id.tv_commend_all://类似翡翠
                if (commodityBean == null) {
                    showToast("该商品不存在");
                    return;
                }
                CommendAct.actionStart(getActivity(), commodityBean.getLabelId());
                break;
            case R.id.tv_review_all://评价查看
                if (commodityBean == null) {
                    showToast("该商品不存在");
                    return;
                }
                CommodityCommentAct.actionStart(getActivity(), commodityBean.getId());
                break;
            // The section tabs scroll to the section top minus 64dp, the same offset the scroll
            // listener uses, so landing there highlights the tab that was tapped.
            case R.id.tv_title_shopp://切换到商品
                myNestedscrollview.scrollTo(0, 0);
                break;
            case R.id.tv_title_evaluate://切换到商品评价
                myNestedscrollview.scrollTo(0, (int) views[0].getY() - PixelsTools.dip2Px(getActivity(), 64));
                break;
            case R.id.tv_title_recommend://切换到商品推荐
                myNestedscrollview.scrollTo(0, (int) views[1].getY() - PixelsTools.dip2Px(getActivity(), 64));
                break;
            case R.id.tv_title_detail://切换到商品详情
                myNestedscrollview.scrollTo(0, (int) views[2].getY() - PixelsTools.dip2Px(getActivity(), 64));
                break;
            case R.id.tv_title_guarantee://切换到商品保障
                myNestedscrollview.scrollTo(0, (int) views[3].getY() - PixelsTools.dip2Px(getActivity(), 64));
                break;
        }
    }

    /**
     * The given text travels to H5Activity in its type extra.
     */
    void gotoH5(String type) {
        Intent intent = new Intent(getActivity(), H5Activity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Broadcasts a home-list refresh and a shopping-list refresh carrying type; callers pass 1
     * after a collection change and 2 after a resale.
     */
    private void postEventAll(int type) {
        postEvent(MessageEvent.HOME_LIST);
        postEvent(MessageEvent.SHOPPING_LIST, type);
    }

    private void buyGoods() {
        if (commodityBean == null) {
            showToast("该商品不存在");
            return;
        }
        // The server decides whether the product can be paid for. Only a true data flag builds a
        // one-item order and opens BillAct; any other answer shows a toast that another user is
        // buying it.
        xpCommodityDetailUtil.requestOrderGoodsCanPay(String.valueOf(commodityBean.getId()), new RequestCallBack() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;//result
                if (jsonObject != null && jsonObject.optBoolean("data")) {//是否可购买{#拦截购买#}
                    List<CartGoodsBean> cartGoodsBeans = new ArrayList<>();
                    CartGoodsBean cartGoodsBean = new CartGoodsBean();
                    cartGoodsBean.setImage(commodityBean.getThumbnail());
                    // Goods id and SKU id are both the page id, quantity is fixed at 1, and the
                    // product name fills the SKU code.
                    cartGoodsBean.setGoodsId(id);
                    cartGoodsBean.setPrice(Double.valueOf(commodityBean.getPrice()));
                    cartGoodsBean.setNum(1);
                    cartGoodsBean.setName(commodityBean.getName());
                    cartGoodsBean.setSkuId(id);
                    cartGoodsBean.setSkuCode(commodityBean.getName());
                    cartGoodsBean.setColumnList(commodityBean.getColumnList());
                    cartGoodsBean.setSkuList(commodityBean.getSkuList());
                    cartGoodsBean.setSpecList(commodityBean.getSpecList());
                    cartGoodsBeans.add(cartGoodsBean);
                    BillAct.actionStart(getActivity(), type, cartGoodsBeans, 1);

                } else {
                    showToast("该商品正在被其他用户购买");
                }


            }
        });
    }

    public static void actionStart(int type, long id, Context context) {
        Bundle bundle = new Bundle();
        // Launches only for a positive id; otherwise nothing happens, and the type is not checked
        // here.
        if (id > 0) {
            bundle.putInt("type", type);
            bundle.putLong("id", id);
            IntentUtil.intentToActivity(context, ProductDetailsAct.class, bundle);
        }

    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
        // An offline anchor clears the live flag and rebinds the carousel to hide the live tag. A
        // PRODUCT_DETAILS_LIST event reruns every initial request.
        if (event.getId() == MessageEvent.ANCHOR_OFFLINED && commodityBean != null) {
            commodityBean.setBroad(false);
            playAdapter.notifyDataSetChanged();
        }
        if (event.getId() == MessageEvent.PRODUCT_DETAILS_LIST) {
            initNetLink();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so share flows started from this screen
        // receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
