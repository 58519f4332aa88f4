/*
 * Response wrapper for the detail of one audio item. Beside the inherited response fields sits a
 * body with the audio URL, title, timings, counters, flags, the owning topic, a cover image, and
 * related or recommended item lists. Many String fields start as "---" and some counters start at
 * 0, so a screen can show placeholders for values that were never assigned; setting a field to
 * null through its setter removes the placeholder. Three fields are typed Object, so their content
 * has no compile-time shape. The nested Image, MediaTopicBean and RelativeDatasBean classes are
 * plain holders.
 */
package com.velralio.jywh.hot.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * getBody returns null until setBody runs, so callers must check it before reading any detail.
 */
public class AudioDetailInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * All the detail fields of one audio item. Every member is a plain accessor with no checks;
     * the only extra behaviour is the defaults given on the fields.
     */
    public static class BodyBean {

        /**
         * Text fields like this one start as "---" so that an unset value can still be printed; a
         * caller cannot tell that placeholder from a real "---".
         */
        private String audioUrl= "---";
        /**
         * Declared Object, as are recommendDatas and shareCount, so a caller must test the runtime
         * type before casting.
         */
        private Object authorName;
        /**
         * The id of the owning topic, stored as an int, while mediaTopic holds the full topic
         * object; nothing in this class keeps the two in step.
         */
        private int belongTopicId;
        /**
         * The comment and agree counts start at an explicit 0, which is the same as the default
         * for an int.
         */
        private int commentCount=0;
        private String createTime;
        private String creator;
        /**
         * Per-user counters and tap positions are plain ints starting at 0 with no range checks;
         * any value, including a negative one, is stored.
         */
        private int currentSelfAgreementCount;
        private int currentSelfReadCount;
        private String declaration="---";
        private boolean deleted;
        private String duration="---";
        private int id;
        private Image image;
        /**
         * The favorite state is a String, empty by default, not a boolean; this class does not fix
         * its possible values.
         */
        private String isFavorite="";
        private MediaTopicBean mediaTopic;
        /**
         * The read count is a String starting at "0", while the play, agree and comment counts are
         * ints, so only this count needs parsing before arithmetic.
         */
        private String readCount= "0";
        private int agreeCount=0;
        private int playCount;
        private String pubTime="---";
        private Object recommendDatas;
        /**
         * selfAgreementTapPositionNum and selfTapPositionNum are separate from tapPoistion and
         * agreementTapPositionPencent; each has its own accessor pair, and none is derived from
         * another.
         */
        private int selfAgreementTapPositionNum;
        private int selfTapPositionNum;
        private Object shareCount;
        private String shareImgUrl;
        private boolean showMainPage;
        private int status;
        private int tapPoistion;
        private String title="---";
        private String updateTime;
        /**
         * Recommended audio ids are bare Integers. relativeDatas holds full beans with an id,
         * title and type, while relativeId and relativeType are plain Integer lists; all four stay
         * null until set.
         */
        private List<Integer> recommendAudios;
        private List<RelativeDatasBean> relativeDatas;
        private List<Integer> relativeId;
        private List<Integer> relativeType;

        public int getAgreeCount() {
            return agreeCount;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public Object getAuthorName() {
            return authorName;
        }

        /**
         * Accessor pair for agreementTapPositionPencent, whose field is declared just below; Java
         * allows a field to be used before its declaration, and this one starts at 0.
         */
        public int getAgreementTapPositionPencent() {
            return agreementTapPositionPencent;
        }

        public void setAgreementTapPositionPencent(int agreementTapPositionPencent) {
            this.agreementTapPositionPencent = agreementTapPositionPencent;
        }

        private int agreementTapPositionPencent;

        public int getBelongTopicId() {
            return belongTopicId;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public int getCurrentSelfAgreementCount() {
            return currentSelfAgreementCount;
        }

        public int getCurrentSelfReadCount() {
            return currentSelfReadCount;
        }

        public String getDeclaration() {
            return declaration;
        }

        public String getDuration() {
            return duration;
        }

        public int getId() {
            return id;
        }

        public Image getImage() {
            return image;
        }

        public String getIsFavorite() {
            return isFavorite;
        }

        public MediaTopicBean getMediaTopic() {
            return mediaTopic;
        }

        public int getPlayCount() {
            return playCount;
        }

        public String getPubTime() {
            return pubTime;
        }

        /**
         * Returns the count as an unparsed String: "0" unless another value was assigned.
         */
        public String getReadCount() {
            return readCount;
        }

        public List<Integer> getRecommendAudios() {
            return recommendAudios;
        }

        public Object getRecommendDatas() {
            return recommendDatas;
        }

        public List<RelativeDatasBean> getRelativeDatas() {
            return relativeDatas;
        }

        public List<Integer> getRelativeId() {
            return relativeId;
        }

        public List<Integer> getRelativeType() {
            return relativeType;
        }

        public int getSelfAgreementTapPositionNum() {
            return selfAgreementTapPositionNum;
        }

        public int getSelfTapPositionNum() {
            return selfTapPositionNum;
        }

        public Object getShareCount() {
            return shareCount;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public int getStatus() {
            return status;
        }

        public int getTapPoistion() {
            return tapPoistion;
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

        public boolean isShowMainPage() {
            return showMainPage;
        }

        public void setAgreeCount(int agreeCount) {
            this.agreeCount = agreeCount;
        }

        /**
         * Stores the value as given: null or empty replaces the "---" placeholder, and later reads
         * return that value.
         */
        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setAuthorName(Object authorName) {
            this.authorName = authorName;
        }

        public void setBelongTopicId(int belongTopicId) {
            this.belongTopicId = belongTopicId;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setCurrentSelfAgreementCount(int currentSelfAgreementCount) {
            this.currentSelfAgreementCount = currentSelfAgreementCount;
        }

        public void setCurrentSelfReadCount(int currentSelfReadCount) {
            this.currentSelfReadCount = currentSelfReadCount;
        }

        public void setDeclaration(String declaration) {
            this.declaration = declaration;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public void setIsFavorite(String isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setMediaTopic(MediaTopicBean mediaTopic) {
            this.mediaTopic = mediaTopic;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        /**
         * Stores the count text as given; nothing checks that it is numeric, so a caller's parse
         * can fail.
         */
        public void setReadCount(String readCount) {
            this.readCount = readCount;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list show
         * through getRecommendAudios.
         */
        public void setRecommendAudios(List<Integer> recommendAudios) {
            this.recommendAudios = recommendAudios;
        }

        public void setRecommendDatas(Object recommendDatas) {
            this.recommendDatas = recommendDatas;
        }

        public void setRelativeDatas(List<RelativeDatasBean> relativeDatas) {
            this.relativeDatas = relativeDatas;
        }

        public void setRelativeId(List<Integer> relativeId) {
            this.relativeId = relativeId;
        }

        public void setRelativeType(List<Integer> relativeType) {
            this.relativeType = relativeType;
        }

        public void setSelfAgreementTapPositionNum(int selfAgreementTapPositionNum) {
            this.selfAgreementTapPositionNum = selfAgreementTapPositionNum;
        }

        public void setSelfTapPositionNum(int selfTapPositionNum) {
            this.selfTapPositionNum = selfTapPositionNum;
        }

        public void setShareCount(Object shareCount) {
            this.shareCount = shareCount;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public void setShowMainPage(boolean showMainPage) {
            this.showMainPage = showMainPage;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTapPoistion(int tapPoistion) {
            this.tapPoistion = tapPoistion;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * The cover image of the audio item, with an optional jump target. Every String starts as
         * "---" and jump starts false, so an image with no assigned values reports no jump.
         */
        public static class Image {

            private String url= "---";
            private String type= "---";
            private boolean jump=false;
            /**
             * The jump id is a String here, unlike the int ids elsewhere in this response.
             */
            private String jumpId= "---";
            private String jumpUrl= "---";

            public String getJumpId() {
                return jumpId;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public boolean isJump() {
                return jump;
            }

            public void setJump(boolean jump) {
                this.jump = jump;
            }

            public void setJumpId(String jumpId) {
                this.jumpId = jumpId;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * The topic the audio belongs to. Its id and type are ints starting at 0, most text fields
         * start as "---", and authorName is again an Object.
         */
        public static class MediaTopicBean {

            private Object authorName;
            private String coverImg= "---";
            /**
             * The create time is the only text field here with no placeholder, so it can be null.
             */
            private String createTime;
            private String creator= "---";
            private boolean deleted;
            private String headImg= "---";
            private int id;
            private String topicName= "---";
            private int type;
            private String updateTime= "---";

            public Object getAuthorName() {
                return authorName;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreator() {
                return creator;
            }

            public String getHeadImg() {
                return headImg;
            }

            public int getId() {
                return id;
            }

            public String getTopicName() {
                return topicName;
            }

            public int getType() {
                return type;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public boolean isDeleted() {
                return deleted;
            }

            public void setAuthorName(Object authorName) {
                this.authorName = authorName;
            }

            public void setCoverImg(String coverImg) {
                this.coverImg = coverImg;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTopicName(String topicName) {
                this.topicName = topicName;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }

        /**
         * One related item: a numeric id, a title and a numeric type, which default to 0, null and
         * 0.
         */
        public static class RelativeDatasBean {

            private int id;
            private String title;
            private int type;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * The type is a bare int; this class does not fix which values are valid.
             */
            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
