/*
 * Loads the frequently-asked-question list with a GET request and shows it grouped under header
 * rows, with a contact button above the list. invalidateContent flattens the response into one
 * list in which each group name appears once as a header row before that group's first question.
 * The header button opens a chat session for logged-in users and the feedback page otherwise. The
 * "type" extra, which defaults to 1 and is 4 when opened through startActivityByAuth, is passed on
 * to the feedback page.
 */
package com.torbelio.android.jinnang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.bean.common.CommonQuestion;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonQuestionActivity extends QaHttpFrameLvActivity<List<CommonQuestion>> implements HttpApi.StaticApi {

    private CommonQuestionAdapter adapter;
    private int                   type;// 是否从登陆跳转过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view is set up before the load is started.
        setContentListView();
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        adapter = new CommonQuestionAdapter(this);
        // Read once here and used only when a logged-out user taps the contact button.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack("常见问题及意见反馈");
        getTitleView().setElevation(DensityUtil.dip2px(this, 4));
    }

    @Override
    protected void initContentView() {
        getListView().setAdapter(adapter);
        // The button is added as a list header, so it scrolls with the questions.
        getListView().addHeaderView(chatWithMrQBtn());
    }

    private View chatWithMrQBtn() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_common_question_button, null);
        Button btn = (Button) view.findViewById(R.id.com_que_contact_qyer);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果登录跳转至客服会话,否则跳转至意见反馈页面
                if (QaApplication.getUserManager().getUser().isLogin()) {
                    // Logged-in users go straight to a chat session; anyone else goes to the
                    // feedback screen below.
                    ChatSessionActivityNew.startActivity(CommonQuestionActivity.this, "4997295", "官方客服", "qyer", 0, null);
                } else {
                    FeedBackActivity.startActivityForSetting(CommonQuestionActivity.this, type);
                }
            }
        });
        return view;
    }

    @Override
    protected boolean invalidateContent(List<CommonQuestion> content) {
        // A header is inserted the first time a group name appears, and every question follows in
        // input order. For example, [A(g1), B(g2), C(g1)] becomes [g1, A, g2, B, C], so C is
        // placed after g2's header.
        final List<CommonQuestion> data = new ArrayList<>();
        //重组数据
        final Set<String> groupNames = new HashSet<>();
        for (CommonQuestion item : content) {
            // Set.add returns true only for a group name not seen before, which is what triggers a
            // new header row.
            boolean isAdd = groupNames.add(item.getGroup());
            if (isAdd) {
                CommonQuestion groupItem = new CommonQuestion();
                groupItem.setType(CommonQuestionAdapter.TYPE_GROUP);
                groupItem.setGroup(item.getGroup());
                data.add(groupItem);
            }

            //item
            item.setType(CommonQuestionAdapter.TYPE_QUESTION);
            data.add(item);
        }
        groupNames.clear();
        return super.invalidateContent(data);
    }

    @Override
    protected Request<List<CommonQuestion>> getRequest() {
        // A GET to the config endpoint, parsed into CommonQuestion objects.
        return QyerReqFactory.newGet(HttpApi.URL_GET_CONFIG, CommonQuestion.class, MainHtpUtil.getCommonQuestionParams(), MainHtpUtil
                .getBaseHeader());
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CommonQuestionActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityByAuth(Context context) {
        Intent intent = new Intent(context, CommonQuestionActivity.class);
        // Type 4 is forwarded to FeedBackActivity when the contact button is used while logged
        // out.
        intent.putExtra("type", 4);
        context.startActivity(intent);
    }
}
