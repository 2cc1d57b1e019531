/*
 * Displays the activity_conversation layout under a title bar reading 客服, and adds no view setup
 * or network loading of its own.
 */
package com.xp.dszb.ui.message.act;

import android.view.KeyEvent;

import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

public class ConversationAct extends MyTitleBarActivity{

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
        setTitle(true, "客服");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press goes unchanged to the base activity, so back-key handling stays with the
        // parent class.
        return super.onKeyDown(keyCode, event);
    }
}
