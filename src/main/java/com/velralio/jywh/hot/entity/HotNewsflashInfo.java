/*
 * Response for the home newsflash ticker: an icon address plus a list of flash items, each tagged
 * with topics. initData is meant to run after parsing and before display. It drops null entries
 * and gives each item a non-null topic list, so readers only need an emptiness check on topics.
 */
package com.velralio.jywh.hot.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页快讯滚动条：快讯列表及左侧图标
 */
public class HotNewsflashInfo extends BaseResponseEntity {

    private String imgUrl;
    private List<BodyBean> body;

    public String getImgUrl() {
        return imgUrl;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * 整理数据：去掉空条目，并保证每条的 topic 不为 null（显示时直接读取第一个分类）
     */
    public void initData() {
        // A missing list stays null, so getBody still needs a null check.
        if (body == null) {
            return;
        }
        // A new list is built instead of removing in place, because removing from body inside its
        // own for-each loop would throw a concurrent modification error.
        List<BodyBean> list = new ArrayList<>();
        for (BodyBean bean : body) {
            if (bean == null) {
                continue;
            }
            if (bean.topic == null) {
                // An empty list, not a placeholder topic, so reading the first topic still needs a
                // size check.
                bean.topic = new ArrayList<>();
            }
            list.add(bean);
        }
        // For example, [A with no topic, null, B] becomes [A with an empty topic list, B].
        body = list;
    }

    public static class BodyBean implements Serializable {
        private int id;
        private String title;
        private String showTime;
        private List<TopicBean> topic;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getShowTime() {
            return showTime;
        }

        public List<TopicBean> getTopic() {
            return topic;
        }

        /**
         * 快讯所属分类（对应快讯页的标签）
         */
        public static class TopicBean implements Serializable {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
