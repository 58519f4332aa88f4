package com.velralio.jywh.callback;

/**
 * Outcome of a check that can pass or fail, e.g. BindPhoneActivity.mobileCheck: onSuccess when the
 * phone is bound (or gets bound), onFail when binding failed.
 */
public interface ResultCallback {
    void onSuccess();

    void onFail();
}
