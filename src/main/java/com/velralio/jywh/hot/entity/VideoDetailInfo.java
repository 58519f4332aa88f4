/*
 * Holds the detail payload of one video as plain data: the outer object adds a single body to the
 * base response, and the body carries text fields, counters, a cover image, a topic and a list of
 * related entries. Every nested type is a static class with only private fields and matching
 * get/set pairs, so none of them computes anything or checks its input. Values go in through the
 * setters and come out unchanged through the getters. Object references are stored and returned as
 * they are, so a caller that changes a returned list or nested object changes this instance too.
 */
package com.velralio.jywh.hot.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * Extends the shared base response, so any status or message fields come from there; this class
 * only adds the body.
 */
public class VideoDetailInfo extends BaseResponseEntity {

    private BodyBean body;

    /**
     * Returns null when setBody was never called or was given null, so callers should check before
     * reading nested values.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Flat record of one video; fields with no initializer start as null for references, 0 for
     * ints and false for booleans.
     */
    public static class BodyBean {

        /**
         * Starts as an empty string rather than null, so the id of a body that was never filled
         * can be passed to string methods at once; calling setId with null undoes that.
         */
        private String id="";
        /**
         * Primitive boolean, so a value that was never set reads as false and cannot be told apart
         * from an explicit false.
         */
        private boolean deleted;
        private String creator;
        private String createTime;
        private String updateTime;
        private String pubTime;
        private String title;
        private String declaration;
        /**
         * Kept as a String while the other counters are ints, so it must be parsed before it can
         * be added or compared numerically.
         */
        private String shareCount;
        /**
         * The counters below are primitive ints, so an unset counter reads as 0, the same as a
         * real zero; nothing here stops negative values.
         */
        private int readCount;
        private int currentSelfReadCount;
        private int playCount;
        /**
         * The spelling of this field carries into the getter and setter names, so renaming it
         * changes the bean property name that callers and any name-based mapping rely on.
         */
        private int tapPoistion;
        private int agreementTapPositionPencent;
        private int selfTapPositionNum;
        private int commentCount;
        private int selfAgreementTapPositionNum;
        private int agreeCount;
        private int currentSelfAgreementCount;
        /**
         * An int, unlike the body's own String id, so the two kinds of identifier cannot be
         * compared without converting one of them.
         */
        private int belongTopicId;
        /**
         * Typed as Object, so the getter gives no type guarantee and callers must check the
         * runtime type before casting.
         */
        private Object authorName;
        /**
         * An int rather than a boolean, so callers compare its value; no range is enforced here.
         */
        private int isOrigin;
        private String shareImgUrl;
        private String videoUrl;
        /**
         * The image and mediaTopic references stay null until set; no empty nested object is
         * created on demand.
         */
        private ImageBean image;
        private MediaTopicBean mediaTopic;
        private int status;
        /**
         * A String rather than a boolean, initialized to an empty string, so a body that was never
         * filled reports "" here, not null.
         */
        private String isFavorite="";
        private boolean showMainPage;
        /**
         * Has no default list, so it stays null unless set; iterate only after a null check.
         */
        private List<CommendDatasBean> commendDatas;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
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

