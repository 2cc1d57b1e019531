/*
 * Runs the app's one-time setup in onCreate: picks the server address first, restores a saved
 * login into UserData, then sets up skinning, activity tracking, push and the LitePal database.
 * restoreSession reads SharedAccount and restores the user only when a saved session id exists.
 */
package com.xp.dszb;

import android.app.Application;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.tools.GsonUtil;
import com.xp.core.common.tools.utils.ActivitiesManager;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.http.api.BaseCloudApi;
import com.xp.dszb.service.MyIntentService;
import com.xp.dszb.service.MyPushService;
import com.zhy.changeskin.SkinManager;

import org.litepal.LitePal;

/**
 * 应用启动时做一次的事：选服务器地址、恢复保存的登录、换肤、记录 Activity、推送、本地数据库。
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 必须在任何 *CloudApi 类加载之前，它们的地址在类加载时按这里选出的服务器生成
        BaseCloudApi.refreshIP(this);
        restoreSession();
        SkinManager.getInstance().init(this);
        // ActivitiesManager receives lifecycle callbacks for each Activity created from here on.
        registerActivityLifecycleCallbacks(ActivitiesManager.getInstance());
        PushManager.getInstance().initialize(this, MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
        // 搜索历史（HistorySearchBean）存在 LitePal 里
        LitePal.initialize(this);
    }

    /**
     * 把保存的会话和用户信息放回内存中的 UserData
     */
    private void restoreSession() {
        SharedAccount account = SharedAccount.getInstance(this);
        String sessionId = account.getSessionId();
        // Without a saved session id nothing is restored, even if user info is stored.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        String userInfo = account.getUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            UserData.getInstance().save(GsonUtil.gsonToBean(userInfo, UserData.class));
        }
        // The session id is applied after the user info, whether or not user info was stored.
        UserData.getInstance().setSessionId(sessionId);
    }
}
