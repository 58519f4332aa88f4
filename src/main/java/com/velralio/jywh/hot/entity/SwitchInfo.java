package com.velralio.jywh.hot.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 功能开关详情（switch_detail 接口，无调用方读取其内容）
 */
public class SwitchInfo extends BaseResponseEntity {
}
