/*
 * Response entity whose body is a bare string; getBody returns it as stored, or null when unset.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * body 为一个字符串：注册后的用户 token，或上传 token
 */
public class CreateUserIndo extends BaseResponseEntity {

    private String body;

    public String getBody() {
        return body;
    }
}
