/*
 * Stores one search text as a LitePal row. Extending LitePalSupport gives the instance its save
 * and delete operations.
 */
package com.xp.dszb.database;

import org.litepal.crud.LitePalSupport;

/**
 * 一条搜索历史，用 LitePal 存在本地数据库里，message 为搜索的文字。
 */
public class HistorySearchBean extends LitePalSupport {

    private String message;

    /** LitePal 读出记录时用无参构造创建对象 */
    public HistorySearchBean() {
    }

    public HistorySearchBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
