/*
 * Generic page holder that does not extend BaseResponseEntity; its list can be read and replaced
 * through the getter and setter.
 */
package com.velralio.jywh.common.entity;

import java.util.List;

/**
 * 分页列表，数据在 datas 中
 */
public class ListInfoResponse<T> {

    private List<T> datas;

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
