/*
 * Sends a reply to a partner thread and reports progress through an ArticleReplyCallBack.
 * setCallBack must run before executeArticlePosst, because every stage calls the callback. Code 3
 * is sent when the request subscribes, 1 on success, and 2 on a null response or a Throwable.
 * check guards a send by testing, in order, for empty content, login and network. abort cancels
 * the request stored by the latest execute.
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
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.PartnerHtpUtil;
import com.torbelio.android.jinnang.manager.user.UserManager;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.UmengAgent;

import rx.functions.Action0;
import rx.functions.Action1;

public class ArticleReplyPartnerAction implements ArticleReplyAction, UmengEvent{

    Activity mActivity;
    private ArticleReplyCallBack mArticleReplyCallBack;
    private QyerRequest<Object> request;

    public ArticleReplyPartnerAction(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void executeArticlePosst(String threadId, String toUid, String replyTo, String content,
                                    String floorNum, Object... extras) {

        // The request is built from the user token, the filterNull'd target uid and content, the
        // replyTo value, the thread id and the floor number. The response is typed as Object, so
        // only whether it is null is checked.
        request = QyerReqFactory.newPost(PartnerHtpUtil.URL_BBS_PARTNER_REPLAY, Object.class, PartnerHtpUtil.postAddReplyParams
                (UserManager.getInstance(QaApplication.getContext()).getUserToken(), TextUtil.filterNull(toUid),
                        replyTo, TextUtil.filterNull(content), threadId, floorNum)
                , PartnerHtpUtil.getBaseHeader());

        JoyHttp.getLauncher().launchRefreshOnly(request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mArticleReplyCallBack.callBack(3, null);
                    }
                }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {

                // A null response counts as a failed send: it shows the failure toast and reports
                // code 2.
                if(object == null){
                    ToastUtil.showToast(R.string.toast_common_send_failed);
                    mArticleReplyCallBack.callBack(2, null);
                    return;
                }
                // The first extra is compared with toUid to choose the analytics event. For
                // example, extras[0] "42" with toUid "42" logs the first event, and any other
                // value logs the second. The first extra must be non-null because toString is
                // called on it.
                if(extras != null && extras.length>0){
                    if(extras[0].toString().equals(toUid)){
                        UmengAgent.onEvent(mActivity,"TogeDetailreplyauthorsuccess");
                    }else {
                        UmengAgent.onEvent(mActivity,"TogeDetailreplylcsuccess");
                    }
                }
                ToastUtil.showToast(R.string.toast_common_send_success);
                mArticleReplyCallBack.callBack(1, null);
            }

        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
                mArticleReplyCallBack.callBack(2, null);

            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
                // Cancellations, such as those caused by abort, end here without a toast.
                if (joyError.isCancelCaused())
                    return;
                // ErrorHelper picks a message for the error and falls back to the generic
                // send-failed string.
                String errorType = ErrorHelper.getErrorType(mActivity, joyError,
                        mActivity.getString(R.string.toast_common_send_failed));

                ToastUtil.showToast(errorType);
            }
        });

    }

    @Override
    public boolean check(String content, boolean boo) {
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
