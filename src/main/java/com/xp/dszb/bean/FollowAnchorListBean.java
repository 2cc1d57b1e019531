/*
 * Carries room and anchor details, mostly as strings with two ints, and implements Parcelable so
 * instances can pass through an Android Parcel. writeToParcel writes every field in a fixed order,
 * and the Parcel constructor, which CREATOR calls to rebuild an object, reads them back in that
 * same order; the two sequences must stay in step. The remaining accessors just read or write one
 * field.
 */
package com.xp.dszb.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowAnchorListBean implements Parcelable {

    private String image;
    private int isRecommend;
    private String address;
    /**
     * Fields named as numbers, such as roomNumber, peakNumber and watchNumber, are Strings, so any
     * arithmetic needs parsing by the caller.
     */
    private String roomNumber;
    private String peakNumber;
    private String robotNumber;
    private String zanNumber;
    private String followNumber;
    private String anchorIntroduction;
    private String roomIntroduction;
    private String roomRecordId;
    /**
     * accountId and id are strings here, unlike the int ids in other beans of this package.
     */
    private String accountId;
    private String createTime;
    private String name;
    private String id;
    /**
     * state is one of only two int fields, so it goes through readInt and writeInt rather than the
     * string calls.
     */
    private int state;
    private String desc;
    private String announcement;
    private String watchNumber;
    private String nick;
    private String head;

    /**
     * Reads fields in exactly the order writeToParcel writes them; for example, the second read is
     * readInt for isRecommend because the second write is writeInt. Adding a field means inserting
     * it at the same position in both methods, or later values land in the wrong fields. The class
     * declares no other constructor.
     */
    protected FollowAnchorListBean(Parcel in) {
        // Parcel.readString returns null where null was written, so unset strings come back as
        // null.
        image = in.readString();
        isRecommend = in.readInt();
        address = in.readString();
        roomNumber = in.readString();
        peakNumber = in.readString();
        robotNumber = in.readString();
        zanNumber = in.readString();
        followNumber = in.readString();
        anchorIntroduction = in.readString();
        roomIntroduction = in.readString();
        roomRecordId = in.readString();
        accountId = in.readString();
        createTime = in.readString();
        name = in.readString();
        id = in.readString();
        // state is read here, between id and desc, matching its place in writeToParcel.
        state = in.readInt();
        desc = in.readString();
        announcement = in.readString();
        watchNumber = in.readString();
        nick = in.readString();
        head = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unmarshalling, so it must
     * keep that name and type.
     */
    public static final Creator<FollowAnchorListBean> CREATOR = new Creator<FollowAnchorListBean>() {
        @Override
        public FollowAnchorListBean createFromParcel(Parcel in) {
            return new FollowAnchorListBean(in);
        }

        @Override
        public FollowAnchorListBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new FollowAnchorListBean[size];
        }
    };

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getPeakNumber() {
        return peakNumber;
    }

    public void setPeakNumber(String peakNumber) {
        this.peakNumber = peakNumber;
    }

    public String getRobotNumber() {
        return robotNumber;
    }

    public void setRobotNumber(String robotNumber) {
        this.robotNumber = robotNumber;
    }

    public String getZanNumber() {
        return zanNumber;
    }

    public void setZanNumber(String zanNumber) {
        this.zanNumber = zanNumber;
    }

    public String getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(String followNumber) {
        this.followNumber = followNumber;
    }

    public String getAnchorIntroduction() {
        return anchorIntroduction;
    }

    public void setAnchorIntroduction(String anchorIntroduction) {
        this.anchorIntroduction = anchorIntroduction;
    }

    public String getRoomIntroduction() {
        return roomIntroduction;
    }

    public void setRoomIntroduction(String roomIntroduction) {
        this.roomIntroduction = roomIntroduction;
    }

    public String getRoomRecordId() {
        return roomRecordId;
    }

    public void setRoomRecordId(String roomRecordId) {
        this.roomRecordId = roomRecordId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(String watchNumber) {
        this.watchNumber = watchNumber;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is what this flag would report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: image, isRecommend, the strings through id, then state,
        // then the rest through head.
        dest.writeString(image);
        dest.writeInt(isRecommend);
        dest.writeString(address);
        dest.writeString(roomNumber);
        dest.writeString(peakNumber);
        dest.writeString(robotNumber);
        dest.writeString(zanNumber);
        dest.writeString(followNumber);
        dest.writeString(anchorIntroduction);
        dest.writeString(roomIntroduction);
        dest.writeString(roomRecordId);
        dest.writeString(accountId);
        dest.writeString(createTime);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(state);
        dest.writeString(desc);
        dest.writeString(announcement);
        dest.writeString(watchNumber);
        dest.writeString(nick);
        dest.writeString(head);
    }
}
