/*
 * Describes one live room as loaded on entry, with the streamer's profile, its counts and the play
 * address. Only the watch count, the like count and the follow flag have setters, so they can be
 * changed locally without reloading. Recent chat comes as a list of nested messages, and the
 * list-row type reuses that message type.
 */
package com.xp.dszb.bean;

import java.util.List;

/**
 * 直播间详情。id 为直播间（群组）id，accountId 为主播账号；isFollow 表示当前用户是否已关注；
 * msg 为进入直播间时显示的最近聊天消息。
 */
public class LiveRoomDetailBean {

    /**
     * Kept as a string while accountId is a long, so the two are compared as different types.
     */
    private String id;
    private long accountId;
    private String name;
    private String nick;
    private String head;
    private String image;
    private String address;
    private String anchorIntroduction;
    private String roomIntroduction;
    private String roomNumber;
    private String announcement;
    /**
     * The comment count comes as a string while the watch and like counts are longs, and only the
     * longs can be changed through setters.
     */
    private String commentNum;
    private String playUrl;
    private long watchNumber;
    private long zanNumber;
    private boolean isFollow;
    private List<MsgBean> msg;

    public String getId() {
        return id;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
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

    public String getAddress() {
        return address;
    }

    public String getAnchorIntroduction() {
        return anchorIntroduction;
    }

    public String getRoomIntroduction() {
        return roomIntroduction;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public long getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(long watchNumber) {
        this.watchNumber = watchNumber;
    }

    public long getZanNumber() {
        return zanNumber;
    }

    public void setZanNumber(long zanNumber) {
        this.zanNumber = zanNumber;
    }

    /**
     * Named isIsFollow with the setter setIsFollow, following the field isFollow; callers must use
     * these exact names.
     */
    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    /**
     * 一条直播间聊天消息：发送者昵称、头像、铁粉等级和文字。
     */
    public static class MsgBean {

        /**
         * level is a string, not a number, so it has to be parsed before levels can be compared
         * numerically.
         */
        private String nickName;
        private String headPic;
        private String level;
        private String text;

        public String getNickName() {
            return nickName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getLevel() {
            return level;
        }

        public String getText() {
            return text;
        }
    }
}
