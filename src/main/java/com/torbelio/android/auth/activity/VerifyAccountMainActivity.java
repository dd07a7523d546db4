/*
 * Acts as the entry screen for account-security verification, linking to phone or email
 * verification. finish is overridden so that leaving without completing verification logs the user
 * out. A VerifyDoneEvent clears isCanLogout before finishing; finish then skips the logout and
 * calls loginIn instead.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.auth.R;
import com.torbelio.android.auth.event.VerifyDoneEvent;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  账户安全 验证 首页
 */
public class VerifyAccountMainActivity extends BaseAccountActivity {

    private QyerUserManager mManager;
    /**
     * Stays true until a VerifyDoneEvent arrives; while it is true, finishing a logged-in session
     * first goes through the risk logout.
     */
    boolean isCanLogout = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_account_main);
        // The application context is used so the manager does not hold this activity.
        mManager = QyerUserManager.getInstance(getApplicationContext());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(VerifyDoneEvent event) {
        isCanLogout = false;
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitleColor(getResources().getColor(R.color.black_trans90));
        addTitleLeftView(R.drawable.qyauth_ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {

        findViewById(R.id.tvVerifyPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyAccountPhoneActivity.startActivity(VerifyAccountMainActivity.this);
            }
        });

        findViewById(R.id.tvVerifyEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyAccountEmailActivity.startActivity(VerifyAccountMainActivity.this);
            }
        });

    }

    @Override
    public void finish() {
        // The activity closes only after the risk logout succeeds and the local logout runs. If
        // the request fails, a toast is shown and the screen stays open, so the user cannot leave
        // unverified while logged in.
        if (mManager.isLogin() && isCanLogout) {
            // 如果没验证成功，退出去
            mManager.logoutQyerByRisk(new AccountListener() {
                @Override
                public void onAccountTaskPre() {
                }

                @Override
                public void onAccountTaskSuccess(Object object) {
                    mManager.logout();
                    VerifyAccountMainActivity.super.finish();
                }

                @Override
                public void onAccountTaskFailed(String message, int status, SNSBean bean) {
                    showToast(message);
                }
            }, true);
        } else {
            // After a verified exit the session is confirmed with loginIn. A user who is not
            // logged in, or who leaves without verifying, just closes the screen.
            if (!isCanLogout && mManager.isLogin()) {
                mManager.loginIn();
            }
            super.finish();
        }
    }


    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, VerifyAccountMainActivity.class));
    }


}
