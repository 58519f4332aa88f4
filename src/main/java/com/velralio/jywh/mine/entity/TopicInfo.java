/*
 * Holds a list of topic entries, each a bean with getters and setters and two small conversions.
 * The numeric id is stored as a string, and the integer message flag can be read as a boolean.
 * Every other value passes through unchanged, so counters and text keep whatever was last set.
 */
package com.velralio.jywh.mine.entity;

import java.util.List;

public class TopicInfo {
    /**
     * Topic entries; null until setDatas is called.
     */
    private List<Topic> datas;

    public List<Topic> getDatas() {
        return datas;
    }

    public void setDatas(List<Topic> datas) {
        this.datas = datas;
    }

    public static class Topic {

        /**
         * Stored as a string but settable only from an int, since setId converts, so this class
         * cannot hold a non-numeric id.
         */
        private String id;
        private String user;
        private String title;
        private String content;
        private String createTime;
        private String updateTime;
        /**
         * Raw integer flag; hasMessage() turns it into a boolean while getHasMessage returns the
         * number.
         */
        private int hasMessage;
        private String status;
        private String verifyRemark;
        private int userId;
        private String authorName;
        private String userHeadImgurl;
        private boolean deleted;
        private int commentCount;
        /**
         * The counters are plain ints defaulting to 0; nothing here increments them or relates
         * them to one another.
         */
        private int currentSelfReadCount;
        private int selfCommentCount;
        private int shareCount;
        private int readCount;
        /**
         * Defaults to false; like deleted, it is only read and written, never derived.
         */
        private boolean secret;
        private String declarationContent;

        /**
         * Image list; null when never set, so code that iterates it must check first.
         */
        private List<String> images;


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

        public int getHasMessage() {
            return hasMessage;
        }

        public String getId() {
            return id;
        }

        public List<String> getImages() {
            return images;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getSelfCommentCount() {
            return selfCommentCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public String  getStatus() {
            return status;
        }

        public String  getTitle() {
            return title;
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

        /**
         * True only for exactly 1: the values 0, 2 and -1 all give false.
         */
        public boolean hasMessage() {
            return hasMessage == 1;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public boolean isSecret() {
            return secret;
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

        public void setHasMessage(int hasMessage) {
            this.hasMessage = hasMessage;
        }

        /**
         * Converts the number to its decimal string, so setId(42) makes getId return "42" and
         * setId(-7) gives "-7".
         */
        public void setId(int id) {
            this.id = String.valueOf(id);
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setSecret(boolean secret) {
            this.secret = secret;
        }

        public void setSelfCommentCount(int selfCommentCount) {
            this.selfCommentCount = selfCommentCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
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
}
