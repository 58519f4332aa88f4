/*
 * Outcome listener for SocialLoginManager: it receives filled login info, an SDK error, or a user
 * cancellation.
 */
package com.velralio.jywh.analytics;

public interface LoginCallback {
    void onLoginComplete(UmLoginInfo loginInfo);

    void onLoginError();

    void onLoginCancel();
}
