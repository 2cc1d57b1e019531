package com.xp.core.common.tools.viewpager;

/**
 * ViewPager + View 的分页工具。应用里只声明了这个类型的字段（PhotoViewAct 用自己的适配器），
 * 没有调用它的任何方法，所以这里没有成员。
 */
public class ViewPagerViewUtil {
}
