/*
 * Decides whether a failed download may be retried and how long the next attempt's timeout should
 * be. Each call to retry raises the count and grows the timeout by the multiplier. It throws
 * RetryException once the count passes the maximum.
 */
package com.velralio.jywh.upgrade.download;

public class DefaultRetryPolicy implements RetryPolicy {
    /** 超时时 */
    public static final int DEFAULT_TIMEOUT_MS           = 30000;

    /** 重试次数 */
    public static final int DEFAULT_MAX_RETRIES          = 1;

    /** 超时增量. */
    public static final float   DEFAULT_BACKOFF_MULT       = 1f;

    /** 当前超时数 */
    private int currentTimeoutMs;

    /** 当前重试次数. */
    private int currentRetryCount;

    /** 最大重试次数 */
    private final int mMaxNumRetries;

    /** 超时增量. */
    private final float mBackoffMultiplier;

    /**
     * 默认构造
     * 初始化值参照 DEFAULT_TIMEOUT_MS 设置和 DEFAULT_MAX_RETRIES
     */
    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    /**
     * @param initialTimeoutMs 初始化超时数
     * @param maxNumRetries 最大重试次数
     * @param backoffMultiplier 超时增量
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        currentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    /**
     * 返回当前超时数
     */
    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    /**
     * 返回当前重试次数
     */
    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    /**
     * 返回超时增量
     */
    @Override
    public float getBackOffMultiplier() {
        return mBackoffMultiplier;
    }

    /**
     * 记录重试请求超时和重试计数，检查是否达到最大值。
     * @throws RetryException 超过最大重试次数时
     */
    @Override
    public void retry() throws RetryException {
        currentRetryCount++;
        // The compound assignment narrows the float product back to int. With the defaults, 30000
        // becomes 60000 on the first retry and 120000 on the second.
        currentTimeoutMs += (currentTimeoutMs * mBackoffMultiplier);
        // With the default maximum of 1, the first retry leaves the count at 1 and passes. The
        // second raises it to 2 and throws, so only one retry is allowed.
        if (!hasAttemptRemaining()) {
            throw new RetryException();
        }
    }

    /**
     * 返回是否还有剩余重试次数
     */
    protected boolean hasAttemptRemaining() {
        // Uses <= so that exactly mMaxNumRetries retries succeed; a maximum of 0 makes the first
        // retry throw.
        return currentRetryCount <= mMaxNumRetries;
    }
}
