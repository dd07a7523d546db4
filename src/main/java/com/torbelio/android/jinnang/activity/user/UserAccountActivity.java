/*
 * Shows which accounts are linked to the signed-in user. onCreate inflates the data-bound layout.
 * initContentView then gives the binding a fresh view model and a click presenter, and requests
 * the account list with the user manager's current id and token. A successful reply goes to the
 * view model's invalidateContent. Any failure shows only the no-network toast and leaves the view
 * model as it was. initContentView reads mBinding, which only onCreate sets.
 */
package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserAccount;
import com.torbelio.android.jinnang.databinding.ActUserAccountBinding;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;

import java.util.List;

/**
 * Account and security: whether the phone, email, WeChat, QQ and Weibo accounts are bound to the
 * signed-in user.
 */
public class UserAccountActivity extends BaseUiActivity {

    private ActUserAccountBinding mBinding;
    private UserAccountViewModel mModel;

    /**
     * Opens the page from any activity with no extras; all its data comes from the request made in
     * initContentView.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActUserAccountBinding.inflate(getLayoutInflater());
        // The binding root becomes the content view, so the binding must exist before setModel and
        // setActionHandler are called on it.
        setContentView(mBinding.getRoot());
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        setTitle(R.string.user_account_title);
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        mModel = new UserAccountViewModel(this);
        mBinding.setModel(mModel);
        mBinding.setActionHandler(new UserAccountPresenter(this));
        // Id and token are read once, when the page's content is set up; if they change while the
        // page is open, this request is not repeated.
        QyerRequest<List<UserAccount>> request = QyerReqFactory.newGet(HttpApi.URL_USER_ACCOUNT_LIST, UserAccount.class,
                UserHtpUtil.getUserProfileWoParams(QaApplication.getUserManager().getUserId(), QaApplication.getUserManager().getUserToken()),
                UserHtpUtil.getBaseHeader());
        // Every error, not only a lost connection, shows the same no-network toast.
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(accounts -> mModel.invalidateContent(accounts),
                throwable -> ToastUtil.showToast(R.string.toast_common_no_network));
    }
}
