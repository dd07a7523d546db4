package com.torbelio.android.auth.manager;

import com.torbelio.android.auth.sso.SNSBean;

/**
 * The callbacks of an account task (sign-in, sign-out, registration): started, done, or failed with the
 * server's message and status (and, for a third-party sign-in, the account to bind).
 */
public interface AccountListener {

    void onAccountTaskPre();

    void onAccountTaskSuccess(Object object);

    void onAccountTaskFailed(String message, int status, SNSBean bean);
}
