/*
 * Per-request callback that NetWorkRequest calls with either the parsed reply or an error code and
 * text.
 */
package com.velralio.jinrong.common.http.retrofit;

public interface NetworkResponse<T extends BaseResponseEntity> {
    void onDataReady(T response);//成功的时候返回的json为T对象

    void onDataError(final int requestCode, final int errCode, String errString);//请求失败后的处理(包含解析异常等错误)
}
