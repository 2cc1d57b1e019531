/*
 * Shows the user's coupons in two tabs, usable and expired, with one list fetched from the server
 * for whichever tab is selected. The shared field flag holds the selected tab. Tapping a tab
 * header sets flag, restyles both headers through changeLayout and refetches through initNetLink,
 * whose callback refills arrayList, the same list the adapter reads. Each row's look and its use
 * button depend on both flag and the coupon's own status, and tapping a row opens
 * CouponDetailsAct. initNetLink relies on mineUtil and recyclerAdapter, which initViewAndUtil
 * creates.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.api.util.RequestCallBack;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.LayoutManagerTool;
import com.xp.core.common.widget.adapter.listadapter.BaseRecyclerAdapter;
import com.xp.core.common.widget.adapter.viewholder.ViewHolder;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.bean.CouponsBean;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.ui.main.util.MineUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCouponsAct extends MyTitleBarActivity {
    @BindView(R.id.tv_unused)
    TextView tvUnused;
    @BindView(R.id.view_line_unused)
    View viewLineUnused;
    @BindView(R.id.rl_usable)
    RelativeLayout rlUsable;
    @BindView(R.id.tv_expired)
    TextView tvExpired;
    @BindView(R.id.view_line_expired)
    View viewLineExpired;
    @BindView(R.id.rl_expired)
    RelativeLayout rlExpired;
    @BindView(R.id.rv_coupons)
    RecyclerView rvCoupons;
    private MineUtil mineUtil;
    /**
     * Tab values, also sent as the request's filter string; EXPIRED is 2, not 1, which matches the
     * status value 2 checked for each coupon in convert.
     */
    private static final int USABLE = 0;
    private static final int EXPIRED = 2;
    private int flag = USABLE;
    private BaseRecyclerAdapter<CouponsBean> recyclerAdapter;
    /**
     * The adapter is handed this list, so it is cleared and refilled in place and never replaced;
     * otherwise the adapter would keep showing the old object.
     */
    private List<CouponsBean> arrayList = new ArrayList<>();

    @Override
    public void initViewAndUtil() {
        mineUtil = new MineUtil(getActivity());
        initRecyclerView();
    }

    @Override
    public void initNetLink() {
        // Captures the tab at request time so a late response can be dropped: request USABLE (0),
        // user taps expired (flag becomes 2), and when the usable response arrives requestFlag !=
        // flag, so it is ignored.
        final int requestFlag = flag;
        // Sends the fixed arguments "1", "999" and 0, with the tab as a string, so the usable tab
        // asks with "0" and the expired tab with "2".
        mineUtil.httpCouponAccountPage("1", "999", String.valueOf(flag), 0, new RequestCallBack() {
            @Override
            public void success(Object obj) {
                // A response with no data object leaves the current list as it is.
                JSONObject jsonObject1 = ((JSONObject) obj).optJSONObject("data");
                if (jsonObject1 != null && requestFlag == flag) {
                    List<CouponsBean> list = GsonUtil.gsonToList(jsonObject1.optJSONArray("list"), CouponsBean.class);
                    arrayList.clear();
                    arrayList.addAll(list);

                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_coupons;
    }

    @Override
    protected void initTitle() {
        setTitle(true,"我的优惠券");
    }

    private void initRecyclerView() {
        new LayoutManagerTool.Builder(getActivity(), rvCoupons).build().linearLayoutMgr();
        recyclerAdapter = new BaseRecyclerAdapter<CouponsBean>(getActivity(), R.layout.item_my_coupons, arrayList) {
            @Override
            public void convert(ViewHolder holder, CouponsBean bean, int position) {
                // These defaults come from the tab; the status checks further down override them
                // for status 0 and 2, while any other status keeps this tab-based choice.
                holder.getView(R.id.tv_usable).setVisibility(flag == USABLE ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_expired).setVisibility(flag == EXPIRED ? View.VISIBLE : View.GONE);
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvDeductionPrice = holder.getView(R.id.tv_deductionPrice);
                TextView tvRestrictPrice = holder.getView(R.id.tv_restrictPrice);
                TextView tvDesc = holder.getView(R.id.tv_desc);
                TextView tvOverTime = holder.getView(R.id.tv_overTime);
                // When coupon is null, none of the texts below are set and only the row click
                // listener is attached.
                final CouponsBean.CouponBean coupon = bean.getCoupon();
                if (coupon != null) {
                    if (!TextUtils.isEmpty(coupon.getName())) {
                        tvName.setText(coupon.getName());
                    } else {
                        tvName.setText("");
                    }
                    tvDeductionPrice.setText("" + coupon.getDeductionPrice());
                    tvRestrictPrice.setText("满" + coupon.getRestrictPrice() + "可用");
                    if (!TextUtils.isEmpty(bean.getOverTime())) {
                        // Keeps at most the first 10 characters of the expiry value: a
                        // 19-character value is cut to 10, while a value of 10 or fewer is shown
                        // whole.
                        tvOverTime.setText("有效期至 " + (bean.getOverTime().length() > 10 ? bean.getOverTime().substring(0, 10) : bean.getOverTime()));
                    } else {
                        tvOverTime.setText("");
                    }
                    // Going by the texts, type 0 is shop goods only, 1 is live room only and 2 is
                    // both; any other type leaves tvDesc unchanged.
                    switch (coupon.getType()) {
                        case 0:
                            tvDesc.setText("本优惠券仅限商城宝贝可用，直播间不可用");
                            break;
                        case 1:
                            tvDesc.setText("本优惠券仅限直播间可用，商城宝贝不可用");
                            break;
                        case 2:
                            tvDesc.setText("本优惠券在直播间、商城宝贝都可用");
                            break;
                        default:
                            break;
                    }


                    TextView tvUsable = holder.getView(R.id.tv_usable);
                    ImageView ivExpired = holder.getView(R.id.iv_expired);
                    if (bean.getStatus() == 0) {
                        tvUsable.setVisibility(View.VISIBLE);
                        ivExpired.setVisibility(View.GONE);
                        // Only status 0 rows get this listener. Types 0 and 2 post
                        // MAIN_TURN_TO_ONE with 1 and close this screen. Type 1 only shows a
                        // toast.
                        tvUsable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (coupon.getType() == 2 || coupon.getType() == 0) {
                                    postEvent(MessageEvent.MAIN_TURN_TO_ONE, 1);
                                    finish();
                                } else {
                                    showToast("直播间使用");
                                }
                            }
                        });
                    } else if (bean.getStatus() == 2) {
                        tvUsable.setVisibility(View.GONE);
                        ivExpired.setVisibility(View.VISIBLE);
                    }
                }

                holder.setOnRootClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the outer bean's couponId, type and overTime rather than fields of
                        // the inner coupon, so this still works when coupon is null.
                        CouponDetailsAct.actionStart(getActivity(), bean.getCouponId(), bean.getType(), bean.getOverTime());
                    }
                });
            }

        };
        rvCoupons.setAdapter(recyclerAdapter);
        // Attached and notified at once, so the list shows empty until the first response refills
        // arrayList.
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * The bundle is empty, so this screen reads no extras.
     */
    public static void actionStart(Context mContext) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(mContext, MyCouponsAct.class, bundle);
    }


    @OnClick({R.id.rl_usable, R.id.rl_expired})
    public void onViewClicked(View view) {
        // Tapping the tab that is already selected still reaches changeLayout and so refetches the
        // list; the inner if only skips a redundant assignment.
        switch (view.getId()) {
            case R.id.rl_usable:
                if (flag != USABLE) {
                    flag = USABLE;
                }
                changeLayout();
                break;
            case R.id.rl_expired:
                if (flag != EXPIRED) {
                    flag = EXPIRED;
                }
                changeLayout();
                break;
            default:
                break;
        }
    }

    private void changeLayout() {
        // The active tab gets colour 333333 and a visible underline; the other gets BBBBBB and a
        // hidden underline.
        ColorUtil.setTextColor(tvUnused, flag == USABLE ? R.color.color333333 : R.color.colorBBBBBB);
        ColorUtil.setTextColor(tvExpired, flag == EXPIRED ? R.color.color333333 : R.color.colorBBBBBB);
        viewLineUnused.setVisibility(flag == USABLE ? View.VISIBLE : View.GONE);
        viewLineExpired.setVisibility(flag == EXPIRED ? View.VISIBLE : View.GONE);
        refreshData();
    }

    private void refreshData() {
        // A refresh is a full request for the current tab, with no paging.
        initNetLink();
    }

}
