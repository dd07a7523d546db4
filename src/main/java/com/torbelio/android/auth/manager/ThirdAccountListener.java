package com.torbelio.android.auth.manager;

import com.torbelio.android.auth.bean.User;

/**
 * The callbacks of a sign-in that binds a third-party account: started, done (the user), or failed with the
 * server's message and status; an account conflict fails with the user that names both accounts (User.getUsers).
 */
public interface ThirdAccountListener {

    void onThirdAccountTaskPre();

    void onThirdAccountTaskSuccess(Object object);

    void onThirdAccountTaskFailed(String message, int status, User user);
}
