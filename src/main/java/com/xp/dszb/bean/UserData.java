/*
 * Keeps the signed-in user in one shared instance, created lazily and under a lock by getInstance.
 * The getters read from that instance, and clear sets all seven fields back to null.
 */
package com.xp.dszb.bean;

/**
 * 内存中的当前用户与会话。登录接口返回的 data 用 Gson 解析成 UserData 后 save 进单例；
 * 退出登录或会话失效时 clear。
 */
public class UserData {

    private static UserData userData;

    /** 用户 id */
    private String id;
    private String sessionId;
    /** 头像 */
    private String head;
    /** 昵称 */
    private String nick;
    private String mobile;
    /** 登录后首页弹出一次的优惠券图片 */
    private String couponPic;
    /** 服务端返回 "0" 表示本次登录为新注册 */
    private String qqId;

    public static synchronized UserData getInstance() {
        if (userData == null) {
            userData = new UserData();
        }
        return userData;
    }

    /**
     * 把登录返回的用户信息存入单例
     */
    public void save(UserData data) {
        // A null argument leaves the current session as it is; it does not clear it.
        if (data == null) return;
        // Copies field by field instead of replacing the singleton, so references held elsewhere
        // see the new values.
        id = data.id;
        sessionId = data.sessionId;
        head = data.head;
        nick = data.nick;
        mobile = data.mobile;
        couponPic = data.couponPic;
        qqId = data.qqId;
    }

    /**
     * 清空会话和用户信息
     */
    public void clear() {
        id = null;
        sessionId = null;
        head = null;
        nick = null;
        mobile = null;
        couponPic = null;
        qqId = null;
    }

    public String getId() {
        return id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCouponPic() {
        return couponPic;
    }

    public void setCouponPic(String couponPic) {
        this.couponPic = couponPic;
    }

    public String getQqId() {
        return qqId;
    }
}
