/*
 * Plain data holder for one chat line. TCChatMsgListAdapter reads type to choose colours,
 * senderName and content for the text, and ironValueGrade for the level badge.
 */
package com.xp.dszb.ui.homepage.msg;

/**
 * 直播间聊天列表的一行。
 * type：0 文字消息，1 通知（进入直播间），3 点赞，4 正在付款，5 付款成功，6 主播消息。
 */
public class TCChatEntity {

    private String senderName;
    private String content;
    /**
     * Type 2 has no case in the adapter, so it and any other unlisted value are drawn with the
     * text-message colours.
     */
    private int type;
    /**
     * 发送者的铁粉等级，数字文本
     */
    private String ironValueGrade;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIronValueGrade() {
        return ironValueGrade;
    }

    public void setIronValueGrade(String ironValueGrade) {
        this.ironValueGrade = ironValueGrade;
    }
}