        public String getPubTime() {
            return pubTime;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDeclaration() {
            return declaration;
        }

        public void setDeclaration(String declaration) {
            this.declaration = declaration;
        }

        public String getShareCount() {
            return shareCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public int getCurrentSelfReadCount() {
            return currentSelfReadCount;
        }

        public void setCurrentSelfReadCount(int currentSelfReadCount) {
            this.currentSelfReadCount = currentSelfReadCount;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public int getTapPoistion() {
            return tapPoistion;
        }

        public void setTapPoistion(int tapPoistion) {
            this.tapPoistion = tapPoistion;
        }

        public int getAgreementTapPositionPencent() {
            return agreementTapPositionPencent;
        }

        public void setAgreementTapPositionPencent(int agreementTapPositionPencent) {
            this.agreementTapPositionPencent = agreementTapPositionPencent;
        }

        public int getSelfTapPositionNum() {
            return selfTapPositionNum;
        }

        public void setSelfTapPositionNum(int selfTapPositionNum) {
            this.selfTapPositionNum = selfTapPositionNum;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getSelfAgreementTapPositionNum() {
            return selfAgreementTapPositionNum;
        }

        public void setSelfAgreementTapPositionNum(int selfAgreementTapPositionNum) {
            this.selfAgreementTapPositionNum = selfAgreementTapPositionNum;
        }

        public int getAgreeCount() {
            return agreeCount;
        }

        public void setAgreeCount(int agreeCount) {
            this.agreeCount = agreeCount;
        }

        public int getCurrentSelfAgreementCount() {
            return currentSelfAgreementCount;
        }

        public void setCurrentSelfAgreementCount(int currentSelfAgreementCount) {
            this.currentSelfAgreementCount = currentSelfAgreementCount;
        }

        public int getBelongTopicId() {
            return belongTopicId;
        }

        public void setBelongTopicId(int belongTopicId) {
            this.belongTopicId = belongTopicId;
        }

        public Object getAuthorName() {
            return authorName;
        }

        public void setAuthorName(Object authorName) {
            this.authorName = authorName;
        }

        public int getIsOrigin() {
            return isOrigin;
        }

        public void setIsOrigin(int isOrigin) {
            this.isOrigin = isOrigin;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * Returns the stored nested object itself, so setting its fields through the result
         * changes this body.
         */
        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }

        public MediaTopicBean getMediaTopic() {
            return mediaTopic;
        }

        public void setMediaTopic(MediaTopicBean mediaTopic) {
            this.mediaTopic = mediaTopic;
        }

        /**
         * Plain int with no range defined in this class; 0 is both the default and a possible real
         * value.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(String isFavorite) {
            this.isFavorite = isFavorite;
        }

        public boolean isShowMainPage() {
            return showMainPage;
        }

        public void setShowMainPage(boolean showMainPage) {
            this.showMainPage = showMainPage;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this body.
         */
        public List<CommendDatasBean> getCommendDatas() {
            return commendDatas;
        }

        public void setCommendDatas(List<CommendDatasBean> commendDatas) {
            this.commendDatas = commendDatas;
        }

        /**
         * Image block of the body; the jump flag, jump id and jump url are stored side by side,
         * and nothing in this class keeps them consistent with each other.
         */
        public static class ImageBean {

            private boolean jump;
            private int jumpId;
            private int type;
            private String url;
            private String jumpUrl;

            public boolean isJump() {
                return jump;
            }

            public void setJump(boolean jump) {
                this.jump = jump;
            }

            public int getJumpId() {
                return jumpId;
            }

            public void setJumpId(int jumpId) {
                this.jumpId = jumpId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }
        }

        /**
         * Topic record nested in the body; its id is an int although the body's id is a String,
         * and authorName and coverImg are untyped Objects that need a type check before use.
         */
        public static class MediaTopicBean {

            private int id;
            private boolean deleted;
            private String creator;
            private String createTime;
            private String updateTime;
            private String topicName;
            private int type;
            private Object authorName;
            private Object coverImg;
            private String headImg;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isDeleted() {
                return deleted;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            public String getCreator() {
                return creator;
            }

            public void setCreator(String creator) {
                this.creator = creator;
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

            public String getTopicName() {
                return topicName;
            }

            public void setTopicName(String topicName) {
                this.topicName = topicName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public Object getAuthorName() {
                return authorName;
            }

            public void setAuthorName(Object authorName) {
                this.authorName = authorName;
            }

            public Object getCoverImg() {
                return coverImg;
            }

            public void setCoverImg(Object coverImg) {
                this.coverImg = coverImg;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }

        /**
         * Entry of the body's commendDatas list; every field has a non-null default, so an entry
         * built without data yields empty strings and a play count of 0.
         */
        public static class CommendDatasBean {

            private String id="";
            private String image="";
            private String title="";
            private int playCount=0;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPlayCount() {
                return playCount;
            }

            public void setPlayCount(int playCount) {
                this.playCount = playCount;
            }
        }
    }
}
