/*
 * Holds an int id, text fields, an image list and an open URL; each setter stores its argument
 * unchanged and each getter returns it.
 */
package com.xp.dszb.bean;

import java.util.List;

public class CangJingGeBean {
    private int targetId;
    private String title;
    private String label;
    private String shareUrl;
    private String createTime;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getImages; null stays null.
     */
    private List<String> images;
    // 跳转链接
    private String openUrl;

    public void setTargetId(int targetId){
        this.targetId = targetId;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public void setLabel(String label){
        this.label = label;
    }
    public void setShareUrl(String shareUrl){
        this.shareUrl = shareUrl;
    }
    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public void setImages(List<String> images){
        this.images = images;
    }
    /**
     * Reads 0 until setTargetId is called, since int fields default to zero.
     */
    public int getTargetId(){
        return this.targetId;
    }
    public String getTitle(){
        return this.title;
    }
    public String getLabel(){
        return this.label;
    }
    public String getShareUrl(){
        return this.shareUrl;
    }
    public String getCreateTime(){
        return this.createTime;
    }
    public List<String> getImages(){
        return this.images;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
