/*
 * Represents one server response whose payload is a single post, nested under the "body" key. The
 * outer class only adds that body to whatever BaseResponseEntity carries. Every field name in
 * BodyBean also appears in CoffeeInfo, but the set is smaller: it has no likeCount, isSelf, uid or
 * share fields, and authorName is typed as Object rather than String. All accessors read or write
 * one field directly.
 */
package com.velralio.jywh.circle.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

public class NewsbrokeInfo extends BaseResponseEntity {

    /**
     * Stays null when the response JSON has no "body" key, so callers should check it before
     * reading post fields.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Declared static so Gson can create it without an enclosing NewsbrokeInfo instance.
     */
    public static class BodyBean {

        /**
         * Typed as Object, so Gson fills it with whatever the JSON holds. A JSON string gives a
         * String, a number a Double, an object a map, and null or an absent key gives null.
         * Callers must check the runtime type before casting.
         */
        private Object authorName;
        private int id;
        /**
         * Text fields with "" initializers keep that value when their key is absent. This holds
         * for user, title, content, readCount, verifyRemark, declarationContent and status.
         * userHeadImgurl, createTime and updateTime have no initializer and stay null.
         */
        private String user = "";
        private boolean secret = false;
        private int userId;
        private String title = "";
        private int commentCount;
        private String content = "";
        private String readCount = "";
        private String verifyRemark = "";
        private int selfCommentCount;
        private String declarationContent = "";
        private String userHeadImgurl;
        private boolean deleted;
        private String status = "";
        private int currentSelfReadCount;
        private String createTime;
        private String updateTime;
        private int shareCount;
        /**
         * Stays null without an "images" key. The setter keeps the caller's list reference.
         */
        private List<String> images;

        public Object getAuthorName() {
            return authorName;
        }

        public void setAuthorName(Object authorName) {
            this.authorName = authorName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReadCount() {
            return readCount;
        }

        public void setReadCount(String readCount) {
            this.readCount = readCount;
        }

        public String getVerifyRemark() {
            return verifyRemark;
        }

        public void setVerifyRemark(String verifyRemark) {
            this.verifyRemark = verifyRemark;
        }

        public int getSelfCommentCount() {
            return selfCommentCount;
        }

        public void setSelfCommentCount(int selfCommentCount) {
            this.selfCommentCount = selfCommentCount;
        }

        public String getDeclarationContent() {
            return declarationContent;
        }

        public void setDeclarationContent(String declarationContent) {
            this.declarationContent = declarationContent;
        }

        public String getUserHeadImgurl() {
            return userHeadImgurl;
        }

        public void setUserHeadImgurl(String userHeadImgurl) {
            this.userHeadImgurl = userHeadImgurl;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getCurrentSelfReadCount() {
            return currentSelfReadCount;
        }

        public void setCurrentSelfReadCount(int currentSelfReadCount) {
            this.currentSelfReadCount = currentSelfReadCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public boolean isSecret() {
            return secret;
        }

        public void setSecret(boolean secret) {
            this.secret = secret;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
