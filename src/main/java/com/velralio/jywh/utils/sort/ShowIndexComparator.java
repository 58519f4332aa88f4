/*
 * Orders comment entries by showIndex, highest first: for indexes 5 and 2 it returns 2 - 5 = -3,
 * which places 5 ahead. Arguments that are not DatasBean throw ClassCastException.
 */
package com.velralio.jywh.utils.sort;

import com.velralio.jywh.common.entity.CommentListInfo;

import java.util.Comparator;

public class ShowIndexComparator implements Comparator {
    /**
     * 根据showIndex逆序排列
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        CommentListInfo.BodyBean.DatasBean record0 = (CommentListInfo.BodyBean.DatasBean) arg0;
        CommentListInfo.BodyBean.DatasBean record1 = (CommentListInfo.BodyBean.DatasBean) arg1;
        //根据showIndex进行排序。
        return Integer.valueOf(record1.getShowIndex()) - Integer.valueOf(record0.getShowIndex());
    }
}
