/*
 * Every address here is built by string concatenation from API_BASE_URL, so changing that one
 * property moves the web pages, static files, detail pages, message pages and the dynamic config
 * URL together. For example, the config is fetched from the base plus "files/config/dynamic.json".
 * initDynamicInfo is the only method; it fills the shared static dynamicInfo asynchronously.
 */
package com.velralio.jywh.config;

import android.os.Environment;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.common.entity.DynamicInfo;

import com.orhanobut.logger.Logger;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 服务器地址与本地目录。
 * 服务器地址是一个设置：系统属性 jinba.api.base，默认 http://localhost:8080/，必须以 "/" 结尾；
 * H5 页面和静态文件都由同一台服务器在该地址下提供。
 */
public class AppConfig {

    /**
     * 接口地址（接口路径都以 /jinba 或 /msgsystem 开头）
     */
    public static final String API_BASE_URL = System.getProperty("jinba.api.base", "http://localhost:8080/");

    /**
     * H5 页面地址
     */
    public static final String WEB_BASE_URL = API_BASE_URL + "web/";

    /**
     * 上传文件（图片、头像）的访问地址前缀，后接上传时的文件名
     */
    public static final String STATIC_BASE_URL = API_BASE_URL + "files/";

    /**
     * 交友文章详情页，后接文章 id
     */
    public static final String DATE_DETAIL_URL = WEB_BASE_URL + "dating/";

    /**
     * 系统消息详情页，后接 "messageId=…&serviceName=…"
     */
    public static final String MSG_URL = WEB_BASE_URL + "message?";

    /**
     * 动态配置文件
     */
    private static final String DYNAMIC_INFO_URL = STATIC_BASE_URL + "config/dynamic.json";

    /**
     * 图片保存目录（相册、头像）
     */
    public static final String PICTURES_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Jinba" + File.separator + "Pictures";

    /**
     * 动态配置，请求成功前为 null
     */
    public static DynamicInfo.DataBean dynamicInfo;

    /**
     * 后台获取动态配置（各 SDK 开关、站点域名）并保存在 dynamicInfo 中，失败只记日志、不提示。
     * 服务地址不随它改变。
     */
    public static void initDynamicInfo() {
        // Without the API service there is nothing to call, so dynamicInfo stays null; a later
        // call made once the service exists performs the fetch.
        if (MainApplication.apiService == null) {
            return;
        }
        // enqueue returns at once and the callback runs later, so code reading dynamicInfo right
        // after this call still sees its previous value.
        MainApplication.apiService.dynamicInfo(DYNAMIC_INFO_URL).enqueue(new Callback<DynamicInfo>() {
            @Override
            public void onResponse(Call<DynamicInfo> call, Response<DynamicInfo> response) {
                // A successful status with no body counts as a failure; a 204 response, for
                // example, is logged as "http 204".
                if (response.isSuccessful() && response.body() != null) {
                    // Whatever getData returns, including null, replaces the previous value.
                    dynamicInfo = response.body().getData();
                } else {
                    // Non-2xx responses keep the old value and record only the status code.
                    Logger.e("initDynamicInfo: http " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DynamicInfo> call, Throwable t) {
                // Network and conversion errors arrive here with the throwable, and dynamicInfo
                // stays as it was.
                Logger.e(t, "initDynamicInfo");
            }
        });
    }
}
