/*
 * Summary of one gallery item in a list: the id, title, image URL and topic name, times and read
 * count as strings, plus a cover width and height whose getters never return zero.
 */
package com.velralio.jywh.hot.entity;

import java.io.Serializable;

public class AtlasItemNews implements Serializable {

    /**
     * Cover height and width default to 5 and 4, so by default a cover is taller than it is wide;
     * the getters restore these values if a zero is assigned.
     */
    private int coverImgHeight = 5;
    private int coverImgWidth = 4;
    private String id;
    private String imgUrl;
    private String pubTime;
    private String readCount;
    private String showTime;
    private String title;
    private String topicName;

    /**
     * A zero height is replaced by 5 through the setter, so the first read also repairs the stored
     * value; negative values pass through unchanged. The width getter below does the same with 4.
     */
    public int getCoverImgHeight() {
        if(coverImgHeight==0){
            setCoverImgHeight(5);
        }
        return coverImgHeight;
    }

    public int getCoverImgWidth() {
        if(coverImgWidth==0){
            setCoverImgWidth(4);
        }
        return coverImgWidth;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getReadCount() {
        return readCount;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setCoverImgHeight(int coverImgHeight) {
        this.coverImgHeight = coverImgHeight;
    }

    public void setCoverImgWidth(int coverImgWidth) {
        this.coverImgWidth = coverImgWidth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
