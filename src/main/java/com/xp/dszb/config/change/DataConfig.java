/*
 * Gathers the two navigation targets in one place, so other code opens the home and login screens
 * through these methods.
 */
package com.xp.dszb.config.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xp.dszb.ui.login.act.LoginAct;
import com.xp.dszb.ui.main.act.MainAct;

/**
 * 跳转配置：主页面和登录页面。
 */
public class DataConfig {

    /** 登录页面（登录框、被挤下线、会话失效时打开） */
    public static final Class<? extends Activity> LOGIN_CLASS = LoginAct.class;

    /**
     * 回到主页面：已在栈里的 MainAct 被带到前面，它上面的页面关闭
     */
    public static void turnToMain(Context context) {
        Intent intent = new Intent(context, MainAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context starts the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开登录页面
     */
    public static void turnToLogin(Context context) {
        Intent intent = new Intent(context, LOGIN_CLASS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
