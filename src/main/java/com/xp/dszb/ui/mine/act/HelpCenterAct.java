/*
 * Help-centre screen with a titled bar. Its one action, the online-service entry, starts a
 * conversation through the CommonUtil made in initViewAndUtil.
 */
package com.xp.dszb.ui.mine.act;

import android.content.Context;
import android.os.Bundle;

import butterknife.OnClick;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;
import com.xp.dszb.utils.CommonUtil;

public class HelpCenterAct extends MyTitleBarActivity {
    private CommonUtil commonUtil;


    @Override
    public void initViewAndUtil() {
        commonUtil = new CommonUtil(getActivity());
    }

    @Override
    public void initNetLink() {

    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "帮助中心");

    }

    /**
     * Opens the screen with an empty extras bundle.
     */
    public static void actionStart(Context context) {
        IntentUtil.intentToActivity(context, HelpCenterAct.class, new Bundle());
    }

    @OnClick(R.id.tv_online_service)
    public void onViewClicked() {
        // commonUtil is only set in initViewAndUtil, so clicks rely on that having run.
        commonUtil.startConversation();

    }
}
