// Stand-in for Tencent MLVB LiveRoom (com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom): one live
// room per process. login records the account; enterRoom plays the room's stream into the given
// view with a TXLivePlayer stand-in; exitRoom stops it. Messages sent into the room go to the
// other viewers, as in the SDK the sender's own listener does not get them back (the app shows its
// own messages from the send callbacks). Messages of other viewers reach the listener through
// deliverRoomTextMsg / deliverRoomCustomMsg, which a test or the stand-in server calls.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MLVBLiveRoom {

    private static final String TAG = "MLVBLiveRoom";
    /** TXLivePlayer play type of an flv stream */
    private static final int PLAY_TYPE_LIVE_FLV = 1;

    private static MLVBLiveRoom instance;

    private final Context context;
    private LoginInfo loginInfo;
    private String selfName;
    private String selfAvatar;
    private IMLVBLiveRoomListener listener;
    private String roomID;
    private TXLivePlayer player;

    private MLVBLiveRoom(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoom(context);
        }
        return instance;
    }

    public void login(LoginInfo loginInfo, IMLVBLiveRoomListener.LoginCallback callback) {
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.userID) || TextUtils.isEmpty(loginInfo.userSig)) {
            callback.onError(-1, "userID and userSig are required");
            return;
        }
        this.loginInfo = loginInfo;
        callback.onSuccess();
    }

    public void setSelfProfile(String userName, String userAvatar) {
        this.selfName = userName;
        this.selfAvatar = userAvatar;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    public void enterRoom(String roomID, String playUrl, TXCloudVideoView view,
                          IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (TextUtils.isEmpty(roomID)) {
            callback.onError(-1, "empty roomID");
            return;
        }
        if (this.roomID != null) {
            stopPlayer();
        }
        player = new TXLivePlayer(context);
        player.setPlayerView(view);
        if (player.startPlay(playUrl, PLAY_TYPE_LIVE_FLV) != 0) {
            player = null;
            callback.onError(-2, "cannot play " + playUrl);
            return;
        }
        this.roomID = roomID;
        Log.i(TAG, userName() + " entered room " + roomID);
        callback.onSuccess();
    }

    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        if (roomID == null) {
            callback.onError(-1, "not in a room");
            return;
        }
        stopPlayer();
        Log.i(TAG, userName() + " left room " + roomID);
        roomID = null;
        callback.onSuccess();
    }

    private void stopPlayer() {
        if (player != null) {
            player.stopPlay(true);
            player = null;
        }
    }

    public void setPause() {
        if (player != null) {
            player.pause();
        }
    }

    public void setResume() {
        if (player != null) {
            player.resume();
        }
    }

    public void sendRoomTextMsg(String userName, String userAvatar, String level, String message,
                                IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        if (roomID == null) {
            if (callback != null) {
                callback.onError(-1, "not in a room");
            }
            return;
        }
        Log.i(TAG, "room " + roomID + " text from " + userName + ": " + message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void sendRoomCustomMsg(String cmd, String userName, String userAvatar, String level, String message,
                                  IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        if (roomID == null) {
            if (callback != null) {
                callback.onError(-1, "not in a room");
            }
            return;
        }
        Log.i(TAG, "room " + roomID + " cmd " + cmd + " from " + userName + ": " + message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * A text message of another viewer arrives in the current room.
     *
     * @return false when not in a room or no listener is set
     */
    public boolean deliverRoomTextMsg(String userID, String userName, String userAvatar, String level,
                                      String message) {
        if (roomID == null || listener == null) {
            return false;
        }
        listener.onRecvRoomTextMsg(roomID, userID, userName, userAvatar, level, message);
        return true;
    }

    /**
     * A custom message (cmd) of another viewer arrives in the current room.
     *
     * @return false when not in a room or no listener is set
     */
    public boolean deliverRoomCustomMsg(String userID, String userName, String userAvatar, String cmd,
                                        String level, String message) {
        if (roomID == null || listener == null) {
            return false;
        }
        listener.onRecvRoomCustomMsg(roomID, userID, userName, userAvatar, cmd, level, message);
        return true;
    }

    /** The current room, null outside a room */
    public String getRoomID() {
        return roomID;
    }

    /** The player of the current room, null outside a room */
    public TXLivePlayer getPlayer() {
        return player;
    }

    private String userName() {
        if (!TextUtils.isEmpty(selfName)) {
            return selfName;
        }
        return loginInfo != null ? loginInfo.userID : "guest";
    }
}
