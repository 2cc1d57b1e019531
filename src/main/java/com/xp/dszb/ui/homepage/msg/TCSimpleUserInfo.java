/*
 * Plain data holder: the constructor copies its four string arguments into public fields, which
 * callers may then read or overwrite directly.
 */
package com.xp.dszb.ui.homepage.msg;

/**
 * 直播间消息里带的发送者资料
 */
public class TCSimpleUserInfo {

    public String userid;
    public String nickname;
    public String headpic;
    /**
     * 铁粉等级，数字文本，例如 "3"
     */
    public String ironValueLevel;

    public TCSimpleUserInfo(String userId, String nickname, String headpic, String ironValueLevel) {
        this.userid = userId;
        this.nickname = nickname;
        this.headpic = headpic;
        this.ironValueLevel = ironValueLevel;
    }
}
