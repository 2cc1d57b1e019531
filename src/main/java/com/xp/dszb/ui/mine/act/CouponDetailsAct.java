/*
 * Shows the details of one coupon the user holds. actionStart packs the account id, type and
 * expiry text, and initData unpacks them. initNetLink then asks MineUtil for the coupon by id and
 * type, and bindDataToView fills the text views from the "data" object of the reply. The expiry
 * shown comes from the starting bundle rather than from the reply, and a status of 2 changes the
 * use button.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.DateUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CouponsBean;
import com.xp.dszb.ui.main.util.MineUtil;

import org.json.JSONObject;

public class CouponDetailsAct extends MyTitleBarActivity {

    @Override
    public void initViewAndUtil() {
        mineUtil = new MineUtil(this);
        initTitle();
    }

    @Override
    public void initNetLink() {
        // The detail request is skipped only when accountId is -1.
        if(accountId != -1){
            mineUtil.httpCouponAccountDetail(String.valueOf(accountId), String.valueOf(type), new RequestCallBack() {
                @Override
                public void success(Object o) {
                    JSONObject jsonObject = (JSONObject) o;
                    // Only the "data" object of the reply is mapped into a CouponBean, and
                    // bindDataToView ignores a null result.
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
            // The deduction price is shown as plain number text. The restriction reads 满X可用, e.g.
            // restrictPrice 100 gives 满100可用.
            tvDeductionPrice.setText(couponBean.getDeductionPrice() + "");
            tvRestrictPrice.setText("满" + couponBean.getRestrictPrice() + "可用");
            // An empty expiry leaves the layout's default text in place.
            if(!TextUtils.isEmpty(overTime)){
                tvOverTime.setText("有效期至 " + DateUtil.formatString3(overTime));
            }

            // Type 0 limits use to mall items, 1 limits it to live rooms and 2 allows both. Any
            // other value keeps the current description.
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
            // The status is kept in a field for onViewClicked. Status 2 swaps the use button's
            // background for fillet_all_dddddd_50 and clears its label.
            status = couponBean.getStatus();
            if(status == 2){
                tvUseNow.setBackgroundResource(R.drawable.fillet_all_dddddd_50);
                tvUseNow.setText("");
            }
        }
    }

    private MineUtil mineUtil;

    /**
     * -1 means no coupon to load, and initData overwrites it with the value from the bundle.
     */
    private int accountId = -1;

    private int type = 0;

    @Override
    protected int layoutResID() {
        return R.layout.activity_coupon_details;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        accountId = bundle.getInt("accountId");
        type = bundle.getInt("type");
        overTime = bundle.getString("overTime");
    }

    @Override
    protected void initTitle() {
        setTitle(true, "优惠券详情");
        setTitleBarBackgroundColor(R.color.color4ECB9D);
        setStatusBarColor(R.color.color4ECB9D);
    }

    @BindView(R.id.tv_deductionPrice)
    TextView tvDeductionPrice;

    @BindView(R.id.tv_restrictPrice)
    TextView tvRestrictPrice;

    @BindView(R.id.tv_overTime)
    TextView tvOverTime;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.tv_use_now)
    TextView tvUseNow;

    @BindView(R.id.tv_name)
    TextView tvName;

    private String overTime = "";

    /**
     * overDate is passed through as raw text and is formatted only when displayed.
     */
    public static void actionStart(Context activity, int accountId, int type, String overDate){
        Bundle bundle = new Bundle();
        bundle.putInt("accountId",accountId);
        bundle.putInt("type",type);
        bundle.putString("overTime",overDate);
        IntentUtil.intentToActivity(activity, CouponDetailsAct.class,bundle);
    }

    private int status = 0;

    @OnClick(R.id.tv_use_now)
    public void onViewClicked() {
        switch (status) {
            case 0:
                break;
        }
    }
}
