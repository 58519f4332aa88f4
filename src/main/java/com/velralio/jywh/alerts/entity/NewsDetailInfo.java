/*
 * Holds the detail of one news article as read from a response: its time, title, body text and
 * topic name, the material for sharing it, and a list of related articles. The nested NewsShare
 * and NewsRecommend classes are plain holders too. No getter fills in a default, so any field
 * absent from the data stays null, or 0 for the int fields, and callers must check for that.
 */
package com.velralio.jywh.alerts.entity;

import java.util.List;

public class NewsDetailInfo {

    private String showTime;
    private String content;
    private String title;
    private String topicName;
    /**
     * Null when no share data was given.
     */
    private NewsShare shareInfo;
    /**
     * May be null as well as empty, and the setter stores the given list reference as is.
     */
    private List<NewsRecommend> recommendArticles;

    public String getContent() {
        return content;
    }

    public List<NewsRecommend> getRecommendArticles() {
        return recommendArticles;
    }

    public NewsShare getShareInfo() {
        return shareInfo;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRecommendArticles(List<NewsRecommend> recommendArticles) {
        this.recommendArticles = recommendArticles;
    }

    public void setShareInfo(NewsShare shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * Everything needed to share the article: a title and summary, a page link and three image
     * links of different sizes. Nothing here chooses which image is used.
     */
    public static class NewsShare {

        /**
         * Stays 0 when the source omits it.
         */
        private int id;
        private String title;
        private String summary;
        private String imageUrl;
        /**
         * A link to the article's web page, kept apart from the image links.
         */
        private String h5Url;
        private String bigImgUrl;
        private String smallImgUrl;

        public String getBigImgUrl() {
            return bigImgUrl;
        }

        public String getH5Url() {
            return h5Url;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSmallImgUrl() {
            return smallImgUrl;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public void setBigImgUrl(String bigImgUrl) {
            this.bigImgUrl = bigImgUrl;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSmallImgUrl(String smallImgUrl) {
            this.smallImgUrl = smallImgUrl;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One related article listed with the detail: its title, image, topic name and read count.
     */
    public static class NewsRecommend {

        private int id;
        private String title;
        private String imageUrl;
        private String topicName;
        /**
         * A plain counter with no formatting; 0 when absent.
         */
        private int readCount;

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getReadCount() {
            return readCount;
        }

        public String getTitle() {
            return title;
        }

        public String getTopicName() {
            return topicName;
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

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }
    }
}
