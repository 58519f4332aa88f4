/*
 * Response for the recommended audio on the audio detail page: a list of items with an id, a title
 * and a duration string.
 */
package com.velralio.jywh.hot.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 音频详情页的推荐音频
 */
public class RecommendsInfo extends BaseResponseEntity {

    /**
     * Null when the response carries no body list.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int id;
        private String title;
        /**
         * 时长文字，如 "05:20"
         */
        private String duration;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDuration() {
            return duration;
        }
    }
}
