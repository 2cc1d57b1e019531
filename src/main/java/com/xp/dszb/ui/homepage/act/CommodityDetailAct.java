/*
 * Shows one product's detail page: an image banner, an HTML description in a non-scrolling
 * WebView, price and service labels, a like toggle, and links to comments, customer service and
 * the cart. The product id arrives through actionStart's bundle and is read in initData, and
 * initViewAndUtil then creates the helpers and prepares the banner and WebView. Clicks go through
 * one ButterKnife handler that switches on the view id. Purchase choices are kept in skuId, num,
 * skuCodeStr and selectPrice, where -1 means nothing chosen. The cart and buy helpers act only
 * once both skuId and num are set.
 */
package com.xp.dszb.ui.homepage.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.base.TextUtil;
import com.xp.core.common.tools.font.WebViewUtil;
import com.xp.core.common.widget.imageview.CircleImageView;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CartGoodsBean;
import com.xp.dszb.bean.CommodityBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.config.change.DataConfig;
import com.xp.dszb.http.api.BaseCloudApi;
import com.xp.dszb.ui.homepage.util.XPCommodityDetailUtil;
import com.xp.dszb.utils.BannerImageLoaderUtil;
import com.xp.dszb.utils.CommonUtil;
import com.xp.dszb.widget.dialog.CommodityParameterDialog;
import com.xp.dszb.widget.dialog.SelectCommodityInfoDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailAct extends MyTitleBarActivity {

    private static final int BUY_GOODS = 3;
    private static final int ADD_CART = 2;
    private static final int NORMAL = 1;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_yun_fei)
    TextView tvYunFei;
    @BindView(R.id.tv_commodity_name)
    TextView tvCommodityName;
    @BindView(R.id.tv_xiao_liang)
    TextView tvXiaoLiang;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_old)
    TextView tvPriceOld;
    @BindView(R.id.tv_baoyou_show)
    TextView tvBaoyouShow;
    @BindView(R.id.tv_tuihuo_show)
    TextView tvTuihuoShow;
    @BindView(R.id.tv_yi_xuan)
    TextView tvYiXuan;
    @BindView(R.id.tv_can_shu)
    TextView tvCanShu;
    @BindView(R.id.ll_comment)
    LinearLayout llShowCommentView;
    @BindView(R.id.tv_xia_jia_visibility)
    TextView tvXiaJia; //下架
    @BindView(R.id.btn_add_car)
    Button btnAddCar;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.tv_name_comment)
    TextView tvNameComment;
    @BindView(R.id.tv_content_comment)
    TextView tvContentComment;
    @BindView(R.id.iv_avatar_comment)
    CircleImageView ivAvatarComment;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like)
    TextView tvLike;

    private CommodityBean commodityBean;
    private XPCommodityDetailUtil commodityDetailUtil;
    private CommonUtil commonUtil;
    private long goodsId;
    private SelectCommodityInfoDialog selectCommodityInfoDialog;
    private CommodityParameterDialog commodityParameterDialog;
    /**
     * -1 means no SKU is selected; buyGoods and requestAddCart check for it, and setDefaultDialog
     * restores it.
     */
    private long skuId = -1;
    private String skuCodeStr;
    /**
     * Chosen quantity, -1 until one is picked.
     */
    private int num = -1;
    /**
     * Price of the chosen SKU. upDataPrice stores every value here, including values it does not
     * display.
     */
    private double selectPrice = -1;


    @Override
    protected int layoutResID() {
        return R.layout.activity_commodity_detail;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    public void initViewAndUtil() {
        commonUtil = new CommonUtil(getActivity());
        commodityDetailUtil = new XPCommodityDetailUtil(this);
        initBanner();
        initWebView();
    }

    @Override
    public void initNetLink() {

    }

    /**
     * Starts empty when it is handed to the banner; pictures are supplied later through
     * banner.update in setGoodsPhoto.
     */
    private List<String> bannerList = new ArrayList<>();


    @OnClick({R.id.iv_back_click, R.id.iv_like, R.id.ll_yi_xuan_click, R.id.ll_can_shu_click, R.id.tv_look_all_click,
            R.id.tv_ke_fu_click, R.id.tv_gou_wu_che_click, R.id.ll_like_click, R.id.btn_add_car, R.id.btn_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_car://添加购物车
                break;
            case R.id.btn_buy://立即购买

                break;
            case R.id.iv_back_click://返回
                finish();
                break;
            case R.id.ll_like_click://点赞
                requestAddsOrDel();
                break;
            case R.id.tv_ke_fu_click://客服
                commonUtil.startConversation();
                break;
            case R.id.tv_gou_wu_che_click://购物车
                goToShoppingCar();
                break;
            case R.id.tv_look_all_click://查看全部评价
                // Opens the comment list for the same goodsId.
                CommodityCommentAct.actionStart(getActivity(),goodsId);
                break;
            case R.id.ll_can_shu_click://参数
                showCommodityParameterDialog();
                break;
        }

    }



    private void initWebView() {
        WebViewUtil.setNoScroll(webView);
    }

    private void LoadHtml(String content) {

        WebViewUtil.getHtmlData(content, webView);
    }

    private void goToShoppingCar() {
        DataConfig.turnToMain(getActivity());
        // After switching to the main screen, posts GOTO_MAIN carrying 2 for that screen's event
        // handler.
        postEvent(MessageEvent.GOTO_MAIN, 2);
    }

    private void buyGoods() {
        // Does nothing unless both a SKU and a quantity were chosen. It then wraps the choice, the
        // price, image0, the name and the SKU and spec lists into a one-item CartGoodsBean list.
        if (skuId != -1 && num != -1) {
            List<CartGoodsBean> cartGoodsBeans = new ArrayList<>();
            CartGoodsBean cartGoodsBean = new CartGoodsBean();
            cartGoodsBean.setImage(commodityBean.getImage0());
            cartGoodsBean.setGoodsId(goodsId);
            cartGoodsBean.setPrice(selectPrice);
            cartGoodsBean.setNum(num);
            cartGoodsBean.setName(commodityBean.getName());
            cartGoodsBean.setSkuId(skuId);
            cartGoodsBean.setSkuCode(skuCodeStr);
            cartGoodsBean.setSkuList(commodityBean.getSkuList());
            cartGoodsBean.setSpecList(commodityBean.getSpecList());
            cartGoodsBeans.add(cartGoodsBean);
        }
    }

    private void showCommodityParameterDialog() {
        // The dialog is built once and reused, so later calls show the dialog made from the first
        // non-null commodityBean. If no product is loaded yet, the method returns without showing
        // anything.
        if (commodityParameterDialog == null) {
            if (commodityBean == null) {
                return;
            }
            commodityParameterDialog = new CommodityParameterDialog(commodityBean, getActivity());
        }
        commodityParameterDialog.show();
    }

    private void upDataPrice(double newPrice) {
        selectPrice = newPrice;
        // The price is stored even when it is not positive, but the label changes only for
        // positive values: 0 or -1 is stored while tvPrice keeps its previous text.
        if (selectPrice <= 0) {
            return;
        }
        TextUtil.setPrice(tvPrice, selectPrice);
    }

    private void setDefaultDialog() {
        skuId = -1;  //规格ID
        num = -1;
        // Nulling the dialog forces a new one to be built on next use; selectPrice and skuCodeStr
        // keep their values.
        selectCommodityInfoDialog = null;
    }

    private void requestAddCart() {
        // Sends goodsId, skuId and num only after both selections have left -1.
        if (skuId != -1 && num != -1) {
            commodityDetailUtil.requestAddCart(goodsId, skuId, num);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay runs only while the activity is started, and onStop stops it again.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    //点赞商品
    private void requestAddsOrDel() {
        commodityDetailUtil.requestAddsOrDel(goodsId, new RequestCallBack() {
            @Override
            public void success(Object data) {
                // The new state is the opposite of the icon's current selected state, so ivLike
                // itself records whether the product is liked: a selected icon becomes unselected
                // and the reverse.
                alterSelectView(!ivLike.isSelected());
            }
        });
    }

    private void initBanner() {
        banner.setBannerStyle(2);
        banner.setImageLoader(new BannerImageLoaderUtil());
        // The banner starts with the empty bannerList, and setGoodsPhoto replaces the images once
        // a product is available.
        banner.setImages(bannerList);
        banner.start();
    }

    private void setServiceType(int serviceType, TextView tvBaoyou, TextView tvTuihuo) {
        // Maps the service code to label visibility: -2 hides both labels, 0 shows only tvBaoyou,
        // 1 shows only tvTuihuo, and 2 shows both. Any other value leaves both as they were.
        switch (serviceType) {
            case -2:
                tvBaoyou.setVisibility(View.GONE);
                tvTuihuo.setVisibility(View.GONE);
                break;
            case 0:
                tvBaoyou.setVisibility(View.VISIBLE);
                tvTuihuo.setVisibility(View.GONE);
                break;
            case 1:
                tvBaoyou.setVisibility(View.GONE);
                tvTuihuo.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvBaoyou.setVisibility(View.VISIBLE);
                tvTuihuo.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setGoodsPhoto(CommodityBean commodityBean) {
        List<String> photoList = new ArrayList<>();

        // The gallery uses image1 to image5, while image0 goes to the cart entry in buyGoods.
        // Empty fields are skipped, so a product with only image1 and image3 set gets a
        // two-picture banner.
        addPhoto2List(photoList, commodityBean.getImage1());
        addPhoto2List(photoList, commodityBean.getImage2());
        addPhoto2List(photoList, commodityBean.getImage3());
        addPhoto2List(photoList, commodityBean.getImage4());
        addPhoto2List(photoList, commodityBean.getImage5());

        // With no pictures, the banner keeps its current images.
        if (photoList.size() > 0) {
            banner.update(photoList);
        }
    }

    private void addPhoto2List(List<String> list, String str) {
        if (!TextUtils.isEmpty(str)) {
            // Each non-empty value is converted with BaseCloudApi.getFileUrl before it is added.
            list.add(BaseCloudApi.getFileUrl(str));
        }
    }

    private void noCommodityView() {
        // Shows tvXiaJia and switches both button backgrounds to fillet_all_dddddd_5; the buttons
        // still receive clicks.
        tvXiaJia.setVisibility(View.VISIBLE);
        btnAddCar.setBackgroundResource(R.drawable.fillet_all_dddddd_5);
        btnBuy.setBackgroundResource(R.drawable.fillet_all_dddddd_5);
    }

    //设置点赞布局的选择与非选择
    private void alterSelectView(boolean isSelect) {
        // The selected state, the icon and the tvLike colour change together, so requestAddsOrDel
        // can read the like state back from ivLike.
        ivLike.setSelected(isSelect);
        ivLike.setImageResource(isSelect ? R.drawable.spxq_icon_collect_pre : R.drawable.spxq_icon_collect);
        ColorUtil.setTextColor(tvLike, isSelect ? R.color.colorED1731 : R.color.color888888);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Bundle.getLong gives 0 when the key is missing.
        goodsId = bundle.getLong("goodsId");
    }
    public static void actionStart(long goodsId,Context context) {
        Bundle bundle = new Bundle();
        // Ids of 0 or below start nothing; for example, actionStart(0, context) returns without
        // launching the screen.
        if (goodsId > 0){
            bundle.putLong("goodsId",goodsId);
            IntentUtil.intentToActivity(context,CommodityDetailAct.class,bundle);
        }
    }


}
