/*
 * Builds the main screen's bottom tab bar from the UIConfig arrays, with one inflated tab view and
 * one new fragment per entry in GUIDE_FGM, all stored in GuideIndexBean's arrays. The ViewPager
 * gets a FragmentPagerAdapter over those fragments. Tab taps and swipes both end in selectTab,
 * which records currentID and restyles every tab. Styling prefers skin resources found by name and
 * falls back to the app's own. initGuide must run first, since the other methods read the views it
 * fills in.
 */
package com.xp.dszb.ui.main.util;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.dszb.R;
import com.xp.dszb.bean.GuideIndexBean;
import com.xp.dszb.config.change.UIConfig;
import com.xp.dszb.utils.SkinUtil;
import com.xp.dszb.utils.xp.XPBaseUtil;

/**
 * 主页底部导航：按 UIConfig 生成各个 tab 和对应的 Fgm，点 tab 或滑动切换页面，选中的 tab 换图标和文字颜色
 */
public class XPGuideIndexUtil extends XPBaseUtil {

    /** 当前选中的 tab */
    public int currentID = 0;

    /**
     * Supplies the activity, the bar layout, the ViewPager and the per-tab arrays. initGuide
     * writes into those arrays by index, so each must be at least as long as UIConfig.GUIDE_FGM.
     */
    private GuideIndexBean bean;

    public XPGuideIndexUtil(GuideIndexBean bean) {
        super(bean.getActivity());
        this.bean = bean;
    }

    public void initGuide(FragmentActivity act) {
        LinearLayout llGuideLayout = bean.getLlGuideLayout();
        // Clearing first means a second initGuide call rebuilds the bar instead of adding another
        // row of tabs.
        llGuideLayout.removeAllViews();
        for (int i = 0; i < UIConfig.GUIDE_FGM.length; i++) {
            View item = LayoutInflater.from(act).inflate(R.layout.item_main_guide, llGuideLayout, false);
            // Width 0 with weight 1 splits the bar evenly; with four tabs, each takes a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            llGuideLayout.addView(item, params);
            bean.getLlGuide()[i] = (LinearLayout) item;
            bean.getTvGuideName()[i] = item.findViewById(R.id.tv_guide_name);
            bean.getImgGuideIcon()[i] = item.findViewById(R.id.img_guide_icon);
            bean.getTvGuideUnReadNum()[i] = item.findViewById(R.id.tv_guide_unread_num);
            bean.getIvOne()[i] = item.findViewById(R.id.iv_one);
            bean.getTvGuideName()[i].setText(UIConfig.GUIDE_NAME[i]);
            bean.getFgmList()[i] = newFragment(i);
            // The click listener captures this final copy of i.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeViewPagerIndex(index);
                }
            });
        }

        // All fragments are created up front, so the adapter only hands out existing instances.
        final Fragment[] fgmList = bean.getFgmList();
        ViewPager viewPager = bean.getViewPager();
        viewPager.setAdapter(new FragmentPagerAdapter(act.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fgmList[position];
            }

            @Override
            public int getCount() {
                return fgmList.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private Fragment newFragment(int index) {
        try {
            // Each fragment class needs an accessible no-argument constructor. Otherwise the
            // checked exception is rethrown unchecked and initGuide fails.
            return UIConfig.GUIDE_FGM[index].newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 切换到第 index 页
     */
    public void changeViewPagerIndex(int index) {
        // Passing false jumps without animation. selectTab is also called directly, since
        // onPageSelected does not fire when the index is already the current page.
        bean.getViewPager().setCurrentItem(index, false);
        selectTab(index);
    }

    /**
     * 换肤后重新显示 tab
     */
    public void updata() {
        // Reapplies the current selection so the icons and colours are looked up again in the
        // active skin.
        selectTab(currentID);
    }

    private void selectTab(int index) {
        currentID = index;
        for (int i = 0; i < UIConfig.GUIDE_FGM.length; i++) {
            showTab(i, i == index);
        }
    }

    /**
     * 有皮肤时用皮肤里同名的图标和 colorPrimary
     */
    private void showTab(int i, boolean selected) {
        SkinUtil skinUtil = SkinUtil.getInstance(getActivity());
        Resources resources = getActivity().getResources();
        // The app icon's resource entry name is the key looked up in the skin, so a skin icon must
        // use the same name.
        int iconId = selected ? UIConfig.GUIDE_SELECTED_ICON[i] : UIConfig.GUIDE_NORMAL_ICON[i];
        String iconName = resources.getResourceEntryName(iconId);
        ImageView imgIcon = bean.getImgGuideIcon()[i];
        if (skinUtil.isDrawable(iconName)) {
            imgIcon.setImageDrawable(skinUtil.getDrawable(iconName));
        } else {
            imgIcon.setImageResource(iconId);
        }
        TextView tvName = bean.getTvGuideName()[i];
        // Unselected tabs always use the fixed grey and ignore the skin. Only the selected tab
        // takes the skin's colorPrimary, falling back to the app's colorPrimary.
        if (!selected) {
            tvName.setTextColor(resources.getColor(R.color.color999999));
        } else if (skinUtil.isColor("colorPrimary")) {
            tvName.setTextColor(skinUtil.getColor("colorPrimary"));
        } else {
            tvName.setTextColor(resources.getColor(R.color.colorPrimary));
        }
    }
}
