package com.torbelio.android.sns.listener;

/**
 * A share to Weibo.
 */
public interface SinaShareListener extends BaseListener {
}
