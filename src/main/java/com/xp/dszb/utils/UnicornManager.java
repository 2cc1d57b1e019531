/*
 * Opens the app's customer service chat page. The two setup methods fill static fields with a
 * title and the current user's id and nick, and inToUnicorn logs them and starts ConversationAct.
 * The stored values appear only in the log line; ConversationAct.actionStart receives just the
 * context.
 */
package com.xp.dszb.utils;

import android.content.Context;

import com.xp.core.common.tools.log.LogUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.ui.mine.act.ConversationAct;

/**
 * 在线客服入口。没有客服聊天 SDK，会话在应用自己的客服页 ConversationAct 里进行；
 * 这里记下客服页的标题和当前用户的资料，进入时带着它们打开客服页。
 */
public class UnicornManager {

    private static final String TAG = "UnicornManager";

    private static String title;
    private static String userId;
    private static String userNick;

    /**
     * 客服界面设置：会话页标题
     */
    public static void setUiCustomization() {
        // Stays null until this is called.
        title = "客服";
    }

    /**
     * 客服看到的用户资料：取当前登录用户
     */
    public static void setUnicornUserInfo() {
        UserData userData = UserData.getInstance();
        // Copies the user's values at call time; a later login change is not picked up until this
        // runs again.
        userId = String.valueOf(userData.getId());
        userNick = userData.getNick();
    }

    /**
     * 进入客服会话
     */
    public static void inToUnicorn(Context context) {
        // If the setup methods were not called first, the fields print as "null" here.
        LogUtil.i(TAG, "open " + title + " for user " + userId + " (" + userNick + ")");
        ConversationAct.actionStart(context);
    }
}
