/*
 * Holds one record of boolean flags, ints and a creation time string, plus one nested GradeBean
 * and a list of GradeListBean entries. The two nested classes declare the same ten fields and
 * accessors but are separate types, so one cannot be assigned to the other without copying each
 * field. Every accessor reads or writes a single field with no checks, and unset ints read 0,
 * booleans false and objects null.
 */
package com.xp.dszb.bean;

import java.util.List;

public class FanRatingGradeBean {

    /**
     * The eight boolean flags start false and change only through their setters; their getters use
     * the is prefix.
     */
    private boolean admire;
    private boolean sign;
    private boolean follow;
    private boolean tenMin;
    private boolean twentyMin;
    private boolean share;
    private boolean talk;
    private boolean tenMinSevenTime;
    /**
     * ironValue exists at this level and again inside each nested grade type; nothing links them,
     * so setting one leaves the others as they were.
     */
    private int ironValue;
    /**
     * gradeId is an int kept apart from grade.getId(); nothing here keeps the two equal.
     */
    private int gradeId;
    private int id;
    private int roomId;
    private int accountId;
    private String createTime;
    /**
     * Null until setGrade is called, so callers reading its fields must check it first.
     */
    private GradeBean grade;
    /**
     * The setter keeps the given list reference, so the bean and the caller share one list; it is
     * null until set.
     */
    private List<GradeListBean> gradeList;

    public int getIronValue() {
        return ironValue;
    }

    public void setIronValue(int ironValue) {
        this.ironValue = ironValue;
    }

    public boolean isTenMin() {
        return tenMin;
    }

    public void setTenMin(boolean tenMin) {
        this.tenMin = tenMin;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public boolean isAdmire() {
        return admire;
    }

    public void setAdmire(boolean admire) {
        this.admire = admire;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public boolean isTwentyMin() {
        return twentyMin;
    }

    public void setTwentyMin(boolean twentyMin) {
        this.twentyMin = twentyMin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored object itself, so changes made through it alter this bean's grade.
     */
    public GradeBean getGrade() {
        return grade;
    }

    public void setGrade(GradeBean grade) {
        this.grade = grade;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isTalk() {
        return talk;
    }

    public void setTalk(boolean talk) {
        this.talk = talk;
    }

    /**
     * Returns this record's own id, which is stored apart from gradeId and roomId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isTenMinSevenTime() {
        return tenMinSevenTime;
    }

    public void setTenMinSevenTime(boolean tenMinSevenTime) {
        this.tenMinSevenTime = tenMinSevenTime;
    }

    /**
     * Returns the stored list, not a copy; adding or removing entries changes this bean's data.
     */
    public List<GradeListBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeListBean> gradeList) {
        this.gradeList = gradeList;
    }

    /**
     * Static nested class, so it can be created without an outer FanRatingGradeBean instance.
     */
    public static class GradeBean {

        private int ironValue;
        private int enterRoomMarks;
        private int upGradeNotice;
        /**
         * createTime and updateTime are kept as strings with no parsing or format check.
         */
        private String createTime;
        /**
         * msgColor is a plain int; nothing here checks its range or format.
         */
        private int msgColor;
        private String name;
        private int fansTitle;
        private String updateTime;
        /**
         * This id is independent of the outer bean's id and gradeId fields.
         */
        private int id;
        private int holdGradeReward;

        public int getIronValue() {
            return ironValue;
        }

        public void setIronValue(int ironValue) {
            this.ironValue = ironValue;
        }

        public int getEnterRoomMarks() {
            return enterRoomMarks;
        }

        public void setEnterRoomMarks(int enterRoomMarks) {
            this.enterRoomMarks = enterRoomMarks;
        }

        public int getUpGradeNotice() {
            return upGradeNotice;
        }

        public void setUpGradeNotice(int upGradeNotice) {
            this.upGradeNotice = upGradeNotice;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getMsgColor() {
            return msgColor;
        }

        public void setMsgColor(int msgColor) {
            this.msgColor = msgColor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFansTitle() {
            return fansTitle;
        }

        public void setFansTitle(int fansTitle) {
            this.fansTitle = fansTitle;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHoldGradeReward() {
            return holdGradeReward;
        }

        public void setHoldGradeReward(int holdGradeReward) {
            this.holdGradeReward = holdGradeReward;
        }
    }
    /**
     * Declares the same ten fields as GradeBean but is a distinct class, so a change to one class
     * leaves the other as it was.
     */
    public static class GradeListBean {

        private int ironValue;
        private int enterRoomMarks;
        private int upGradeNotice;
        private String createTime;
        private int msgColor;
        private String name;
        private int fansTitle;
        private String updateTime;
        private int id;
        /**
         * holdGradeReward, like the other int fields, reads 0 until its setter runs.
         */
        private int holdGradeReward;

        public int getIronValue() {
            return ironValue;
        }

        public void setIronValue(int ironValue) {
            this.ironValue = ironValue;
        }

        public int getEnterRoomMarks() {
            return enterRoomMarks;
        }

        public void setEnterRoomMarks(int enterRoomMarks) {
            this.enterRoomMarks = enterRoomMarks;
        }

        public int getUpGradeNotice() {
            return upGradeNotice;
        }

        public void setUpGradeNotice(int upGradeNotice) {
            this.upGradeNotice = upGradeNotice;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getMsgColor() {
            return msgColor;
        }

        public void setMsgColor(int msgColor) {
            this.msgColor = msgColor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFansTitle() {
            return fansTitle;
        }

        public void setFansTitle(int fansTitle) {
            this.fansTitle = fansTitle;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHoldGradeReward() {
            return holdGradeReward;
        }

        public void setHoldGradeReward(int holdGradeReward) {
            this.holdGradeReward = holdGradeReward;
        }
    }
}
