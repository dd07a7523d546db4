/*
 * Screen for writing an answer to one question, opened with the question id and its author id as
 * intent extras. When the views are set up it fetches the question, strips line breaks from the
 * body and shows title and body in an expandable block above the answer box. Photos are added
 * through the album picker and photo viewer, whose results feed back into mUploadTaskView via
 * onActivityResult. Sending requires login and non-empty text, uploads any photos first, then
 * posts the answer with the uploaded paths, returns RESULT_OK, finishes and broadcasts
 * "ACTION_NEW_ANSWER_ADDED". The title back button and the hardware back key both go through
 * showFinishDialog, and pending uploads are aborted once the activity is finishing.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.bbs.ask.QuestionDetailBean;
import com.torbelio.android.jinnang.httptask.AskHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.view.ExpandableTextView;
import com.torbelio.android.jinnang.view.UploadTask;
import com.torbelio.android.jinnang.view.UploadTaskView;
import com.torbelio.android.jinnang.view.UploadView;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.ArrayList;
import java.util.Map;

import rx.functions.Action1;

/**
 * Describe:问题回答
 */

public class AnswerActivity extends QyerActivity {

    private LinearLayout mLlProblemDescribe;
    private ExpandableTextView expandableTextView;
    private EditText mEtAnswer;
    /**
     * Holds the picked photos, performs their upload and is read by both showFinishDialog and
     * onSendClickCallback to decide whether photos exist.
     */
    private UploadTaskView mUploadTaskView;
    private SoftInputHandler mInputHandler;
    /**
     * 文字&描述
     */
    private String mQuestionTitle;
    private String mQuestionContent;

