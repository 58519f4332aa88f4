/*
 * One item in the home, column and original-content lists. getItemType returns the server's type
 * unchanged, so the multi-type adapter picks the row layout from it. The one class carries the
 * fields for every layout. url, readCount and the local newsFlash flag are the only fields with
 * setters. subList lets one item hold nested items of the same class.
 */
package com.velralio.jywh.hot.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页 / 栏目 / 原创列表中的一条稿件。type 决定列表中的布局：
 * 0 文章，1 快讯，2 音频，3 视频，4 专题，5 交友，6 爆料，7 图集，8 原创，11 栏目
 */
public class Manuscript implements MultiItemEntity {

    /**
     * The item id is a string, while mainId is a separate int field.
     */
    private String id;
    private int type;
    private int mainId;
    private String title;
    private String summary;
    private String shareThumbnail;
    private List<String> img;
    /**
     * Sent separately from img, so nothing here keeps it equal to img.size().
     */
    private int imageCount;
    private boolean bigPhoto;
    private String url;
    private String topicName;
    private String topicHead;
    private String authorName;
    private String location;
    private int readCount;
    /**
     * The three time strings are kept as the server sends them, and none is parsed here.
     */
    private String createTime;
    private String updateTime;
    private String pubTime;
    /**
     * 原创标签文字及其颜色（如 "#FF5A5A"）
     */
    private String originTag;
    private String color;
    /**
     * 角标："0" 无，"1" 视频，"2" 音频，"3" 两者都有
     */
    private String videoAndAudioFlag;
    private boolean audioShareSwitch;
    private boolean videoShareSwitch;
    /**
     * Nested items of the same class. Null means the item has no children.
     */
    private List<Manuscript> subList;
    /**
     * 本地标记，快讯条目绑定时置为 true
     */
    private boolean newsFlash;

    /**
     * Because type is returned unchanged, the type values listed above are also the adapter's
     * view-type keys.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getMainId() {
        return mainId;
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

    public List<String> getImg() {
        return img;
    }

    public int getImageCount() {
        return imageCount;
    }

    public boolean isBigPhoto() {
        return bigPhoto;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Lets the item's address be replaced after parsing.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicHead() {
        return topicHead;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getLocation() {
        return location;
    }

    public int getReadCount() {
        return readCount;
    }

    /**
     * Lets the shown read count be changed locally without reloading the item.
     */
    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getOriginTag() {
        return originTag;
    }

    public String getColor() {
        return color;
    }

    public String getVideoAndAudioFlag() {
        return videoAndAudioFlag;
    }

    public boolean isAudioShareSwitch() {
        return audioShareSwitch;
    }

    public boolean isVideoShareSwitch() {
        return videoShareSwitch;
    }

    public List<Manuscript> getSubList() {
        return subList;
    }

    public void setNewsFlash(boolean newsFlash) {
        this.newsFlash = newsFlash;
    }
}
