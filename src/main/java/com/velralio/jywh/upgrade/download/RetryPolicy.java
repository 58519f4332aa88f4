package com.velralio.jywh.upgrade.download;

/**
 * 下载重试策略：每次尝试的超时，以及失败后是否还能再试。
 */
public interface RetryPolicy {
    /**
     * 返回当前超时数（毫秒），用作连接和读取超时
     */
    int getCurrentTimeout();

    /**
     * 返回已重试次数
     */
    int getCurrentRetryCount();

    /**
     * 返回超时增量
     */
    float getBackOffMultiplier();

    /**
     * 记录一次重试。
     * @throws RetryException 没有剩余重试次数时
     */
    void retry() throws RetryException;
}
