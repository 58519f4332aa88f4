/*
 * Holds the input-suggestion response: a list of items, each with a numeric id, a route type and a
 * title string. All of it is read through getters only.
 */
package com.velralio.jywh.search.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 输入联想结果；title 带 HTML 高亮，type 是 ActivityRouter 的类型
 */
public class AutoCompleteInfo extends BaseResponseEntity {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int id;
        private int type;
        private String title;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
