package com.torbelio.android.sns.listener;

/**
 * The outcome of a Weibo or Qzone authorization or share: done, or failed with a code (-1 no network, -2 timeout,
 * -3 other transport failure, else the platform's error code).
 */
public interface BaseListener {

    void onSuccess();

    void onFailed(int errorCode);
}
