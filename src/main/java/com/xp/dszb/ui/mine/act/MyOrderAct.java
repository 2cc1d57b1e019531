/*
 * Hosts the user's orders as five swipeable pages under five tab labels. initViewPager builds one
 * OrderListFgm per label and gives each its order type through a "type" argument. It then hands
 * the pages, the labels and a callback to ViewPagerFgmUtil, and the callback repaints the labels.
 * The page opened first comes from the "index" value that actionStart puts in the bundle.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.viewpager.ViewPagerFgmUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.ui.setting.fgm.OrderListFgm;

/**
 * 我的订单页面
 */

public class MyOrderAct extends MyTitleBarActivity {

    private ViewPagerFgmUtil viewPagerFgmUtil;
    private int index;
    private Fragment[] fragments;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_ship)
    TextView tvShip;
    @BindView(R.id.tv_receipt)
    TextView tvReceipt;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    private TextView[] tvLabel;

    @Override
    public void initViewAndUtil() {
        initViewPager();
        // index picks a page from 0 to 4 in tvLabel order. For example, index 3 opens the receipt
        // tab, whose page has type 7.
        viewPager.setCurrentItem(index);
    }

    private void initViewPager() {
        // The order of these labels fixes the page order and the meaning of index.
        tvLabel = new TextView[]{tvAll, tvPay, tvShip, tvReceipt, tvEvaluation};
        fragments = new Fragment[tvLabel.length];
        // Matched to tvLabel by position: all gets -1, pay 0, ship 2, receipt 7 and evaluation 8.
        int[] orderType = new int[]{-1, 0, 2, 7, 8};
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = new OrderListFgm();
            Bundle bundle = new Bundle();
            bundle.putInt("type", orderType[i]);
            fragments[i].setArguments(bundle);
        }
        viewPagerFgmUtil = new ViewPagerFgmUtil(getActivity());
        viewPagerFgmUtil.init(viewPager, fragments, tvLabel, new ViewPagerFgmUtil.TabBarCallBack() {
            @Override
            public void changeTabBar(int position) {
                changeTabBarView(position);
            }
        });
    }

    private void changeTabBarView(int position) {
        for (int i = 0; i < tvLabel.length; i++) {
            // Only the selected label gets the accent colour and an underline drawn below it.
            // Every other label is reset to grey with no drawable.
            if (i == position) {
                ColorUtil.setTextColor(tvLabel[i], R.color.color53D1A3);
                tvLabel[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_53d1a3_5_line));
            } else {
                ColorUtil.setTextColor(tvLabel[i], R.color.color888888);
                tvLabel[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    @Override
    public void initNetLink() {
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的订单");
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Bundle.getInt returns 0 when the key is absent, so the first tab opens by default.
        index = bundle.getInt("index");
    }

    public static void actionStart(Context context, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        IntentUtil.intentToActivity(context, MyOrderAct.class, bundle);
    }
}
