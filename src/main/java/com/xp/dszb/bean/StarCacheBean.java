/*
 * Holds a review draft that callers fill through the setters and by editing the list returned from
 * getImg. File objects cannot go into a Parcel directly, so writeToParcel stores their paths and
 * the Parcel constructor turns each path back into a File.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一件订单商品的评价草稿：星级、文字和要上传的图片，提交评价时逐条发出。只在本地使用，不来自接口。
 */
public class StarCacheBean implements Parcelable {

    private long orderGoodsId;
    private int starNum;
    private String content;
    /** 要上传的评价图片，调用方直接往这个列表里增删（本地文件，不进 JSON：transient） */
    private transient List<File> img = new ArrayList<>();

    public StarCacheBean() {
    }

    public long getOrderGoodsId() {
        return orderGoodsId;
    }

    public void setOrderGoodsId(long orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<File> getImg() {
        return img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 图片按文件路径写入。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderGoodsId);
        dest.writeInt(this.starNum);
        dest.writeString(this.content);
        // Each file is mapped to its path string. An empty image list writes an empty string list,
        // so the reader always gets a list back.
        List<String> paths = new ArrayList<>();
        for (File file : img) {
            paths.add(file.getPath());
        }
        dest.writeStringList(paths);
    }

    protected StarCacheBean(Parcel in) {
        this.orderGoodsId = in.readLong();
        this.starNum = in.readInt();
        this.content = in.readString();
        // img is already an empty ArrayList from its field initializer, so the paths are appended
        // to it. new File only wraps the path; nothing here reads the file.
        for (String path : in.createStringArrayList()) {
            img.add(new File(path));
        }
    }

    public static final Creator<StarCacheBean> CREATOR = new Creator<StarCacheBean>() {
        @Override
        public StarCacheBean createFromParcel(Parcel source) {
            return new StarCacheBean(source);
        }

        @Override
        public StarCacheBean[] newArray(int size) {
            return new StarCacheBean[size];
        }
    };
}
