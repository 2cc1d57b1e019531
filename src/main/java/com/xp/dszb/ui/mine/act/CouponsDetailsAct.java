/*
 * Shows a coupon offered in the points shop and lets the user exchange points for it. The
 * ShopIntegralBean passed to actionStart is read in initData. fillView shows picture, name, points
 * price and exchange count straight from that bean. initNetLink then fetches the coupon's detail
 * to fill validity, scope and tips. The screen hides the title bar, provides its own return
 * button, and posts INTEGRAL_REFRESH after a successful exchange.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CouponsBean;
import com.xp.dszb.bean.ShopIntegralBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.main.util.MineUtil;
import com.xp.dszb.ui.mine.util.ShopUtil;
import com.xp.dszb.utils.GlideUtil;

import org.json.JSONObject;

public class CouponsDetailsAct extends MyTitleBarActivity {

    @Override
    public void initViewAndUtil() {
        shopUtil = new ShopUtil(getActivity());
        mineUtil = new MineUtil(getActivity());
        initTitle();
        // fillView reads only the bean from the starting bundle, so these fields appear before any
        // network reply.
        fillView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the status bar is transparent each time the screen returns
        // to the front.
        setStatusBarColor(R.color.touming);
    }

    private void fillView() {
        if(shopIntegralBean != null){
            GlideUtil.loadImage(getActivity(),shopIntegralBean.getImage(),ivPic);
            if(!TextUtils.isEmpty(shopIntegralBean.getName())){
                tvName.setText(shopIntegralBean.getName());
            }
            // Points and sales count are built as text, e.g. integral 500 gives 500积分 and
            // salesVolume 12 gives 已兑换12.
            tvIntegral.setText(shopIntegralBean.getIntegral() + "积分");
            tvExchangeNum.setText("已兑换" + shopIntegralBean.getSalesVolume());
        }
    }

    @Override
    public void initNetLink() {
        // Without a bean no request is sent. The lookup uses getIds() as the account id together
        // with the bean's type.
        if(shopIntegralBean != null){

            mineUtil.httpCouponAccountDetail(String.valueOf(shopIntegralBean.getIds()),
                    String.valueOf(shopIntegralBean.getType()), new RequestCallBack() {
                        @Override
                        public void success(Object o) {

                            JSONObject jsonObject = (JSONObject) o;
                            CouponsBean.CouponBean couponBean = GsonUtil.gsonToBean(jsonObject.optJSONObject("data"), CouponsBean.CouponBean.class);
                            bindDataToView(couponBean);
                        }
                    });
        }
    }

    private void bindDataToView(CouponsBean.CouponBean couponBean) {
        if(couponBean != null){
            if(!TextUtils.isEmpty(couponBean.getName())){
                tvName.setText(couponBean.getName());
            }
            // Validity is a day count rather than a date, e.g. overdueDay 30 gives 30天.
            tvOverTime.setText(couponBean.getOverdueDay() + "天");

            // Uses the same scope texts as CouponDetailsAct: 0 mall only, 1 live room only, 2
            // both. Other values leave the text unchanged.
            switch(couponBean.getType()){
                case 0:
                    tvDesc.setText("本优惠券仅限商城宝贝可用，直播间不可用");
                    break;
                case 1:
                    tvDesc.setText("本优惠券仅限直播间可用，商城宝贝不可用");
                    break;
                case 2:
                    tvDesc.setText("本优惠券在直播间、商城宝贝都可用");
                    break;
            }
            if(!TextUtils.isEmpty(couponBean.getTips())){
                tvTips.setText(couponBean.getTips());
            }
        }
    }

    private MineUtil mineUtil;
    /**数据*/
    private ShopIntegralBean shopIntegralBean;

    private ShopUtil shopUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_coupons_details;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // This is null when the caller passed no bean, and fillView and initNetLink then do
        // nothing.
        shopIntegralBean = bundle.getParcelable("shopIntegralBean");
    }

    @Override
    protected void initTitle() {
        // Hides both the status bar and the title bar, so iv_return is the on-screen way back.
        hideStatusBar(true);
        hideTitleBar();
    }

    /*控件*/
    @BindView(R.id.ll_play_index)
    LinearLayout llPlayIndex;
    /*头部图标*/
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    /*返回按钮*/
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    /*名字*/
    @BindView(R.id.tv_name)
    TextView tvName;
    /*积分*/
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    /*已兑换数量*/
    @BindView(R.id.tv_exchange_num)
    TextView tvExchangeNum;
    /*立即兑换*/
    @BindView(R.id.btn_exchange_now)
    Button btnExchangeNow;
    /*优惠券有效期*/
    @BindView(R.id.tv_overTime)
    TextView tvOverTime;
    /*优惠券使用范围说明*/
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    /*温馨提示*/
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /*
     *跳转 启动Activity
     */
    public static void actionStart(Context context, ShopIntegralBean shopIntegralBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("shopIntegralBean", shopIntegralBean);
        IntentUtil.intentToActivity(context, CouponsDetailsAct.class, bundle);
    }

    @Override
    public void onEventCallBack(MessageEvent event) {
        super.onEventCallBack(event);
    }

    @OnClick({R.id.btn_exchange_now, R.id.iv_return})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_exchange_now:
                // Exchanges by getId() with an empty second argument. Only a successful reply
                // posts INTEGRAL_REFRESH, and the screen stays open afterwards.
                shopUtil.httpShopIntegralExchange(shopIntegralBean.getId() + "", "", new RequestCallBack() {
                    @Override
                    public void success(Object o) {
                        postEvent(MessageEvent.INTEGRAL_REFRESH);
                    }
                });

                break;
            case R.id.iv_return:
                // The return icon closes the screen, since the title bar and its back arrow are
                // hidden.
                finish();
                break;
        }
    }
}
