package com.velralio.jywh.callback;

/**
 * Runs once a precondition is met, e.g. LoginActivity.loginCheck calls it when the user is logged
 * in. A single method, so callers may pass a lambda.
 */
public interface SuccessCallback {
    void onSuccess();
}
