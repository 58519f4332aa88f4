/*
 * Holds the details of one topic, with fields filled from JSON by name. The positive and negative
 * labels and counts, idea, imgUrl, pubTime and title have same-named counterparts in DiscloseInfo,
 * while description takes the place of content there. No field has an initializer, so an absent
 * text key leaves null and an absent number leaves 0.
 */
package com.velralio.jywh.circle.entity;

public class TopicDetailInfo {
    private String authorName;
    private String createTime;
    private String description;
    /**
     * An int here, while DiscloseInfo.id is a String defaulting to "0". Copying an id between the
     * two needs conversion.
     */
    private int id;
    /**
     * An int, matching DiscloseInfo.idea, unlike the String idea in NoteInfo. Its value is stored
     * and returned unchanged, with no range check.
     */
    private int idea;
    private String imgUrl;
    private String negative;
    private int negativeCount;
    private String positive;
    private int positiveCount;
    private String pubTime;
    private String title;
    private String updateTime;
    private boolean deleted;

    public String getAuthorName() {
        return authorName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIdea() {
        return idea;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNegative() {
        return negative;
    }

    public int getNegativeCount() {
        return negativeCount;
    }

    public String getPositive() {
        return positive;
    }

    public int getPositiveCount() {
        return positiveCount;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdea(int idea) {
        this.idea = idea;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public void setNegativeCount(int negativeCount) {
        this.negativeCount = negativeCount;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public void setPositiveCount(int positiveCount) {
        this.positiveCount = positiveCount;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
