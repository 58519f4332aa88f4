/*
 * Holds one post record as plain mutable state, with no logic beyond a single derived flag. Gson
 * fills the fields straight from JSON, so the JSON keys must match the field names, except
 * "agreementCount", which lands in likeCount. Because the class has only the implicit no-argument
 * constructor, Gson runs the field initializers first, and any key missing from the JSON keeps
 * that initial value. Every accessor reads or writes one field directly, with no checks or
 * copying. The only computed accessor is isSelf(), which turns the integer isSelf field into a
 * boolean.
 */
package com.velralio.jywh.circle.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoffeeInfo {

    private String authorName;
    private int commentCount;
    /**
     * Defaults to "" so that getContent() returns an empty string rather than null when the JSON
     * has no "content" key. The same goes for status, title, user, uid, verifyRemark, readCount
     * and declarationContent. Fields without an initializer, such as authorName, createTime or the
     * share fields, stay null in that case.
     */
    private String content ="";
    private String createTime;
    private int currentSelfReadCount;
    private boolean deleted;
    private int id;
    /**
     * Stays null when the JSON has no "images" key. setImages stores the list reference it is
     * given, so a later change to that list through any holder shows up in getImages().
     */
    private List<String> images;
    /**
     * Kept as an int to match the JSON. getIsSelf() returns the raw number, while isSelf() reduces
     * it to a boolean.
     */
    private int isSelf;
    /**
     * Gson reads and writes this field under the JSON key "agreementCount", so a JSON key named
     * "likeCount" would be ignored. The Java accessors still use the likeCount name.
     */
    @SerializedName("agreementCount")
    private int likeCount;
    private int selfCommentCount;
    private int shareCount;
    private String status ="";
    private String title ="";
    private String updateTime;
    private String user = "";
    private String uid = "";
    private String userHeadImgurl;
    private int userId;
    private String verifyRemark ="";
    private boolean secret = false;
    /**
     * Held as a String with an "" default, unlike the int readCount in DiscloseInfo, so any
     * numeric use needs parsing.
     */
    private String readCount ="";
    private String phoneProvince;
    private String declarationContent = "";
    private String shareContent;
    private String shareSmallImgUrl;
    private String shareTitle;

    public String getAuthorName() {
        return authorName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCurrentSelfReadCount() {
        return currentSelfReadCount;
    }

    public String getDeclarationContent() {
        return declarationContent;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getPhoneProvince() {
        return phoneProvince;
    }

    public String getReadCount() {
        return readCount;
    }

    public int getSelfCommentCount() {
        return selfCommentCount;
    }

    public String getShareContent() {
        return shareContent;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getShareSmallImgUrl() {
        return shareSmallImgUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUser() {
        return user;
    }

    public String getUserHeadImgurl() {
        return userHeadImgurl;
    }

    public int getUserId() {
        return userId;
    }

    public String getVerifyRemark() {
        return verifyRemark;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSecret() {
        return secret;
    }

    /**
     * True only when the stored value is exactly 1. For example, 0 gives false, 1 gives true and 2
     * gives false. Gson works from fields, not methods, so this method has no effect on the JSON
     * mapping.
     */
    public boolean isSelf() {
        return isSelf == 1;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentSelfReadCount(int currentSelfReadCount) {
        this.currentSelfReadCount = currentSelfReadCount;
    }

    public void setDeclarationContent(String declarationContent) {
        this.declarationContent = declarationContent;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPhoneProvince(String phoneProvince) {
        this.phoneProvince = phoneProvince;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public void setSelfCommentCount(int selfCommentCount) {
        this.selfCommentCount = selfCommentCount;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setShareSmallImgUrl(String shareSmallImgUrl) {
        this.shareSmallImgUrl = shareSmallImgUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserHeadImgurl(String userHeadImgurl) {
        this.userHeadImgurl = userHeadImgurl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVerifyRemark(String verifyRemark) {
        this.verifyRemark = verifyRemark;
    }
}
