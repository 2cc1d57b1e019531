/*
 * Read-only pair of avatar and nickname strings, with no setters.
 */
package com.xp.dszb.bean;

/**
 * 评论者的头像和昵称。
 */
public class BaseUserInfoBean {

    private String head;
    private String nick;

    public String getHead() {
        return head;
    }

    public String getNick() {
        return nick;
    }
}
