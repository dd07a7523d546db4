/*
 * Hosts the comment-list dialog fragment in a screen with a translucent status bar and no open or
 * close animation. During content setup it reuses the fragment tagged "dialog" if the fragment
 * manager already holds one, and otherwise creates and shows a new one. Either way it passes the
 * fragment the post id from the "id" extra and a dismiss listener that finishes the activity.
 * Activity results are forwarded to the fragment, so replies written on other screens reach the
 * comment list.
 */
package com.torbelio.android.jinnang.activity.post.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.StatusBarUtil;
import com.torbelio.android.jinnang.R;

/**
 * 功能描述：评论列表Activity
 */
public class UgcCommentListDialogActivity extends BaseUiActivity {

    private UgcCommentListDialogFragment mDialogFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ugc_comment_list_dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mDialogFragment != null) {
            mDialogFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero transitions on close match the zero transitions used in startActivity.
        overridePendingTransition(0,0);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        StatusBarUtil.setTranslucent(this, 0);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // A fragment found under this tag is reused, so no second dialog is shown.
        mDialogFragment = (UgcCommentListDialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
        boolean restored = mDialogFragment != null;
        if (!restored) {
            mDialogFragment = new UgcCommentListDialogFragment();
        }
        // Set on reused fragments as well as new ones, before the fragment creates its view.
        mDialogFragment.setPostId(getIntent().getStringExtra("id"));
        mDialogFragment.setOnDismissListener(new UgcCommentListDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The activity finishes 250 ms after the dialog is dismissed, not immediately.
                getContentView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 250);
            }
        });
        if (!restored) {
            mDialogFragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * 启动UgcCommentListDialogActivity
     *
     * @param activity Activity
     * @param id       帖子id（必传）
     */
    public static void startActivity(Activity activity, String id) {
        Intent starter = new Intent(activity, UgcCommentListDialogActivity.class);
        starter.putExtra("id", id);
        activity.startActivity(starter);
        activity.overridePendingTransition(0,0);
    }
}
