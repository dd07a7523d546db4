package com.torbelio.android.jinnang.activity.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.action.ArticleReplyAction;
import com.torbelio.android.jinnang.activity.bbs.action.ArticleReplyCallBack;
import com.torbelio.android.jinnang.activity.bbs.action.ArticleReplyPartnerAction;
import com.torbelio.android.jinnang.activity.bbs.action.ArticleReplyTopicAction;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * Writes a reply to a thread (a travel-note thread or a partner post), to the thread itself or to one of its floors,
 * and sends it; a sent reply closes the screen with RESULT_OK, carrying the reply's link ("object") when the server
 * gives one.
 */
public class ArticleReplyActivity extends QyerActivity {

    private static final int MAX_LENGTH = 300;

    private ArticleReplyAction mReplyAction;
    private EditText mContentEdit;
    private TextView mInputCountView;
    private boolean mIsPartner;
    private String mTid;
    private String mUid;
    private String mUserName;
    private String mPid;
    private String mFloor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_article_reply);
    }

    @Override
    public void finish() {
        super.finish();
        mReplyAction.abort();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mIsPartner = intent.getBooleanExtra("isPartner", false);
        mTid = TextUtil.filterNull(intent.getStringExtra("tid"));
        mUid = TextUtil.filterNull(intent.getStringExtra("uid"));
        mUserName = TextUtil.filterNull(intent.getStringExtra("username"));
        mPid = TextUtil.filterNull(intent.getStringExtra("pid"));
        mFloor = TextUtil.filterNull(intent.getStringExtra("floor"));
        mReplyAction = mIsPartner ? new ArticleReplyPartnerAction(this) : new ArticleReplyTopicAction(this);
        mReplyAction.setCallBack(new ArticleReplyCallBack() {
            @Override
            public void callBack(int status, Object result) {
                if (status == SUCCESS) {
                    Intent data = new Intent();
                    if (result instanceof String) {
                        data.putExtra("object", (String) result);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.reply_my);
        addTitleRightTextView(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReply();
            }
        });
    }

    @Override
    protected void initContentView() {
        mContentEdit = (EditText) findViewById(R.id.ed_content);
        mInputCountView = (TextView) findViewById(R.id.tvInputNum);
        if (!TextUtils.isEmpty(mUserName)) {
            mContentEdit.setHint(mUserName);
        }
        mContentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showInputCount(s.length());
            }
        });
        showInputCount(0);
    }

    private void showInputCount(int length) {
        mInputCountView.setText(getString(R.string.fmt_bbs_reply_input_num, String.valueOf(length), String.valueOf(MAX_LENGTH)));
    }

    private void submitReply() {
        String content = mContentEdit.getText().toString().trim();
        if (!mReplyAction.check(content, false)) {
            return;
        }
        if (mIsPartner) {
            // The thread, the replied user, the replied floor's reply, the text, the floor; then the user replied to.
            mReplyAction.executeArticlePosst(mTid, mUid, mPid, content, mFloor, mUid);
        } else {
            // The thread, whom it answers, the text, the replied user, the floor; then the replied reply (pid).
            mReplyAction.executeArticlePosst(mTid, mUserName, content, mUid, mFloor, mPid, mFloor);
        }
    }

    /** A reply to a travel-note thread (tid), or to its floor pid by the user uid, named in username. */
    public static void startTopicActivityForResult(Activity activity, int requestCode, String username, String uid,
                                                   String tid, String pid, String floor) {
        activity.startActivityForResult(intent(activity, username, uid, tid, pid, floor).putExtra("isPartner", false), requestCode);
    }

    /** A reply to a partner post (tid), or to its floor pid by the user uid, named in username. */
    public static void startPartnerActivityForResult(Activity activity, int requestCode, String username, String uid,
                                                     String tid, String pid, String floor) {
        activity.startActivityForResult(intent(activity, username, uid, tid, pid, floor).putExtra("isPartner", true), requestCode);
    }

    private static Intent intent(Activity activity, String username, String uid, String tid, String pid, String floor) {
        return new Intent(activity, ArticleReplyActivity.class)
                .putExtra("username", username).putExtra("uid", uid).putExtra("tid", tid)
                .putExtra("pid", pid).putExtra("floor", floor);
    }
}
