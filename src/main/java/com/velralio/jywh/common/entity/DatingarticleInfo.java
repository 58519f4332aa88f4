/*
 * Wraps a single article record in a BaseResponseEntity subclass whose only added member is the
 * body. BodyBean is a plain mutable holder: every getter returns its field as stored, and every
 * setter replaces it with no validation, conversion or cross-field checks. Counts and flags are
 * independent fields, so keeping related values such as commentCount and selfCommentCount
 * consistent is left to whoever sets them.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

public class DatingarticleInfo extends BaseResponseEntity {

    /**
     * Null until setBody is called; getBody creates no default, so callers must check before
     * reading article fields.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private int id;
        /**
         * title and summary, like shareThumbnail below, start as non-null empty strings, so their
         * getters return non-null until a setter stores null. Every other String field starts
         * null.
         */
        private String title = "";
        private String summary = "";
        /**
         * content and the other Object-typed fields carry no declared type, so readers must check
         * or cast whatever value was stored; their getters return it as a plain Object.
         */
        private Object content;
        private String location;
        private String articleCdnUrl;
        private String pubTime;
        private Object audioUrl;
        private Object audioTitle;
        /**
         * tapPosition and selfTapPositionNum are separate ints; nothing here relates one to the
         * other.
         */
        private int tapPosition;
        private String authorName;
        /**
         * belongToTopicId is a plain int and topicVo is an Object; nothing keeps the two in step.
         */
        private int belongToTopicId;
        private String imageUrl;
        /**
         * deleted, hiddenArticle and newsFlash are the only boolean flags, and they read false
         * until set.
         */
        private boolean hiddenArticle;
        private Object imageSource;
        private int toTop;
        private boolean newsFlash;
        /**
         * isReview, hasVideo, toTop, isOrigin and isFavorite are stored as ints, not booleans, so
         * callers compare numbers; this class gives no meaning to any value.
         */
        private int isReview;
        private String mainPageSummary;
        private String mainPageTitle;
        private int hasVideo;
        /**
         * agreementCount, shareCount, commentCount, readCount and favoriteCount, along with the
         * self-prefixed counters below, are independent ints that start at 0. No method adds to,
         * caps or checks them, so a negative or overflowed value is stored as given.
         */
        private int agreementCount;
        private int shareCount;
        private int commentCount;
        private int readCount;
        /**
         * updateTime, createTime and pubTime are kept as raw strings; no parsing or format check
         * happens here.
         */
        private String updateTime;
        private String createTime;
        private Object topicVo;
        private String shareThumbnail = "";
        private Object declarationContent;
        private boolean deleted;
        private int isOrigin;
        /**
         * downloadCount and downloadButtonCount are Object-typed even though they are counts, so
         * the stored type must be checked before any arithmetic.
         */
        private Object downloadCount;
        private Object downloadButtonCount;
        private int favoriteCount;
        private int isFavorite;
        private int currentSelfReadCount;
        private int selfTapPositionNum;
        private int selfCommentCount;
        private int currentSelfAgreementCount;

        public int getAgreementCount() {
            return agreementCount;
        }

        public String getArticleCdnUrl() {
            return articleCdnUrl;
        }

        public Object getAudioTitle() {
            return audioTitle;
        }

        public Object getAudioUrl() {
            return audioUrl;
        }

        public String getAuthorName() {
            return authorName;
        }

        public int getBelongToTopicId() {
            return belongToTopicId;
        }

        public int getCommentCount() {
            return commentCount;
        }

        /**
         * Returns the stored Object unchanged; it may be null, a string or any other type the
         * setter received.
         */
        public Object getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getCurrentSelfAgreementCount() {
            return currentSelfAgreementCount;
        }

        public int getCurrentSelfReadCount() {
            return currentSelfReadCount;
        }

        public Object getDeclarationContent() {
            return declarationContent;
        }

        public Object getDownloadButtonCount() {
            return downloadButtonCount;
        }

        public Object getDownloadCount() {
            return downloadCount;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public int getHasVideo() {
            return hasVideo;
        }

        /**
         * An unset body reports id 0, which cannot be told apart from a stored 0.
         */
        public int getId() {
            return id;
        }

        public Object getImageSource() {
            return imageSource;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public int getIsOrigin() {
            return isOrigin;
        }

        public int getIsReview() {
            return isReview;
        }

        public String getLocation() {
            return location;
        }

        public String getMainPageSummary() {
            return mainPageSummary;
        }

        public String getMainPageTitle() {
            return mainPageTitle;
        }

        public String getPubTime() {
            return pubTime;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getSelfCommentCount() {
            return selfCommentCount;
        }

        public int getSelfTapPositionNum() {
            return selfTapPositionNum;
        }

        public int getShareCount() {
            return shareCount;
        }

        public String getShareThumbnail() {
            return shareThumbnail;
        }

        public String getSummary() {
            return summary;
        }

        public int getTapPosition() {
            return tapPosition;
        }

        public String getTitle() {
            return title;
        }

        public int getToTop() {
            return toTop;
        }

        public Object getTopicVo() {
            return topicVo;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public boolean isHiddenArticle() {
            return hiddenArticle;
        }

        public boolean isNewsFlash() {
            return newsFlash;
        }

        public void setAgreementCount(int agreementCount) {
            this.agreementCount = agreementCount;
        }

        public void setArticleCdnUrl(String articleCdnUrl) {
            this.articleCdnUrl = articleCdnUrl;
        }

        public void setAudioTitle(Object audioTitle) {
            this.audioTitle = audioTitle;
        }

        public void setAudioUrl(Object audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setBelongToTopicId(int belongToTopicId) {
            this.belongToTopicId = belongToTopicId;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurrentSelfAgreementCount(int currentSelfAgreementCount) {
            this.currentSelfAgreementCount = currentSelfAgreementCount;
        }

        public void setCurrentSelfReadCount(int currentSelfReadCount) {
            this.currentSelfReadCount = currentSelfReadCount;
        }

        public void setDeclarationContent(Object declarationContent) {
            this.declarationContent = declarationContent;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public void setDownloadButtonCount(Object downloadButtonCount) {
            this.downloadButtonCount = downloadButtonCount;
        }

        public void setDownloadCount(Object downloadCount) {
            this.downloadCount = downloadCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public void setHasVideo(int hasVideo) {
            this.hasVideo = hasVideo;
        }

        public void setHiddenArticle(boolean hiddenArticle) {
            this.hiddenArticle = hiddenArticle;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageSource(Object imageSource) {
            this.imageSource = imageSource;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setIsOrigin(int isOrigin) {
            this.isOrigin = isOrigin;
        }

        public void setIsReview(int isReview) {
            this.isReview = isReview;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setMainPageSummary(String mainPageSummary) {
            this.mainPageSummary = mainPageSummary;
        }

        public void setMainPageTitle(String mainPageTitle) {
            this.mainPageTitle = mainPageTitle;
        }

        public void setNewsFlash(boolean newsFlash) {
            this.newsFlash = newsFlash;
        }

        public void setPubTime(String pubTime) {
            this.pubTime = pubTime;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setSelfCommentCount(int selfCommentCount) {
            this.selfCommentCount = selfCommentCount;
        }

        public void setSelfTapPositionNum(int selfTapPositionNum) {
            this.selfTapPositionNum = selfTapPositionNum;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public void setShareThumbnail(String shareThumbnail) {
            this.shareThumbnail = shareThumbnail;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTapPosition(int tapPosition) {
            this.tapPosition = tapPosition;
        }

        /**
         * Accepts null, which replaces the empty-string default, so getTitle can then return null.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public void setToTop(int toTop) {
            this.toTop = toTop;
        }

        public void setTopicVo(Object topicVo) {
            this.topicVo = topicVo;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
