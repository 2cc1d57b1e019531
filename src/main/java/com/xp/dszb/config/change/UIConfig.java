/*
 * Supplies the bottom navigation as four parallel arrays of five entries. Entry i of each array
 * describes the same tab, so adding, removing or reordering a tab means changing every array at
 * the same index.
 */
package com.xp.dszb.config.change;

import android.support.v4.app.Fragment;

import com.xp.dszb.R;
import com.xp.dszb.ui.main.fgm.CangJingGeFgm;
import com.xp.dszb.ui.main.fgm.CuiYouQuanFgm;
import com.xp.dszb.ui.main.fgm.HomePageFgm;
import com.xp.dszb.ui.main.fgm.MineFgm;
import com.xp.dszb.ui.main.fgm.ShoppingFgm;

/**
 * 主页面底部导航：名称、图标（未选中 / 选中）、页面，四个数组下标一一对应。
 * 下标 2 为购物页，MainAct 在它上面显示购物车角标。
 */
public class UIConfig {

    public static final String[] GUIDE_NAME = {"首页", "翠友圈", "购物", "藏经阁", "我的"};

    public static final int[] GUIDE_NORMAL_ICON = {
            R.drawable.tab_home,
            R.drawable.tab_circle,
            R.drawable.tab_cart,
            R.drawable.tab_sort,
            R.drawable.tab_user
    };

    public static final int[] GUIDE_SELECTED_ICON = {
            R.drawable.tab_home_pre,
            R.drawable.tab_circle_pre,
            R.drawable.tab_cart_pre,
            R.drawable.tab_sort_pre,
            R.drawable.tab_user_pre
    };

    /**
     * Java cannot create generic arrays directly, so a raw Class array is assigned and the
     * unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    public static final Class<? extends Fragment>[] GUIDE_FGM = new Class[]{
            HomePageFgm.class,
            CuiYouQuanFgm.class,
            ShoppingFgm.class,
            CangJingGeFgm.class,
            MineFgm.class
    };
}
