/*
 * Holds one notice message, parsed from the server and handed to other screens as a Parcelable. It
 * has no setters, so a receiving screen gets the fields exactly as they were parsed.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条通知消息：type 为消息类型，noticeId 为空时不需要标记已读，content 为 HTML 内容。
 */
public class MessageBean implements Parcelable {

    private String noticeId;
    private String title;
    private String content;
    private String image;
    private int type;
    private String createTime;

    public MessageBean() {
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Holds HTML markup, so it needs an HTML-capable view or parser to show as formatted text
     * rather than raw tags.
     */
    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings and one int are written in this fixed order. The Parcel constructor reads
        // the same sequence, and a mismatch would shift every later field.
        dest.writeString(this.noticeId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeInt(this.type);
        dest.writeString(this.createTime);
    }

    protected MessageBean(Parcel in) {
        this.noticeId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.type = in.readInt();
        this.createTime = in.readString();
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
