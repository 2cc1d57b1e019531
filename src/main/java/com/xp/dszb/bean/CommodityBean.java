/*
 * Holds one product as parsed from the server, for both detail pages and list rows. Most fields
 * have no setter and no constructor fills them, so their values come from reflective filling such
 * as JSON parsing, and renaming a field changes which key it reads. Only the collected and resale
 * counts, their flags and the live flag are writable, so a tap can be shown locally without
 * reloading. The room field nests a live-room list item, and the list fields nest images,
 * recommendations, SKUs, specs and columns.
 */
package com.xp.dszb.bean;

import java.util.List;

/**
 * 商品详情 / 商品列表项。price 为字符串；collectedNum、resaleNum 为数字字符串，增减时按 long 解析。
 * roomId 非空时表示直播间商品，room 为该直播间；isBroad 表示直播间正在直播。
 * imageState 为 "0" 表示没有详情图。
 */
public class CommodityBean {

    private long id;
    private String name;
    /**
     * Kept as a string while oldPrice and resalePrice are doubles, so callers parse this one
     * before doing arithmetic and format the other two before display.
     */
    private String price;
    private double oldPrice;
    private double resalePrice;
    private String thumbnail;
    /**
     * Six fixed image slots, image0 to image5; an absent slot stays null, so each one is checked
     * before it is loaded.
     */
    private String image0;
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private String imageState;
    private String video;
    private String content;
    private String describe;
    private String remark;
    private String createTime;
    /**
     * Stored as a numeric string that callers parse, adjust and write back, e.g. "12" parses to
     * 12, plus one gives 13, stored as "13"; a null or non-numeric value cannot be parsed.
     */
    private String collectedNum;
    private String resaleNum;
    private long sellCount;
    private int sellState;
    private int serviceType;
    private int stock;
    private long labelId;
    private String roomId;
    private LiveRoomListBean room;
    private List<ImagBean> ownerList;
    private List<ImagBean> detailsList;
    private List<RecommendBean> recommendList;
    private List<SkuBean> skuList;
    private List<SpecBean> specList;
    private List<ColumnListBean> columnList;
    private boolean isBroad;
    private boolean isCollected;
    private boolean isResale;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public double getResalePrice() {
        return resalePrice;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage0() {
        return image0;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getImage4() {
        return image4;
    }

    public String getImage5() {
        return image5;
    }

    public String getImageState() {
        return imageState;
    }

    public String getVideo() {
        return video;
    }

    public String getContent() {
        return content;
    }

    public String getDescribe() {
        return describe;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCollectedNum() {
        return collectedNum;
    }

    /**
     * Stores an already-updated count string and leaves isCollected untouched, so callers change
     * both together.
     */
    public void setCollectedNum(String collectedNum) {
        this.collectedNum = collectedNum;
    }

    public String getResaleNum() {
        return resaleNum;
    }

    public void setResaleNum(String resaleNum) {
        this.resaleNum = resaleNum;
    }

    public long getSellCount() {
        return sellCount;
    }

    public int getSellState() {
        return sellState;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getStock() {
        return stock;
    }

    public long getLabelId() {
        return labelId;
    }

    public String getRoomId() {
        return roomId;
    }

    public LiveRoomListBean getRoom() {
        return room;
    }

    public List<ImagBean> getOwnerList() {
        return ownerList;
    }

    public List<ImagBean> getDetailsList() {
        return detailsList;
    }

    public List<RecommendBean> getRecommendList() {
        return recommendList;
    }

    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public List<SpecBean> getSpecList() {
        return specList;
    }

    public List<ColumnListBean> getColumnList() {
        return columnList;
    }

    public boolean isBroad() {
        return isBroad;
    }

    /**
     * Changes only the local flag; room and its state are not updated.
     */
    public void setBroad(boolean isBroad) {
        this.isBroad = isBroad;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public boolean isResale() {
        return isResale;
    }

    /**
     * Flips only the flag; resaleNum is adjusted separately through setResaleNum.
     */
    public void setResale(boolean isResale) {
        this.isResale = isResale;
    }
}
