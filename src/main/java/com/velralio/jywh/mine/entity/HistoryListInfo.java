/*
 * Response for the browsing-history or favorites list: entries with a content type code, the id of
 * the object to open, a title, a time string and an image address.
 */
package com.velralio.jywh.mine.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 浏览历史 / 收藏列表
 */
public class HistoryListInfo extends BaseResponseEntity {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * 0 文章、1 专题、2 视频、3 音频、4 爆料、5 图集
         */
        private int type;
        /**
         * A string id read together with type, which the code list above maps to a kind of
         * content.
         */
        private String objectId;
        private String title;
        private String showTime;
        /**
         * Null for entries whose response carries no image address.
         */
        private String imgUrl;

        public int getType() {
            return type;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getTitle() {
            return title;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
