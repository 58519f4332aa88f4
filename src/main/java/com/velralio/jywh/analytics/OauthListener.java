package com.velralio.jywh.analytics;

/**
 * Listener for a third-party OAuth step. LoginActivity only keeps a field of this type (third-party
 * login goes through SocialLoginManager and LoginCallback), so it declares no callbacks.
 */
public interface OauthListener {
}
