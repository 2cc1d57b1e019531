/*
 * Same five-tab pager as the order screen, but each page is a ResaleListFgm, and MyStoreAct opens
 * this screen from its order shortcuts. Each page receives a "type" argument by position.
 * ViewPagerFgmUtil switches the pages, and the callback recolours the labels. The start page comes
 * from the "index" value in the launch bundle.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.base.ColorUtil;
import com.xp.core.common.tools.viewpager.ViewPagerFgmUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.ui.setting.fgm.ResaleListFgm;

/**
 * 我的订单页面
 */

public class MyResaleAct extends MyTitleBarActivity {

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
        // index follows tvLabel order, so MyStoreAct's index 2 opens the ship tab and index 3
        // opens the receipt tab.
        viewPager.setCurrentItem(index);
    }

    private void initViewPager() {
        tvLabel = new TextView[]{tvAll, tvPay, tvShip, tvReceipt, tvEvaluation};
        fragments = new Fragment[tvLabel.length];
        // Types are assigned by position: -1, 0, 2, 7 and 8 for all, pay, ship, receipt and
        // evaluation. Each value is passed to its ResaleListFgm as the "type" argument.
        int[] orderType = new int[]{-1, 0, 2, 7, 8};
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = new ResaleListFgm();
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
            // Only the chosen label gets the accent colour and underline. The rest become grey
            // with no drawable.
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
        return R.layout.activity_my_resale;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "我的订单");
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Defaults to 0, the first tab, when the bundle has no "index".
        index = bundle.getInt("index");
    }

    public static void actionStart(Context context, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        IntentUtil.intentToActivity(context, MyResaleAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields, which initViewPager needs to build tvLabel.
        ButterKnife.bind(this);
    }
}
