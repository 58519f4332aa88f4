/*
 * One topic entry in a topic list, with its id, texts, two image addresses, a read count and time
 * strings. readCount is the only field with a setter.
 */
package com.velralio.jywh.hot.entity;

/**
 * 专题列表中的一个专题
 */
public class SubjectInfo {

    private int id;
    private String title;
    private String summary;
    private String shareThumbnail;
    /**
     * Separate from shareThumbnail, so the header image and the shared image can differ.
     */
    private String topicHeadImageUrl;
    private String topicName;
    private int readCount;
    private String showTime;
    /**
     * 更新时间，用作加载更多的游标
     */
    private String updateTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getShareThumbnail() {
        return shareThumbnail;
    }

    public String getTopicHeadImageUrl() {
        return topicHeadImageUrl;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getReadCount() {
        return readCount;
    }

    /**
     * Lets a caller change the displayed count locally after parsing.
     */
    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
