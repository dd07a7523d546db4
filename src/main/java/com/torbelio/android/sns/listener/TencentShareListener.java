package com.torbelio.android.sns.listener;

/**
 * A share to Qzone.
 */
public interface TencentShareListener extends BaseListener {
}
