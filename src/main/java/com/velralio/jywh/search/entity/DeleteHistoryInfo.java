package com.velralio.jywh.search.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 清空搜索历史的结果，只看返回码
 */
public class DeleteHistoryInfo extends BaseResponseEntity {
}
