package com.torbelio.android.sns.listener;

/**
 * An authorization of a Weibo or QQ account.
 */
public interface OauthListener extends BaseListener {
}
