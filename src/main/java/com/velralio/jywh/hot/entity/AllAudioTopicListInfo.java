/*
 * Response for one page of programs in an audio column: a list of entries, each with a numeric id,
 * a title, preformatted display strings and a publish-time cursor. The entries are read-only
 * through getters.
 */
package com.velralio.jywh.hot.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 某个音频栏目下的节目分页
 */
public class AllAudioTopicListInfo extends BaseResponseEntity {

    /**
     * Stays null when the response has no body list.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int id;
        private String title;
        /**
         * 以下均为直接显示的文字
         */
        private String readCount;
        private String duration;
        private String showTime;
        /**
         * 发布时间，用作加载更多的游标
         */
        private String pubTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getReadCount() {
            return readCount;
        }

        public String getDuration() {
            return duration;
        }

        public String getShowTime() {
            return showTime;
        }

        /**
         * The last entry's value is the one a following page request would take.
         */
        public String getPubTime() {
            return pubTime;
        }
    }
}
