package com.torbelio.android.jinnang.activity.user.message;

import android.app.Activity;
import android.content.Intent;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.user.message.UserMessagePaysAdapter;
import com.torbelio.android.jinnang.bean.user.UserWebMsg;

/**
 * The comments and answers (type 0) or the likes and favourites (type 1) that others left on the
 * user's posts.
 */
public class UserMessageCommentsLikesActivity extends BaseUserMessageRvActivity {

    public static final int TYPE_COMMENTS = 0;
    public static final int TYPE_LIKES = 1;

    public static void startActivityForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, UserMessageCommentsLikesActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean isLikes() {
        return getIntent().getIntExtra("type", TYPE_COMMENTS) == TYPE_LIKES;
    }

    @Override
    protected int getMiddleTitleRes() {
        return isLikes() ? R.string.message_likes : R.string.message_comments;
    }

    @Override
    protected String getMessageTypeForRequest() {
        return isLikes() ? "likes" : "comments";
    }

    @Override
    protected BaseRvAdapter<UserWebMsg.Msg, BaseViewHolder> provideRvAdapter() {
        return new UserMessagePaysAdapter(this);
    }
}
