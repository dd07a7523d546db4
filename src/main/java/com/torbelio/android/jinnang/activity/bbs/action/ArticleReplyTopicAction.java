/*
 * Posts a reply to a topic thread and reports each stage through an ArticleReplyCallBack, which
 * must be set before executeArticlePosst. Code 3 is sent when the request subscribes, and 2 on
 * failure. Code 1 comes with the reply URL returned by the server. The response counts as
 * successful only when that URL is non-blank. check must pass first, and abort cancels the latest
 * stored request.
 */
package com.torbelio.android.jinnang.activity.bbs.action;

import android.app.Activity;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.bean.bbs.ArticleReply;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.BbsHttpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.manager.user.UserManager;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.UmengAgent;

import rx.functions.Action0;
import rx.functions.Action1;

public class ArticleReplyTopicAction implements ArticleReplyAction, UmengEvent{

    Activity mActivity;
    private ArticleReplyCallBack mArticleReplyCallBack;
    QyerRequest<ArticleReply> request;

    public ArticleReplyTopicAction(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void executeArticlePosst(final String tripId, final String replyTo, String content,
                                    String uid, String floorId, Object... extras) {

        // The floor id is taken from extras[0] only when more than one extra is passed. For
        // example, extras ("f1", "x") gives "f1", while a single extra ("f1") leaves it empty.
        String tmpFloorId = "";
        if(extras!=null && extras.length>1){
            tmpFloorId = extras[0].toString();
        }
        // A final copy is needed so the anonymous success handler can read the floor id.
        final String finalFloorId = tmpFloorId;
        // The parameters are the user token, content, trip id, uid, replyTo, the extras-derived
        // floor id and the floorId argument, in that order.
        request = QyerReqFactory.newPost(HttpApi.URL_POST_TRIP, ArticleReply.class, BbsHttpUtil.addTripDetailReplyParams
                (UserManager.getInstance(QaApplication.getContext()).getUserToken(),
                content, tripId, uid, replyTo, finalFloorId, floorId)
                , BbsHttpUtil.getBaseHeader());

        JoyHttp.getLauncher().launchRefreshOnly(request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                        mArticleReplyCallBack.callBack(3, null);

                    }
                }).subscribe(new Action1<ArticleReply>() {
            @Override
            public void call(ArticleReply dataPoint) {
                // An empty or whitespace-only URL means the server did not accept the reply. It
                // shows a literal failure toast and reports code 2.
                if (TextUtil.isEmptyTrim(dataPoint.getUrl())) {
                    ToastUtil.showToast("发送失败");
                    mArticleReplyCallBack.callBack(2, null);
                } else {
                    ToastUtil.showToast(R.string.toast_common_send_success);

                    // The analytics event depends on whether an extras-derived floor id was
                    // present.
                    if(TextUtil.isEmpty(finalFloorId)){
                        UmengAgent.onEvent(mActivity,"Threadreplysuc");
                    }else{
                        UmengAgent.onEvent(mActivity,"Threadreplyfloorsuc");
                    }
                    // The returned URL is handed to the caller with success code 1.
                    mArticleReplyCallBack.callBack(1, dataPoint.getUrl());
                }

            }

        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                // A Throwable reports code 2 before the base error handling runs.
                mArticleReplyCallBack.callBack(2, null);
                super.call(throwable);
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
                // Cancellations, such as those caused by abort, end here without a toast.
                if (joyError.isCancelCaused())
                    return;
                String errorType = ErrorHelper.getErrorType(mActivity, joyError, "发送失败");
                // A toast is shown only when ErrorHelper yields a non-empty message.
                if(TextUtil.isNotEmpty(errorType))
                    ToastUtil.showToast(errorType);
            }


        });

    }

    @Override
    public boolean check(String content, boolean isCollect) {
        if (TextUtil.isEmpty(content)) {
            ToastUtil.showToast(R.string.bbs_edit_empty);
            return false;
        } else if (!QaApplication.getUserManager().getUser().isLogin()){
            LoginActivity.startActivity(mActivity);
            return false;
        } else if(DeviceUtil.isNetworkDisable()){
            ToastUtil.showToast(R.string.toast_common_no_network);
            return false;
        }
        return true;
    }

    @Override
    public void abort(){
        if(request!=null)
            JoyHttp.abort(request);
    }

    @Override
    public void setCallBack(ArticleReplyCallBack articleReplyCallBack) {
        mArticleReplyCallBack = articleReplyCallBack;
    }


}
