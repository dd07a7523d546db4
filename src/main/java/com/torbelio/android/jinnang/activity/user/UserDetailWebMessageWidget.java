package com.torbelio.android.jinnang.activity.user;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.user.message.UserMessageCenterActivity;

/**
 * The messages button of the my page's title bar: a tap opens the message center.
 */
public class UserDetailWebMessageWidget extends ExLayoutWidget {

    public UserDetailWebMessageWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_user_detail_web_msg, null);
        view.setOnClickListener(v -> UserMessageCenterActivity.startActivity(activity));
        return view;
    }
}
