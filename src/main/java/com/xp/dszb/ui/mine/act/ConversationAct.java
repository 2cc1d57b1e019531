/*
 * Opens the customer-service screen. It inflates activity_conversation, switches the status bar to
 * white font and shows a titled bar with a back arrow, and it does no view or network setup of its
 * own.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

public class ConversationAct extends MyTitleBarActivity {

    @Override
    public void initViewAndUtil() {

    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initTitle() {
        setStatusBarWhiteFont();
        setTitle(true, "客服");
    }

    /*===========按键处理=============*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go straight to the base class handling, unchanged.
        return super.onKeyDown(keyCode, event);
    }

    /*
   *跳转 启动Activity
   */
    public static void actionStart(Context context) {
        // The bundle is empty, since this screen reads no extras.
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ConversationAct.class, bundle);
    }

}
