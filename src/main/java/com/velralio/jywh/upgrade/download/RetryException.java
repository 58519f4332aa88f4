/*
 * Checked exception that RetryPolicy.retry declares once retries run out, with a fixed message.
 */
package com.velralio.jywh.upgrade.download;

/**
 * 重试次数用尽
 */
public class RetryException extends Exception {
    public RetryException() {
        super("Maximum retry exceeded");
    }
}
