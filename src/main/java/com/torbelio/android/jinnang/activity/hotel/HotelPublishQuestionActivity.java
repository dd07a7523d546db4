/*
 * One screen has two modes, chosen by whether a questionId extra is present. isAnswer picks the
 * title, hint, empty-text toast, endpoint, broadcast action and broadcast extra. publish trims the
 * text, stops on empty input and posts hotel id, question id and content. Only on success does it
 * broadcast, toast and finish; failures go to JoyErrorAction and the page stays open with the text
 * still in it.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * Asks a question about a hotel, or answers one (when started with its question id). Once the server
 * takes it, the question list or the answers page is told to reload, and the page closes.
 */
public class HotelPublishQuestionActivity extends QyerActivity {

    /**
     * Other screens listen for these actions; the broadcast carries a true boolean extra named
     * after the mode.
     */
    public static final String ACTION_QUESTION_UPDATE = "android.qa.intent.action.booking.hotel.publish.question.update";
    public static final String ACTION_ANSWER_UPDATE = "android.qa.intent.action.booking.hotel.publish.answer.update";

    private String mHotelId;
    private String mQuestionId;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_publish_question);
    }

    @Override
    protected void initData() {
        mHotelId = getIntent().getStringExtra("hotelId");
        mQuestionId = getIntent().getStringExtra("questionId");
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(isAnswer() ? "我来回答" : "我要提问");
        // The right title button is the only thing that calls publish.
        addTitleRightTextView("发布", v -> publish());
    }

    @Override
    protected void initContentView() {
        etContent = findViewById(R.id.etContent);
        etContent.setHint(isAnswer() ? "说说你住过的感受，您的回答将以匿名展示" : "写下你的问题，您的问题将以匿名展示");
    }

    private boolean isAnswer() {
        return TextUtil.isNotEmpty(mQuestionId);
    }

    private void publish() {
        // Trimming makes input of only spaces or line breaks count as empty.
        final String content = etContent.getText().toString().trim();
        if (TextUtil.isEmpty(content)) {
            showToast(isAnswer() ? "请输入回答内容" : "请输入问题内容");
            return;
        }
        // The question id is sent in both modes and is null when a question is asked.
        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.newPost(isAnswer() ? HotelHtpUtil.URL_POST_HOTEL_ASK_ANSWER
                : HotelHtpUtil.URL_POST_HOTEL_ASK_QUESTION, Object.class, HotelHtpUtil.getPublishQuestionParams(mHotelId,
                mQuestionId, content))).subscribe(result -> {
            // isAnswer is evaluated again inside the callback; mQuestionId is not changed after
            // initData, so it gives the same mode as the request.
            Intent intent = new Intent(isAnswer() ? ACTION_ANSWER_UPDATE : ACTION_QUESTION_UPDATE);
            intent.putExtra(isAnswer() ? "publishAnswerState" : "publishQuestionState", true);
            sendBroadcast(intent);
            showToast("发布成功");
            finish();
        }, new JoyErrorAction());
    }

    public static void startActivity(Activity activity, String hotelId) {
        // A null question id puts the page in question mode.
        startActivity(activity, hotelId, null);
    }

    public static void startActivity(Activity activity, String hotelId, String questionId) {
        Intent intent = new Intent(activity, HotelPublishQuestionActivity.class);
        intent.putExtra("hotelId", hotelId);
        intent.putExtra("questionId", questionId);
        activity.startActivity(intent);
    }
}
