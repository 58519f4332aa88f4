/*
 * Response for the more-topics list: each entry has a string id, a title and a list of image
 * addresses.
 */
package com.velralio.jywh.hot.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多专题列表
 */
public class SpecialMoreInfo extends BaseResponseEntity {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String id;
        private String title;
        /**
         * Declared as ArrayList rather than List, so getImages hands callers the concrete type.
         */
        private ArrayList<String> images;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<String> getImages() {
            return images;
        }
    }
}
