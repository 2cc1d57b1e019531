// Stand-in for Tencent MLVB LiveRoom (com.tencent.liteav.demo.lvb.liveroom.roomutil.im.IMMessageMgr):
// the IM connection. There is no IM server here: initialize logs the user in at once when a user
// id and signature are given and reports the connection to the listener.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.im;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;

public class IMMessageMgr {

    public interface Callback {
        void onError(int errCode, String errInfo);

        void onSuccess(Object... args);
    }

    public interface IMMessageListener {
        void onConnected();

        void onDisconnected();

        void onPusherChanged();

        void onGroupTextMessage(String groupID, String senderID, String userName, String headPic,
                                String net, String message);

        void onGroupCustomMessage(String groupID, String senderID, String message);

        void onC2CCustomMessage(String senderID, String cmd, String message);

        void onGroupDestroyed(String groupID);

        void onDebugLog(String log);

        void onGroupMemberEnter(String groupID, ArrayList<TIMUserProfile> users);

        void onGroupMemberExit(String groupID, ArrayList<TIMUserProfile> users);

        void onForceOffline();
    }

    private IMMessageListener listener;

    public IMMessageMgr(Context context) {
    }

    public void setIMMessageListener(IMMessageListener listener) {
        this.listener = listener;
    }

    public void initialize(String userID, String userSig, int appID, Callback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            callback.onError(-1, "userID and userSig are required");
            return;
        }
        if (listener != null) {
            listener.onConnected();
            listener.onDebugLog("IM login " + userID + " (app " + appID + ")");
        }
        callback.onSuccess();
    }
}
