/*
 * Static screen showing the activity_privacy_policy layout under the title 隐私政策; initViewAndUtil
 * and initNetLink do nothing, so no data is loaded.
 */
package com.xp.dszb.ui.login.act;

import android.content.Context;
import android.os.Bundle;

import com.xp.api.util.IntentUtil;
import com.xp.dszb.R;
import com.xp.dszb.base.MyTitleBarActivity;

public class PrivacyPolicyAct extends MyTitleBarActivity {



    @Override
    public void initViewAndUtil() {
    }

    @Override
    public void initNetLink() {
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "隐私政策");
    }

    /**
     * Only a Context is needed; the bundle is empty because the screen reads no extras.
     */
    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, PrivacyPolicyAct.class, bundle);
    }
}
