/*
 * Holds the version-check result as read-only values. The two flags are separate booleans, and
 * both stay false unless they are set.
 */
package com.xp.dszb.bean;

/**
 * 版本更新配置：update 表示有新版本，forceUpdate 表示强制更新。
 */
public class UpdataConFigBean {

    private String newVersion;
    private String updateContent;
    private String apkUrl;
    private boolean update;
    private boolean forceUpdate;

    public String getNewVersion() {
        return newVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public boolean getUpdate() {
        return update;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }
}
