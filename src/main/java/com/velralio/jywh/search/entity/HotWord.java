/*
 * Response with a list of hot words, each with a numeric id and the word text, read through
 * getters only.
 */
package com.velralio.jywh.search.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 热搜词列表，第一个词也用作搜索框的提示
 */
public class HotWord extends BaseResponseEntity {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int id;
        private String word;

        public int getId() {
            return id;
        }

        public String getWord() {
            return word;
        }
    }
}
