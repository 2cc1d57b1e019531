/*
 * Bundles the controls and pages of the home screen's bottom navigation so they can be passed as
 * one object; it only holds references and does no work itself. Every array is indexed by tab
 * position, so entry i of the name, icon, container, unread-count, ivOne and fragment arrays all
 * belong to the same tab. The arrays must therefore be created with equal lengths.
 */
package com.xp.dszb.bean;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 主页底部导航用到的控件和页面。各数组由主页创建并按 tab 下标共用，导航工具类往里面填入控件和 Fgm。
 */
public class GuideIndexBean {

    private FragmentActivity activity;
    private TextView[] tvGuideName;
    private ImageView[] imgGuideIcon;
    private LinearLayout[] llGuide;
    private TextView[] tvGuideUnReadNum;
    private LinearLayout llGuideLayout;
    private ViewPager viewPager;
    private Fragment[] fgmList;
    private ImageView[] ivOne;

    /**
     * Keeps the arrays by reference, not as copies, so controls placed into them later by the
     * navigation helper are visible through the getters.
     */
    public GuideIndexBean(FragmentActivity activity, TextView[] tvGuideName, ImageView[] imgGuideIcon,
                          LinearLayout[] llGuide, TextView[] tvGuideUnReadNum, LinearLayout llGuideLayout,
                          ViewPager viewPager, Fragment[] fgmList, ImageView[] ivOne) {
        this.activity = activity;
        this.tvGuideName = tvGuideName;
        this.imgGuideIcon = imgGuideIcon;
        this.llGuide = llGuide;
        this.tvGuideUnReadNum = tvGuideUnReadNum;
        this.llGuideLayout = llGuideLayout;
        this.viewPager = viewPager;
        this.fgmList = fgmList;
        this.ivOne = ivOne;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public TextView[] getTvGuideName() {
        return tvGuideName;
    }

    public ImageView[] getImgGuideIcon() {
        return imgGuideIcon;
    }

    public LinearLayout[] getLlGuide() {
        return llGuide;
    }

    public TextView[] getTvGuideUnReadNum() {
        return tvGuideUnReadNum;
    }

    public LinearLayout getLlGuideLayout() {
        return llGuideLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public Fragment[] getFgmList() {
        return fgmList;
    }

    public ImageView[] getIvOne() {
        return ivOne;
    }
}
