/*
 * Response entity whose body holds a single CDN address for a protocol page. The body and that
 * address are each null when unset, so both need a check before a page is opened.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 协议页地址
 */
public class ProtocolTypeInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String cdnUrl;

        public String getCdnUrl() {
            return cdnUrl;
        }
    }
}
