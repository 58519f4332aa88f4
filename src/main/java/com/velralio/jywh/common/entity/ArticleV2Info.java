/*
 * Response entity for an article's detail screen. getBody exposes a BodyBean with the title,
 * summary, share images, read and comment counts, favourite flag, page URL on the CDN and update
 * time, all kept as text.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 文章详情
 */
public class ArticleV2Info extends BaseResponseEntity {

    /**
     * Null until set, so callers must check it before reading any BodyBean field.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String title;
        private String summary;
        private String shareThumbnail;
        private String shareImgUrl;
        /**
         * Counts are strings, so arithmetic or sorting on them needs parsing first.
         */
        private String readCount;
        private String commentCount;
        /**
         * "1" 已收藏，"0" 未收藏
         */
        private String isFavorite;
        private String articleCdnUrl;
        private String updateTime;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getShareThumbnail() {
            return shareThumbnail;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public String getReadCount() {
            return readCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getIsFavorite() {
            return isFavorite;
        }

        public String getArticleCdnUrl() {
            return articleCdnUrl;
        }

        /**
         * The only setter in BodyBean; it lets a caller replace the page URL after the response
         * has been read.
         */
        public void setArticleCdnUrl(String articleCdnUrl) {
            this.articleCdnUrl = articleCdnUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
