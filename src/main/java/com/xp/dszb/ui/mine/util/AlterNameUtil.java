/*
 * Sends a nickname change for the current session. On success the new nick goes, in order, to the
 * callback, an ALTER_NICK event, SharedAccount storage and the UserData singleton, and then
 * finish() is called.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.api.util.SharedAccount;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class AlterNameUtil extends XPBaseUtil{

    public AlterNameUtil(Context context) {
        super(context);
    }

    /**
     * Only the nick argument is set; the two other fields of the update go as null. nick is final
     * so the listener can post and store it.
     */
    public void alterNick(final String nick, final RequestCallBack requestCallBack){
        HttpCenter.getInstance(getContext())
                .getUserHttpTool()
                .httpAccountUserUpdateInformation(getSessionId(), nick, null, null,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                // The callback runs first, so while it executes, SharedAccount and
                                // UserData still hold the previous nick.
                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }

                                //postEvent
                                AlterNameUtil.this.postEvent(MessageEvent.ALTER_NICK, nick);

                                //save nick
                                SharedAccount.getInstance(AlterNameUtil.this.getContext()).saveUserName(nick);

                                //更新
                                UserData.getInstance().setNick(nick);

                                AlterNameUtil.this.finish();
                            }
                        });
    }
}
