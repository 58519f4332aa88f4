/*
 * Response entity whose body is typed Object, so callers must check its runtime type before
 * casting it.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * body 类型不固定（布尔值或提示文字）的返回
 */
public class BaseBodyInfo extends BaseResponseEntity {

    private Object body;

    public Object getBody() {
        return body;
    }
}
