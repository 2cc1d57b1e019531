/*
 * Updates the user's avatar and sex through HttpCenter's user tool for the current session. The
 * new avatar URL from the server is posted as ALTER_AVATAR, stored in SharedAccount and set on
 * UserData before the callback runs. A sex change only posts ALTER_SEX with the value sent and
 * then calls back.
 */
package com.xp.dszb.ui.mine.util;

import android.content.Context;

import com.xp.api.util.RequestCallBack;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.base.StringUtil;
import com.xp.dszb.bean.UserData;
import com.xp.dszb.config.MessageEvent;
import com.xp.dszb.http.HttpCenter;
import com.xp.dszb.listener.LoadingErrorResultListener;
import com.xp.dszb.utils.xp.XPBaseUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * 我的信息
 */
public class MineInfoUtil extends XPBaseUtil{

    public MineInfoUtil(Context context) {
        super(context);
    }

    /**
     * 修改头像
     * @param avatar
     */
    public void alterAvatar(File avatar, final RequestCallBack requestCallBack){
        // The avatar File fills the second field slot, with the nick and third fields left null;
        // AlterNameUtil uses the same update call for nicknames.
        HttpCenter.getInstance(getContext())
                .getUserHttpTool()
                .httpAccountUserUpdateInformation(getSessionId(), null, avatar, null,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {
                                System.out.println("obj:" + obj);
                                // The data string in the response is taken as the avatar URL. When
                                // it is empty or absent, the handler returns early, so there is no
                                // event, no storage and no callback.
                                String avatarUrl = obj.optString("data");
                                if (StringUtil.isEmpty(avatarUrl)) {
                                    return;
                                }

                                //postEvent
                                MineInfoUtil.this.postEvent(MessageEvent.ALTER_AVATAR, avatarUrl);

                                //save avatar
                                SharedAccount.getInstance(MineInfoUtil.this.getContext()).saveUserAvatar(avatarUrl);

                                //更新
                                UserData.getInstance().setHead(avatarUrl);

                                // The callback runs last, after SharedAccount and UserData already
                                // hold the new URL.
                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }
                            }
                        });
    }


    /**
     * 修改性别
     * @param sex
     * @param requestCallBack
     */
    public void alterSex(final int sex, final RequestCallBack requestCallBack){
        // Uses httpUpdateUserInfo, not the update call used for the avatar. sex is final so the
        // listener can post it, and nothing is stored locally.
        HttpCenter.getInstance(getContext())
                .getUserHttpTool()
                .httpUpdateUserInfo(getSessionId(), null, sex, null,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int vId, JSONObject obj, Object[] datas) {

                                //postEvent
                                MineInfoUtil.this.postEvent(MessageEvent.ALTER_SEX, sex);

                                if (requestCallBack != null) {
                                    requestCallBack.success(obj);
                                }
                            }
                        });
    }
}
