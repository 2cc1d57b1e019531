/*
 * Holds a context for the feedback page through XPBaseUtil and adds no behavior of its own.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;

import com.xp.dszb.utils.xp.XPBaseUtil;

/**
 * 意见反馈界面的工具类（提交由 SubmitSuggestAct 直接请求）
 */
public class XPSubmitSuggestUtil extends XPBaseUtil {

    public XPSubmitSuggestUtil(Context context) {
        super(context);
    }
}
