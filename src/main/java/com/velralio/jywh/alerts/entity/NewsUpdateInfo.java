/*
 * Plain holder with getters only; an unset count reads as 0 and desc as null.
 */
package com.velralio.jywh.alerts.entity;

/**
 * 快讯更新数：count 为新增条数，desc 为提示文字
 */
public class NewsUpdateInfo {

    private int count;
    private String desc;

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }
}
