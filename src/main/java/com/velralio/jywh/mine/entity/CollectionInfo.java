/*
 * Response wrapper whose body is a list of favourite entries, each holding the article id,
 * favourite time, title, image, counts and text fields, with plain getters and setters and no
 * logic beyond them.
 */
package com.velralio.jywh.mine.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

public class CollectionInfo extends BaseResponseEntity {

    /**
     * Null until set; callers should check before iterating.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * The article id is kept as text with "0" as its default, while id below is an int, so the
         * two are compared or passed in different forms.
         */
        private String articleId = "0";
        /**
         * favoriteTime, title and imageUrl start as empty strings; articleCdnUrl and summary start
         * as null.
         */
        private String favoriteTime = "";
        private String title = "";
        private String imageUrl = "";
        private int agreementCount;
        private String articleCdnUrl;
        /**
         * authorName, createTime and updateTime are typed as Object, so callers must check or
         * convert the value before use.
         */
        private Object authorName;
        private Object createTime;
        /**
         * False unless set.
         */
        private boolean deleted;
        private int id;
        /**
         * readCount, shareCount and agreementCount default to 0 and have no range check.
         */
        private int readCount;
        private int shareCount;
        private String summary;
        private Object updateTime;

        public int getAgreementCount() {
            return agreementCount;
        }

        public String getArticleCdnUrl() {
            return articleCdnUrl;
        }

        public String getArticleId() {
            return articleId;
        }

        public Object getAuthorName() {
            return authorName;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public String getFavoriteTime() {
            return favoriteTime;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setAgreementCount(int agreementCount) {
            this.agreementCount = agreementCount;
        }

        public void setArticleCdnUrl(String articleCdnUrl) {
            this.articleCdnUrl = articleCdnUrl;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public void setAuthorName(Object authorName) {
            this.authorName = authorName;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public void setFavoriteTime(String favoriteTime) {
            this.favoriteTime = favoriteTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }
    }
}
