/*
 * Posts a comment or reply on a topic item. The launchers put the title, hint, item id and reply
 * id into the intent. The title and hint fall back to string resources when empty, and submit
 * sends the item id, trimmed text and reply id. Success returns RESULT_OK and closes. Any error
 * other than a cancellation shows its message and keeps the screen open with the text. The request
 * is tied to the activity's lifecycle.
 */
package com.torbelio.android.jinnang.activity.subject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcCommonResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SubjectHtpUtil;

import rx.functions.Action1;

/**
 * Writes a comment on a topic page's item, or a reply to one of its comments, and closes with
 * RESULT_OK once the server has it.
 */
public class CommentOnSubjectActivity extends BaseUiActivity {

    /**
     * Intent extra keys used both by the launchers and by the methods that read them back.
     */
    private static final String KEY_TITLE    = "title";
    private static final String KEY_HINT     = "hint";
    private static final String KEY_ITEM_ID  = "item_id";
    private static final String KEY_REPLY_ID = "reply_id";

    /**
     * Set in initContentView; submit reads its text.
     */
    private EditText mEtComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ugc_comment);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        String title = getIntent().getStringExtra(KEY_TITLE);
        // The short launcher passes "", so its callers get the default title here.
        setTitle(TextUtil.isEmpty(title) ? getString(R.string.comment_write_title) : title);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mEtComment = (EditText) findViewById(R.id.etComment);
        String hint = getIntent().getStringExtra(KEY_HINT);
        // Same fallback for the hint: an empty extra shows the topic comment hint.
        mEtComment.setHint(TextUtil.isEmpty(hint) ? getString(R.string.jn_subject_comment_hint) : hint);
        // The send button is the only path to submit.
        findViewById(R.id.tvSend).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimmed first, so whitespace alone is rejected before any request.
        String content = mEtComment.getText().toString().trim();
        if (TextUtil.isEmpty(content)) {
            ToastUtil.showToast(R.string.comment_empty);
            return;
        }
        // The reply id is "" when opened by the short launcher and is posted as given.
        QyerRequest<UgcCommonResult> request = QyerReqFactory.newPost(HttpApi.URL_POST_SUBJECT_COMMENT_ADD,
                UgcCommonResult.class, SubjectHtpUtil.getSubjectCommentAddParams(getIntent().getStringExtra(KEY_ITEM_ID),
                        content, getIntent().getStringExtra(KEY_REPLY_ID)));
        // bindToLifecycle ties the request to this activity's lifecycle, so closing the activity
        // ends it.
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .compose(this.<UgcCommonResult>bindToLifecycle())
                .subscribe(new Action1<UgcCommonResult>() {
                    @Override
                    public void call(UgcCommonResult result) {
                        // RESULT_OK tells the caller a comment now exists; SubjectCommentActivity
                        // reloads its list on it.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(JoyError error) {
                        // The base handling runs first; after it, a cancelled request shows no
                        // toast.
                        super.call(error);
                        if (!error.isCancelCaused()) {
                            ToastUtil.showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * A new comment on the item: empty title and hint take the defaults, and the reply id is
     * empty.
     */
    public static void startSubjectActivityForResult(Activity activity, int requestCode, String itemId) {
        startSubjectActivityForResult(activity, requestCode, "", "", itemId, "");
    }

    /**
     * Puts all four extras and starts for a result, so the caller gets RESULT_OK back in
     * onActivityResult.
     */
    public static void startSubjectActivityForResult(Activity activity, int requestCode, String title, String hint,
                                                     String itemId, String replyId) {
        Intent intent = new Intent(activity, CommentOnSubjectActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_HINT, hint);
        intent.putExtra(KEY_ITEM_ID, itemId);
        intent.putExtra(KEY_REPLY_ID, replyId);
        activity.startActivityForResult(intent, requestCode);
    }
}
