package com.torbelio.android;

import static com.torbelio.android.MainLooperWait.waitFor;

import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;

import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in in tests: the account sign-in of QyerUserManager (as its sign-in page calls it) against the stub server,
 * keeping the user it answers, then waits until the manager is signed in.
 */
public final class AccountSignIn {

    private AccountSignIn() {
    }

    public static void signIn(String name, String password) {
        final QyerUserManager manager = QyerUserManager.getInstance(RuntimeEnvironment.getApplication());
        manager.loginQyerByAccount(name, password, "", new AccountListener() {
            @Override
            public void onAccountTaskPre() {
            }

            @Override
            public void onAccountTaskSuccess(Object user) {
                manager.setUser((User) user);
            }

            @Override
            public void onAccountTaskFailed(String message, int status, SNSBean bean) {
            }
        });
        waitFor(manager::isLogin);
    }
}
