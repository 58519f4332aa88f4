package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 旧版文章评论列表（commentList 接口，无调用方读取其内容）
 */
public class NewslistInfo extends BaseResponseEntity {
}
