/*
 * One row of the live-room list, also nested inside a product. Only state is writable, so a list
 * can mark a room live or offline locally. Its msg reuses the detail bean's message type, so the
 * same code can read chat from either bean.
 */
package com.xp.dszb.bean;

/**
 * 直播间列表项。state 为 0 表示直播中，2 表示不在线；msg 为直播间最新的一条聊天消息。
 */
public class LiveRoomListBean {

    private String id;
    private String name;
    private String desc;
    private String nick;
    private String head;
    private String image;
    private String image2;
    private String address;
    /**
     * A long count with no setter here, unlike the detail bean, where the watch count can be
     * updated.
     */
    private long watchNumber;
    private int state;
    private LiveRoomDetailBean.MsgBean msg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getImage() {
        return image;
    }

    public String getImage2() {
        return image2;
    }

    public String getAddress() {
        return address;
    }

    public long getWatchNumber() {
        return watchNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public LiveRoomDetailBean.MsgBean getMsg() {
        return msg;
    }
}
