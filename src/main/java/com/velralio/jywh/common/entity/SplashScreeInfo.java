/*
 * Response entity for the launch-screen advert: the image URL plus three text fields that decide
 * where a tap leads.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 启动页广告
 */
public class SplashScreeInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * 1 跳转H5，2 跳转文章
         */
        private String jumpType;
        /**
         * 0 文章详情，2 爆料详情
         */
        private String appSubJumpType;
        /**
         * jumpType and appSubJumpType are strings, so tests against codes such as "1" must compare
         * text and not numbers.
         */
        private String jumpKey;
        private String imageUrl;

        public String getJumpType() {
            return jumpType;
        }

        public String getAppSubJumpType() {
            return appSubJumpType;
        }

        public String getJumpKey() {
            return jumpKey;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
