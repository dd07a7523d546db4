package com.torbelio.android.jinnang.activity.post.comment;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The bar under a comment list: the signed-in user's avatar and the box that opens the reply page.
 * It stays hidden until the list has comments.
 */
public class CommentListBottomWidget extends ExLayoutWidget {

    private FrescoImageView mIvAvatar;
    private View            mRlReply;

    public CommentListBottomWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = ViewUtil.inflateLayout(R.layout.view_comment_list_bottom);
        mIvAvatar = view.findViewById(R.id.ivAvatar);
        mRlReply = view.findViewById(R.id.rlReply);
        ViewUtil.hideView(view);
        setAvatar();
        return view;
    }

    public View getRlReply() {
        return mRlReply;
    }

    /** After a sign-in the bar shows the new user's avatar. */
    public void updateUserAvatar() {
        setAvatar();
    }

    private void setAvatar() {
        if (QaApplication.getUserManager().isLogin()) {
            mIvAvatar.setImageURI(QaApplication.getUserManager().getAvatar());
        } else {
            mIvAvatar.setImageURI(R.drawable.ic_comment_avatar_default);
        }
    }
}
