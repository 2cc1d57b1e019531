/*
 * Connects a ViewPager that holds a fixed Fragment array to optional label views and a tab-style
 * callback. init sets the adapter and sends each label click to its page. It also reports every
 * page change, and the starting page, to the callback so the labels can be restyled.
 */
package com.xp.core.common.tools.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

/**
 * ViewPager + Fragment 的标签页：点击第 i 个标签切到第 i 页，翻页时回调 changeTabBar 让界面改标签样式
 */
public class ViewPagerFgmUtil {

    private final FragmentActivity activity;

    /**
     * @param context 必须是 FragmentActivity
     */
    public ViewPagerFgmUtil(Context context) {
        // Any other Context makes this cast throw ClassCastException.
        this.activity = (FragmentActivity) context;
    }

    /**
     * @param tvLabel 标签，可以为 null（没有标签栏）
     */
    public void init(final ViewPager viewPager, final Fragment[] fragments, TextView[] tvLabel, final TabBarCallBack callBack) {
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages are the caller's own fragment instances, looked up by index whenever the
                // adapter asks for one.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        if (tvLabel != null) {
            for (int i = 0; i < tvLabel.length; i++) {
                // Copied into a final local so that each listener keeps its own index.
                final int position = i;
                tvLabel[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (callBack != null) callBack.changeTabBar(position);
            }
        });
        // onPageSelected does not fire for the page shown at setup, so the callback is called once
        // here to style the starting tab.
        if (callBack != null) callBack.changeTabBar(viewPager.getCurrentItem());
    }

    public interface TabBarCallBack {
        /**
         * 当前页变为 position
         */
        void changeTabBar(int position);
    }
}
