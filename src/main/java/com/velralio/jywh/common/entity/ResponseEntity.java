/*
 * Generic response entity whose body type is fixed by the caller's type argument, so reading it
 * needs no cast.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 通用返回体，数据放在 body 中
 */
public class ResponseEntity<T> extends BaseResponseEntity {

    private T body;

    public T getBody() {
        return body;
    }
}
