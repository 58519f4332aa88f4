/*
 * Response entity for a phone-number login. BodyBean holds the session token, nickname and avatar
 * URL, all as text with getters only, so callers must store what they need from it themselves.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 手机号登录结果
 */
public class LoginInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String token;
        private String nickName;
        private String headImgurl;

        public String getToken() {
            return token;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgurl() {
            return headImgurl;
        }
    }
}