    /**
     * Returns without launching when context is null or askId is empty; askAuthorId is passed
     * through unchecked. The caller sees RESULT_OK for this request code only after a successful
     * send.
     */
    public static void startActivityForResult(Activity context, int request, String askId, String askAuthorId) {
        if (context == null || TextUtil.isEmpty(askId)) {
            return;
        }
        Intent intent = new Intent(context, AnswerActivity.class);
        intent.putExtra("askId", askId);
        intent.putExtra("askAuthorId", askAuthorId);
        context.startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_answer_main);
    }

    @Override
    protected void initData() {
        // Used by showFinishDialog to close the soft keyboard before the activity finishes.
        mInputHandler = new SoftInputHandler(this);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextView(R.string.user_answer_wo);
        addTitleRightImageView(R.drawable.selector_ic_title_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击确认按钮
                onSendClickCallback();
            }
        });
        addTitleLeftBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDialog(v);
            }
        });
    }

    @Override
    protected void initContentView() {
        initFlodTextView();
        initEditText();
        initUploadView();
    }

    private void initFlodTextView() {
        mLlProblemDescribe = (LinearLayout) findViewById(R.id.llProblemDescribe);
        expandableTextView = (ExpandableTextView) findViewById(R.id.expand_text_view);
        // The detail request starts as soon as the views are found; its result fills
        // expandableTextView asynchronously.
        getAskQuestionDetail(getIntent().getStringExtra("askId"));
        // Forwards a tap anywhere on the description row to expandableTextView's own click
        // handling, so the whole row reacts like the text view.
        mLlProblemDescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandableTextView.onClick(v);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates leaving for good from merely pausing, for example while the photo
        // picker is on top, so uploads are aborted only in the first case.
        if (isFinishing()) {
            if (mUploadTaskView != null) {
                mUploadTaskView.abortAllTask();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned intent carrying "images" updates the upload
        // view. requestCode is 101 from the picker or 102 from the photo viewer and is passed on
        // so the view can tell the two apart.
        if (data != null && data.hasExtra("images")) {//包含图片数据
            final ArrayList<String> selectList = data.getStringArrayListExtra("images");
            ArrayList<String> delUrls = data.getStringArrayListExtra("delUrls");
            mUploadTaskView.invalidate(requestCode, selectList, delUrls, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity cannot close without going through
        // the give-up dialog; the answer EditText is the view handed to the soft-input handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
            showFinishDialog(findViewById(R.id.etMyAnswer));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initEditText() {
        mEtAnswer = (EditText) findViewById(R.id.etMyAnswer);
        mEtAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the length equals exactly 3000, for example on typing the 3000th
                // character; a paste that jumps from 2990 to 3010 characters shows no toast.
                if (s.length() == 3000) {
                    showToast(R.string.toast_max_edited);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initUploadView() {
        mUploadTaskView = (UploadTaskView) findViewById(R.id.uploadView);
        mUploadTaskView.setOnItemClickListener(new UploadView.OnItemClickListener() {
            @Override
            public void onAddClick() {
                // getExtraCount limits how many more photos the picker may return; request code
                // 101 comes back through onActivityResult.
                PhotoAlbumPickActivity.startMultiPhotoPick(AnswerActivity.this, mUploadTaskView.getExtraCount(), 101);
            }

            @Override
            public void onPhotoClick(ArrayList<String> photoList, int targetIndex) {
                // Request code 102 lets the viewer return an updated list plus delUrls to
                // onActivityResult.
                QaListPhotoViewActivity.startListPhotoViewActivity(AnswerActivity.this, photoList, targetIndex, 102);
            }
        });
    }

    /**
     * 有内容时提示放弃编辑，否则直接退出
     */
    public void showFinishDialog(final View v) {
        // Either non-empty text or at least one photo triggers the confirmation; confirming
        // dismisses the dialog and then closes the keyboard and finishes through mInputHandler.
        if (!TextUtil.isEmpty(mEtAnswer.getText()) || mUploadTaskView.hasPhoto()) {
            QaDialogUtil.getGiveUpEditingDialog(this, new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View dialogView) {
                    dialog.dismiss();
                    mInputHandler.finishActivityBySoftInput(v);
                }
            }).show();
        } else {
            mInputHandler.finishActivityBySoftInput(v);
        }
    }

    /**
     * 发送按钮回调，这里使用标题确认
     */
    private void onSendClickCallback() {
        // Login is checked before anything else so no loading indicator is shown for a user who is
        // sent to the login screen; text is required even when photos are attached.
        if (!QaApplication.getUserManager().isLogin()) {
            LoginActivity.startActivity(this);
            return;
        }
        if (TextUtil.isEmpty(mEtAnswer.getText())) {
            showToast(R.string.bbs_ask_answer_content_empty_erro);
            return;
        }
        // The loading indicator shown here is hidden on upload failure, on send success and on the
        // Throwable error path of sendAskAnswer.
        LoadingUtil.show(this);
        if (mUploadTaskView != null) {
            // Photos are uploaded first and their online paths are passed as one string to
            // sendAskAnswer; without photos an empty string is sent.
            if (mUploadTaskView.hasPhoto()) {
                mUploadTaskView.uploadPhoto(new UploadTask.OnUploadListenerImpl() {
                    @Override
                    public void onUploadPre() {
                    }

                    @Override
                    public void onUploadCompleted(String ucfileOnlinePaths) {
                        sendAskAnswer(ucfileOnlinePaths);
                    }

                    @Override
                    public void onUploadFailed() {
                        showToast(R.string.toast_common_send_failed);
                        LoadingUtil.hide();

                    }
                });
            } else {
                sendAskAnswer("");
            }
        }
    }

    private void getAskQuestionDetail(String mAskId) {
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_ASK_QUESTION_DETAIL, QuestionDetailBean.class, AskHtpUtil.getQuestionDetailAskParams(mAskId), AskHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<QuestionDetailBean>() {
                    @Override
                    public void call(QuestionDetailBean result) {
                        mQuestionTitle = result.getTitle();
                        mQuestionContent = result.getContent();
                        // Removes carriage returns, newlines and <br/> or <br> tags, so
                        // "a<br>b\nc" is shown as "abc".
                        mQuestionContent = mQuestionContent.replaceAll("\r|\n|<br/>|<br>", "");
                        expandableTextView.setText(mQuestionTitle, mQuestionContent);
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable error) {
                        super.call(error);
                    }

                    @Override
                    public void call(JoyError error) {
                        super.call(error);
                    }
                });
    }

    private void sendAskAnswer(String ucfileOnlinePaths) {
        QyerRequest request = QyerReqFactory.newPost(HttpApi.URL_POST_ASK_ANSWER_ADD, Object.class, getHttpParams(ucfileOnlinePaths), AskHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // Order on success: hide loading, toast, set RESULT_OK for the caller,
                        // finish, then broadcast so other screens can react to the new answer.
                        LoadingUtil.hide();
                        showToast(R.string.toast_common_send_success);
                        setResult(Activity.RESULT_OK);
                        finish();
                        sendBroadcast(new Intent("ACTION_NEW_ANSWER_ADDED"));
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable error) {
                        LoadingUtil.hide();
                        super.call(error);
                    }

                    // A cancelled request returns quietly; otherwise ErrorHelper's message is
                    // shown, falling back to the generic send-failed text when that message is
                    // empty.
                    @Override
                    public void call(JoyError joyError) {
                        super.call(joyError);
                        if (joyError.isCancelCaused()) {
                            return;
                        }
                        String errorMsg = ErrorHelper.getErrorType(AnswerActivity.this, joyError);
                        showToast(TextUtil.filterEmpty(errorMsg, getResources().getString(R.string.toast_common_send_failed)));
                    }
                });
    }

    private Map<String, String> getHttpParams(String ucfileOnlinePaths) {
        // askId and askAuthorId are read from the launching intent on every call, together with
        // the current user token and the raw answer text.
        return AskHtpUtil.getAddAnswerParams(QaApplication.getUserManager().getUserToken(), getIntent().getStringExtra("askId"), getIntent().getStringExtra("askAuthorId"), mEtAnswer.getText().toString(), ucfileOnlinePaths);
    }

}
