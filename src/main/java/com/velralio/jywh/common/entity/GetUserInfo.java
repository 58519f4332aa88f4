/*
 * Response entity for the current user: BodyBean holds two identifiers, a numeric userId and a
 * text uid.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 当前用户的 id
 */
public class GetUserInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * An int, so a missing id reads as 0 rather than null; uid is text and is null when
         * absent.
         */
        private int userId;
        private String uid;

        public int getUserId() {
            return userId;
        }

        public String getUid() {
            return uid;
        }
    }
}
