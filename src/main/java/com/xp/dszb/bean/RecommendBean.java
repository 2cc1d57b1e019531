/*
 * Holds a record of price, stock, sales-count, media, time-string and id fields as a mutable
 * Parcelable with plain accessors. Fields hold whatever the setters or the parcel give them, with
 * no checks, so primitives start at 0 or false and Strings at null. writeToParcel serializes all
 * 36 fields in a fixed order, ending with the two booleans. The protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so a new field must be added to
 * both lists at the same position.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendBean implements Parcelable {

    private int serviceType;
    private String year;
    private String artNo;
    /**
     * The price-like fields are split across types: tagprice, resalePrice and oldPrice are
     * doubles, while price is a String. price is stored, parceled with writeString and returned
     * verbatim, with no numeric parsing.
     */
    private double tagprice;
    private String remark;
    private int recommend;
    private int del;
    private String video;
    private int type;
    private String content;
    private long roomId;
    /**
     * roomId, resaleNum, labelId, id, userId, sellCount, sellCount2 and shopModId are longs and
     * are parceled with writeLong. Stock and the state-like fields are ints.
     */
    private long resaleNum;
    private long labelId;
    private String price;
    private String parameter;
    private double resalePrice;
    private int sellState;
    private long id;
    private int state;
    private int stock;
    private String brand;
    private int ishot;
    private String thumbnail;
    private double oldPrice;
    private String sex;
    private String updateTime;
    private String describe;
    private long userId;
    /**
     * sellCount and sellCount2 are independent longs with their own accessors; nothing here
     * derives one from the other.
     */
    private long sellCount2;
    private String createTime;
    private String name;
    private long sellCount;
    /**
     * collectedNum is a String, unlike the long counters beside it, so it is carried as text
     * through both the accessors and the parcel.
     */
    private String collectedNum;
    private long shopModId;

    /**
     * These two booleans are the only fields whose accessors use the is prefix: the pairs are
     * isCollected()/setCollected(boolean) and isResale()/setResale(boolean). In the parcel they
     * are the last two entries, each written as a single byte.
     */
    private boolean isCollected;
    private boolean isResale;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getArtNo() {
        return artNo;
    }

    public void setArtNo(String artNo) {
        this.artNo = artNo;
    }

    public double getTagprice() {
        return tagprice;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setTagprice(double tagprice) {
        this.tagprice = tagprice;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isResale() {
        return isResale;
    }

    public void setResale(boolean resale) {
        isResale = resale;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getResaleNum() {
        return resaleNum;
    }

    public void setResaleNum(long resaleNum) {
        this.resaleNum = resaleNum;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public double getResalePrice() {
        return resalePrice;
    }

    public void setResalePrice(double resalePrice) {
        this.resalePrice = resalePrice;
    }

    public int getSellState() {
        return sellState;
    }

    public void setSellState(int sellState) {
        this.sellState = sellState;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getIshot() {
        return ishot;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSellCount2() {
        return sellCount2;
    }

    public void setSellCount2(long sellCount2) {
        this.sellCount2 = sellCount2;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSellCount() {
        return sellCount;
    }

    public void setSellCount(long sellCount) {
        this.sellCount = sellCount;
    }

    public String getCollectedNum() {
        return collectedNum;
    }

    public void setCollectedNum(String collectedNum) {
        this.collectedNum = collectedNum;
    }

    public long getShopModId() {
        return shopModId;
    }

    public void setShopModId(long shopModId) {
        this.shopModId = shopModId;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public RecommendBean() {
    }



    /**
     * Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is
     * never reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is written with the Parcel call that matches its Java type. The booleans are the
     * exception, because they are encoded as bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is the contract with the constructor, which reads by position only. For example,
        // if the writeDouble for tagprice were moved after remark, the constructor would read
        // remark's string data where it expects tagprice's double, and every later field would
        // shift.
        dest.writeInt(this.serviceType);
        dest.writeString(this.year);
        dest.writeString(this.artNo);
        dest.writeDouble(this.tagprice);
        dest.writeString(this.remark);
        dest.writeInt(this.recommend);
        dest.writeInt(this.del);
        dest.writeString(this.video);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeLong(this.roomId);
        dest.writeLong(this.resaleNum);
        dest.writeLong(this.labelId);
        dest.writeString(this.price);
        dest.writeString(this.parameter);
        dest.writeDouble(this.resalePrice);
        dest.writeInt(this.sellState);
        dest.writeLong(this.id);
        dest.writeInt(this.state);
        dest.writeInt(this.stock);
        dest.writeString(this.brand);
        dest.writeInt(this.ishot);
        dest.writeString(this.thumbnail);
        dest.writeDouble(this.oldPrice);
        dest.writeString(this.sex);
        dest.writeString(this.updateTime);
        dest.writeString(this.describe);
        dest.writeLong(this.userId);
        dest.writeLong(this.sellCount2);
        dest.writeString(this.createTime);
        dest.writeString(this.name);
        dest.writeLong(this.sellCount);
        dest.writeString(this.collectedNum);
        dest.writeLong(this.shopModId);
        // Each boolean is written as byte 1 for true and byte 0 for false, so true goes out as 1
        // and comes back true, and false goes out as 0 and comes back false.
        dest.writeByte(this.isCollected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isResale ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a bean by reading the parcel in exactly writeToParcel's order, with each read's
     * type matching the write at that position; for example, readDouble for tagprice and readLong
     * for roomId. Because the constructor is protected, code in other packages reaches it through
     * CREATOR.
     */
    protected RecommendBean(Parcel in) {
        this.serviceType = in.readInt();
        this.year = in.readString();
        this.artNo = in.readString();
        this.tagprice = in.readDouble();
        this.remark = in.readString();
        this.recommend = in.readInt();
        this.del = in.readInt();
        this.video = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.roomId = in.readLong();
        this.resaleNum = in.readLong();
        this.labelId = in.readLong();
        // price is read with readString because it was written with writeString, even though the
        // neighbouring resalePrice uses readDouble.
        this.price = in.readString();
        this.parameter = in.readString();
        this.resalePrice = in.readDouble();
        this.sellState = in.readInt();
        this.id = in.readLong();
        this.state = in.readInt();
        this.stock = in.readInt();
        this.brand = in.readString();
        this.ishot = in.readInt();
        this.thumbnail = in.readString();
        this.oldPrice = in.readDouble();
        this.sex = in.readString();
        this.updateTime = in.readString();
        this.describe = in.readString();
        this.userId = in.readLong();
        this.sellCount2 = in.readLong();
        this.createTime = in.readString();
        this.name = in.readString();
        this.sellCount = in.readLong();
        this.collectedNum = in.readString();
        this.shopModId = in.readLong();
        // Comparing with != 0 rather than == 1 means any nonzero byte reads as true, and only a 0
        // byte yields false.
        this.isCollected = in.readByte() != 0;
        this.isResale = in.readByte() != 0;
    }

    /**
     * Android looks up a public static final field named CREATOR to unparcel this type.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<RecommendBean> CREATOR = new Creator<RecommendBean>() {

        @Override
        public RecommendBean createFromParcel(Parcel source) {
            return new RecommendBean(source);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            return new RecommendBean[size];
        }
    };
}
