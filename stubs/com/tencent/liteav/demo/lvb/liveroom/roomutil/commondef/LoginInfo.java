// Stand-in for Tencent MLVB LiveRoom (com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo):
// the account a room login uses.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class LoginInfo {
    public int sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
