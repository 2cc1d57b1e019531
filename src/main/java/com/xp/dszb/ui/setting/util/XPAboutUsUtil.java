/*
 * Holds a context for the About Us page through XPBaseUtil and adds no behavior of its own.
 */
package com.xp.dszb.ui.setting.util;

import android.content.Context;

import com.xp.dszb.utils.xp.XPBaseUtil;

/**
 * 关于我们界面的工具类（内容由 AboutUsAct 直接请求）
 */
public class XPAboutUsUtil extends XPBaseUtil {

    public XPAboutUsUtil(Context context) {
        super(context);
    }
}
