/*
 * Models one entry of a list that mixes two layouts, where the integer type field decides which
 * layout an entry gets. getItemType(), required by MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, returns that field unchanged for the multi-item adapter.
 * Gson maps JSON keys to fields by name, except that "agreementCount" maps to likeCount. Most
 * fields start with non-null or zero defaults, so an entry built by Gson or by new keeps them when
 * nothing sets them.
 */
package com.velralio.jywh.circle.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Item types: MOREN (0) / TOPIC (1)
 */
public class DiscloseInfo implements MultiItemEntity {
    /**
     * These constants are the two values getItemType() is meant to return. Since type starts at 0,
     * an entry whose JSON has no "type" key is treated as MOREN.
     */
    public static final int MOREN = 0;
    public static final int TOPIC = 1;
    private String id = "0";
    /**
     * Starts as a fixed non-empty display name, so an entry lacking a "user" key still has text to
     * show.
     */
    private String user = "匿名爆料";
    private String title = "";
    private String negative = "";
    private String positive = "";
    private int idea = 0;
    private String content = "";
    private int readCount = 0;
    private int negativeCount = 0;
    private int positiveCount = 0;
    private String pubTime = "";
    private int commentCount = 0;
    /**
     * Filled from the JSON key "agreementCount", not "likeCount", the same mapping CoffeeInfo
     * uses.
     */
    @SerializedName("agreementCount")
    private int likeCount = 0;
    private boolean liked;
    private int type = 0;
    private List<String> images;
    private int isTop = 0;
    /**
     * The JSON key for this field is "isNoInterested", the field name. The setter and getter drop
     * the "is" prefix differently, but Gson ignores them.
     */
    private boolean isNoInterested;
    private String userHeadImgurl;
    /**
     * Held as a String with no default, unlike the int selfCommentCount in CoffeeInfo, so it is
     * null when absent.
     */
    private String selfCommentCount;
    private String phoneProvince;
    private String imgUrl;

    /**
     * Delegates to getType(), so changing type through setType moves the entry to the other layout
     * the next time the adapter reads it.
     */
    @Override
    public int getItemType() {
        return getType();
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getIdea() {
        return idea;
    }

    public List<String> getImages() {
        return images;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getNegative() {
        return negative;
    }

    public int getNegativeCount() {
        return negativeCount;
    }

    public String getPhoneProvince() {
        return phoneProvince;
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

    public int getReadCount() {
        return readCount;
    }

    public String getSelfCommentCount() {
        return selfCommentCount;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public String getUserHeadImgurl() {
        return userHeadImgurl;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isNoInterested() {
        return isNoInterested;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdea(int idea) {
        this.idea = idea;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public void setNegativeCount(int negativeCount) {
        this.negativeCount = negativeCount;
    }

    public void setNoInterested(boolean noInterested) {
        isNoInterested = noInterested;
    }

    public void setPhoneProvince(String phoneProvince) {
        this.phoneProvince = phoneProvince;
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

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setSelfCommentCount(String selfCommentCount) {
        this.selfCommentCount = selfCommentCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserHeadImgurl(String userHeadImgurl) {
        this.userHeadImgurl = userHeadImgurl;
    }
}
