/*
 * Collects the new account's user name and password as the last registration step, and registers
 * them with the phone and SMS code that startActivity passed in. On success the returned user is
 * set on QyerUserManager, the third-party account is bound when an SNSBean came along, and loginIn
 * runs. LoginDoneEvent, heard through BaseAccountActivity, then closes this page.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.bean.User;
import com.torbelio.android.auth.event.LoginDoneEvent;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.auth.sso.SNSBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The last step of a registration by phone: the new account's user name and password are sent with the phone
 * ("countrycode-phone") and its SMS code; the account made is signed in (and, for a third-party registration, the
 * third-party account bound to it), which closes the registration pages.
 */
public class RegistCreateAccountActivity extends BaseAccountActivity {

    /**
     * The phone from the earlier step, sent unchanged to registByPhone.
     */
    private String mAccount;
    private String mCode;
    /**
     * Null for a plain phone registration; a non-null bean makes success bind the third-party
     * account too.
     */
    private SNSBean mBean;
    private EditText etUserName;
    private EditText etPassword;

    /**
     * initData reads the extras under the same keys; the bean travels as a Serializable extra.
     */
    public static void startActivity(Activity activity, String account, String code, String type, SNSBean bean) {
        Intent intent = new Intent(activity, RegistCreateAccountActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("code", code);
        intent.putExtra("type", type);
        intent.putExtra("snsbean", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regist_create_account);
    }

    @Override
    protected void initData() {
        super.initData();
        mAccount = getIntent().getStringExtra("account");
        mCode = getIntent().getStringExtra("code");
        mBean = (SNSBean) getIntent().getSerializableExtra("snsbean");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(R.string.regist);
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.tvRegist).setOnClickListener(v -> regist());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(LoginDoneEvent event) {
        finish();
    }

    private void regist() {
        String username = etUserName.getText().toString().trim();
        // The user name is trimmed, but the password is kept as typed, spaces included.
        String password = etPassword.getText().toString();
        // Both fields must be non-empty before any request; otherwise a toast asks for the input
        // to be finished.
        if (TextUtil.isEmpty(username) || TextUtil.isEmpty(password)) {
            showToast(R.string.toast_input_finish);
            return;
        }
        final QyerUserManager manager = QyerUserManager.getInstance(this);
        manager.registByPhone(mAccount, mCode, username, password, mBean, new AccountListener() {
            @Override
            public void onAccountTaskPre() {
            }

            @Override
            public void onAccountTaskSuccess(Object result) {
                User user = (User) result;
                // setUser comes first, so the manager holds the new account before the bind and
                // loginIn run.
                manager.setUser(user);
                if (mBean != null) {
                    // The bind uses the new account's token and uid; no listener waits on it, and
                    // loginIn runs right after.
                    manager.bindThirdAuthAccount(user.getOauth_token().getAccess_token(), user.getUid(), mBean);
                }
                manager.loginIn();
            }

            @Override
            public void onAccountTaskFailed(String message, int status, SNSBean bean) {
                // On failure the page stays open with the server's message.
                showToast(message);
            }
        });
    }
}
