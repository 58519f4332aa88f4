package com.velralio.jywh.mine.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 提交反馈的结果，只看返回码
 */
public class FeedBackInfoSend extends BaseResponseEntity {
}
