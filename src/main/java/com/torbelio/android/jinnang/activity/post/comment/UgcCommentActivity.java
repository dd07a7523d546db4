/*
 * Receives the earlier draft and a hint tag as intent extras, preloads them into the input box,
 * and returns the text through finishWithResult. Both exits return RESULT_OK with the trimmed
 * text. The publish flag is true only from the send button and false from back, so the caller must
 * read the flag, not the result code, to tell a sent comment from a draft.
 */
package com.torbelio.android.jinnang.activity.post.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.jinnang.R;

/**
 * The page where a comment or a reply is typed. It hands the text back to the page that opened it:
 * sent, or kept as that page's draft when the user leaves without sending.
 */
public class UgcCommentActivity extends BaseUiActivity {

    private static final String EX_KEY_PRE_CONTENT = "ex_key_pre_content";
    private static final String EX_KEY_TAG         = "ex_key_tag";
    /**
     * The result carries the text under EX_KEY_INPUT and the send/draft flag under EX_KEY_PUBLISH.
     */
    private static final String EX_KEY_INPUT       = "ex_key_input_content";
    private static final String EX_KEY_PUBLISH     = "ex_key_finish_with_publish";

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
        setTitle(R.string.comment_write_title);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mEtComment = (EditText) findViewById(R.id.etComment);
        String tag = getIntent().getStringExtra(EX_KEY_TAG);
        if (TextUtil.isNotEmpty(tag)) {
            // The tag only becomes a hint, so it is never part of the returned text.
            mEtComment.setHint(tag);
        }
        String preContent = getIntent().getStringExtra(EX_KEY_PRE_CONTENT);
        if (TextUtil.isNotEmpty(preContent)) {
            mEtComment.setText(preContent);
            // The cursor goes after the draft, so typing continues at its end.
            mEtComment.setSelection(preContent.length());
        }
        ((TextView) findViewById(R.id.tvSend)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty: a toast is shown and the page stays open.
                if (TextUtil.isEmpty(mEtComment.getText().toString().trim())) {
                    ToastUtil.showToast(R.string.comment_empty);
                    return;
                }
                finishWithResult(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never cancels. It returns whatever is typed, even an empty string, as a draft with
        // publish false.
        finishWithResult(false);
    }

    private void finishWithResult(boolean publish) {
        Intent data = new Intent();
        // Trimmed both for sending and for the draft, so "  hi " comes back as "hi".
        data.putExtra(EX_KEY_INPUT, mEtComment.getText().toString().trim());
        data.putExtra(EX_KEY_PUBLISH, publish);
        setResult(RESULT_OK, data);
        finish();
    }

    /** preContent is the draft typed earlier; tag ("#回复name:") tells whom the reply is to. */
    public static void startActivityForResult(Activity activity, String preContent, String tag, int requestCode) {
        Intent intent = new Intent(activity, UgcCommentActivity.class);
        intent.putExtra(EX_KEY_PRE_CONTENT, preContent);
        intent.putExtra(EX_KEY_TAG, tag);
        activity.startActivityForResult(intent, requestCode);
    }
}
