/*
 * Holds one product comment with its nested reviewer. The like flag and the like count are the
 * only writable fields, kept as strings so the UI can update them locally after a like.
 */
package com.xp.dszb.bean;

/**
 * 商品评论。zan 为 "false" 表示当前用户还没点赞；zanNum 为点赞数（数字字符串）。
 */
public class GoodsCommentBean {

    private String id;
    private String content;
    private int starNum;
    private String createTime;
    private String img1;
    private String img2;
    private String img3;
    /**
     * Tested as text against "false", not as a boolean; a null value is not equal to "false", so
     * the caller decides how null is treated.
     */
    private String zan;
    private String zanNum;
    private UserInfoBean userInfo;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getStarNum() {
        return starNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getZanNum() {
        return zanNum;
    }

    /**
     * Holds a numeric string. After a like the caller writes back the adjusted count, e.g. "7"
     * becomes "8", and changes zan in the same step so the two stay consistent.
     */
    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * 评论者的头像和昵称。
     */
    public static class UserInfoBean {

        private String head;
        private String nick;

        public String getHead() {
            return head;
        }

        public String getNick() {
            return nick;
        }
    }
}
