/*
 * Holds one record of ids, author nick and head, text content, like and favor state, level numbers
 * with titles, an image list and width and height strings, as a plain mutable object. It has no
 * behaviour beyond accessors: setters assign and getters return, with no validation. Unlike the
 * Parcelable beans in this package, it does not implement Parcelable, so it cannot be written to a
 * Parcel as it stands.
 */
package com.xp.dszb.bean;

import java.util.List;

public class QuanZiBean {

    /**
     * targetId and userId are ints, narrower than the long ids in the package's other beans.
     * Values above 2147483647 cannot be held here.
     */
    private int targetId;
    private int userId;
    private String content;
    private String nick;
    private String head;
    private String roomTitle;
    private String vipTitle;
    /**
     * isFavor and isLike are int flags, not booleans. Setting them does not change likeNum, and
     * nothing restricts them to 0 or 1.
     */
    private int isFavor;
    private int isLike;
    private int likeNum;
    private String createTime;
    private List<String> images;
    private int roomLevel;
    private int vipLevel;
    /**
     * width and height are Strings, so any size arithmetic needs parsing by the caller.
     */
    private String width;
    private String height;

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Stores the caller's list reference itself, and getImages returns that same reference.
     * Changes made through either side are therefore visible to the other, and null is accepted.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setRoomLevel(int roomLevel) {
        this.roomLevel = roomLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getImages() {
        return images;
    }

    public int getRoomLevel() {
        return roomLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
