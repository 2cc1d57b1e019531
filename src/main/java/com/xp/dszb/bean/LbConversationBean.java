/*
 * An immutable chat line for the live room, built in code from a sender and a text rather than
 * parsed, and it has no setters.
 */
package com.xp.dszb.bean;

/**
 * 直播间聊天区的一条消息：name 为发送者（或提示前缀），content 为内容。
 */
public class LbConversationBean {

    private String name;
    private String content;

    public LbConversationBean(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
