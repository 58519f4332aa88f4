/*
 * Response for the older home header cards: a list of cards, each with a type code, a title, a
 * column name, a read count and image addresses.
 */
package com.velralio.jywh.hot.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 首页头部卡片（旧版 v2）
 */
public class HeadV2Info extends BaseResponseEntity {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * 6 为爆料
         */
        private int type;
        private String title;
        private String topicName;
        /**
         * An int here, so the count arrives as a number rather than preformatted text.
         */
        private int readCount;
        /**
         * One card can carry several image addresses. The list is null if the field is absent.
         */
        private List<String> img;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getTopicName() {
            return topicName;
        }

        public int getReadCount() {
            return readCount;
        }

        public List<String> getImg() {
            return img;
        }
    }
}
