/*
 * Static screen showing the activity_service_agreement layout under the title 服务协议;
 * initViewAndUtil and initNetLink do nothing, so no data is loaded.
 */
package com.xp.dszb.ui.login.act;

import android.content.Context;
import android.os.Bundle;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

public class ServiceAgreementAct extends MyTitleBarActivity {




    @Override
    public void initViewAndUtil() {
    }

    @Override
    public void initNetLink() {
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_service_agreement;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "服务协议");
    }


    /**
     * Only a Context is needed; the bundle is empty because the screen reads no extras.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ServiceAgreementAct.class, bundle);
    }

}
