/*
 * Response listing past search words; each item holds only the word string, read through a getter.
 */
package com.velralio.jywh.search.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchHistoryInfo extends BaseResponseEntity {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
