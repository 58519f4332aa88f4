/*
 * Response wrapper for an audio topic. The fields inherited from BaseResponseEntity sit beside a
 * single body object, which carries the topic's name, description, cover image, a jump title and
 * URL, and a total count. getBody returns null until setBody is called, so callers must check for
 * a missing body before reading its fields.
 */
package com.velralio.jywh.hot.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

public class AllAudioTopicInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private String coverImg;
        private String jumpTitle;
        private String jumpUrl;
        private String topicDesc;
        private String topicId;
        private String topicName;
        /**
         * The total count is a String, not a number, so callers must parse it before doing any
         * arithmetic with it.
         */
        private String totalCount;

        public String getCoverImg() {
            return coverImg;
        }

        public String getJumpTitle() {
            return jumpTitle;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getTopicDesc() {
            return topicDesc;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setJumpTitle(String jumpTitle) {
            this.jumpTitle = jumpTitle;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setTopicDesc(String topicDesc) {
            this.topicDesc = topicDesc;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
