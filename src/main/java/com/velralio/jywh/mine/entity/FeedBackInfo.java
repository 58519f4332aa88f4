/*
 * Feedback conversation response: a list of messages, each with a type code and text content.
 */
package com.velralio.jywh.mine.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 意见反馈列表；type 1 为用户提问，0 为回复
 */
public class FeedBackInfo extends BaseResponseEntity {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        /**
         * With setters on both fields, an entry can be built locally as well as parsed from a
         * response.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
