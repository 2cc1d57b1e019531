/*
 * Detail screen for one notification: it sets its layout and an empty title text, loads nothing,
 * and actionStart opens it with an empty Bundle.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

/**
 * 通知详情
 */
public class NotificationInfoAct extends MyTitleBarActivity {

    @Override
    public void initViewAndUtil() {

    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_notification_info;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "");
    }

    public static void actionStart(Context mContext) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(mContext, NotificationInfoAct.class, bundle);
    }
}
