/*
 * Holds only a static reporter that sends a throwable to Logger at error level with a fixed
 * message.
 */
package com.velralio.jinrong.common.Sentry;

import com.orhanobut.logger.Logger;

/**
 * 异常上报。没有接入错误收集服务，异常只写入日志。
 */
public class SentryUtils {

    private SentryUtils() {
    }

    /**
     * 上报一个异常（请求失败、被取消等）
     */
    public static void sendSentryExcepiton(Throwable throwable) {
        // Null is ignored.
        if (throwable == null) {
            return;
        }
        Logger.e(throwable, "sendSentryExcepiton");
    }
}
