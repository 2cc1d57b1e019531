/*
 * Holds two resource ids, a title, a note and a finish flag, built through one of two constructors
 * that differ only in whether resId is supplied.
 */
package com.xp.dszb.bean;

public class FanRatingBean {
    private int resId;
    private int resIdFinish;
    private String title; //名称
    private boolean isFinish;
    private String note;

    public int getResIdFinish() {
        return resIdFinish;
    }

    public void setResIdFinish(int resIdFinish) {
        this.resIdFinish = resIdFinish;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * The name accessors read and write the title field; there is no separate name field.
     */
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * resIdFinish comes first although resId is declared first, so passing arguments in field
     * order would swap the two ids.
     */
    public FanRatingBean(int resIdFinish, int resId, String name, String note) {
        this.resId = resId;
        this.resIdFinish = resIdFinish;
        this.title = name;
        this.note = note;
    }

    /**
     * Leaves resId at 0 and isFinish at false, as does the other constructor for isFinish, until
     * their setters run.
     */
    public FanRatingBean(int resIdFinish, String name, String note) {
        this.resIdFinish = resIdFinish;
        this.title = name;
        this.note = note;
    }
}
