/*
 * Hosts the profile moment fragment in TYPE_TOGETHER mode for the signed-in user. That user's id
 * comes from the user manager, not from the intent. The only extra says whether the profile is
 * complete, and an incomplete one brings up a toast when the screen is created.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.user.UserProfileMomentRvFragment;
import com.ixletro.utils.ToastUtil;

/**
 * The signed-in user's together ("一起玩") posts. A user whose profile is not complete is told to
 * complete it, as others need it to join.
 */
public class UserTogetherBiuActivity extends BaseUiActivity {

    public static void startActivity(Activity activity, boolean infoComplete) {
        Intent intent = new Intent(activity, UserTogetherBiuActivity.class);
        intent.putExtra("infoComplete", infoComplete);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_fragment);
        // A missing extra counts as complete, so the toast shows only when the caller passes
        // false. It shows again on each onCreate, including when the activity is recreated.
        if (!getIntent().getBooleanExtra("infoComplete", true)) {
            ToastUtil.showToast(R.string.user_together_info_incomplete);
        }
    }

    @Override
    protected void initTitleView() {
        // disableTitleMore runs before the base title setup in super.initTitleView.
        disableTitleMore();
        super.initTitleView();
        setTitle(R.string.user_my_together);
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the restored fragment and does not add a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) == null) {
            addFragment(R.id.flContainer, UserProfileMomentRvFragment.newInstance(this,
                    QaApplication.getUserManager().getUserId(), UserProfileMomentRvFragment.TYPE_TOGETHER));
        }
    }
}
