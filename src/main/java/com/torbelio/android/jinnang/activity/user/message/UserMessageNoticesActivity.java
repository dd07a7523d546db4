/*
 * Configures the shared message-list screen of BaseUserMessageRvActivity for one kind of message.
 * The base class asks these overrides for the title resource, for the type string used in its
 * request and for the adapter that draws each UserWebMsg.Msg row.
 */
package com.torbelio.android.jinnang.activity.user.message;

import android.app.Activity;
import android.content.Intent;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.user.message.UserMessagePaysAdapter;
import com.torbelio.android.jinnang.bean.user.UserWebMsg;

/**
 * The system notices sent to the user.
 */
public class UserMessageNoticesActivity extends BaseUserMessageRvActivity {

    /**
     * Started for a result, so the calling activity gets onActivityResult with the given
     * requestCode when this screen finishes.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserMessageNoticesActivity.class), requestCode);
    }

    @Override
    protected int getMiddleTitleRes() {
        return R.string.message_notices;
    }

    @Override
    protected String getMessageTypeForRequest() {
        return "notices";
    }

    @Override
    protected BaseRvAdapter<UserWebMsg.Msg, BaseViewHolder> provideRvAdapter() {
        return new UserMessagePaysAdapter(this);
    }
}
