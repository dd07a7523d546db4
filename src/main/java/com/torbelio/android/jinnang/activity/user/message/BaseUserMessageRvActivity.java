/*
 * Base screen for a paged list of user notifications. Subclasses supply the adapter, the title
 * resource and a message type string, and that type goes into both the list request and the
 * mark-read request. Each arriving page triggers a mark-read post until one succeeds. A success
 * sets msgReaded, so finish hands RESULT_OK back to the caller. Tapping an item routes its URL.
 * Long-pressing opens a delete dialog, and a confirmed delete removes the message from the adapter
 * once the server reports success.
 */
package com.torbelio.android.jinnang.activity.user.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.common.ResultJsonBean;
import com.torbelio.android.jinnang.bean.user.UserWebMsg;
import com.torbelio.android.jinnang.bean.user.message.UserMessageReadResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.QyerAgent;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BaseUserMessageRvActivity extends BaseHttpRvActivityEx<UserWebMsg> implements BaseRvAdapter.OnItemClickListener<UserWebMsg.Msg>, BaseRvAdapter.OnItemLongClickListener {

    /**
     * Set once in initContentView from provideRvAdapter. The delete callback reads its data list,
     * so it must exist before any long press can happen.
     */
    protected BaseRvAdapter<UserWebMsg.Msg, BaseViewHolder> mAdapter;

    /**
     * Becomes true only when the server's mark-read reply reports success. After that it stops
     * further mark-read posts, and finish returns RESULT_OK.
     */
    protected boolean msgReaded;

    /**
     * Called once from initContentView. The returned adapter gets this activity as both its click
     * listener and its long-click listener.
     */
    protected abstract BaseRvAdapter<UserWebMsg.Msg, BaseViewHolder> provideRvAdapter();

    protected abstract int getMiddleTitleRes();

    /**
     * The same value is sent with every page request and with the mark-read post, so both requests
     * always address one message category.
     */
    protected abstract String getMessageTypeForRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the initial load as soon as the activity is created, with no swipe gesture
        // needed.
        launchRefreshOnly();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView();
        setTitle(getMiddleTitleRes());
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mAdapter = provideRvAdapter();
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    @Override
    protected ObjectRequest<UserWebMsg> getRequest(int pageIndex, int pageLimit) {
        // A first-page request turns load-more back on, so a refresh restores paging whatever
        // state earlier pages left it in.
        if (pageIndex == PAGE_START_INDEX) {
            setLoadMoreEnable(true);
        }
        QyerRequest req = QyerReqFactory.newGet(HttpApi.URL_GET_NOTIFICATION_LIST, UserWebMsg.class,
                UserHtpUtil.getNotificationListParams(pageIndex, pageLimit, getMessageTypeForRequest(), false));
        return req;
    }

    @Override
    protected List<?> getListInvalidateContent(UserWebMsg bean) {
        // This runs for every page that arrives, but postServerMsgRead returns at once after a
        // confirmed read. The post therefore repeats only until one attempt succeeds.
        postServerMsgRead();
        return bean.getList();
    }

    @Override
    public void finish() {
        // A caller waiting on this screen sees RESULT_OK only if the server confirmed the read.
        // Otherwise the result is left unset.
        if (msgReaded) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    private void postServerMsgRead() {
        // When offline, nothing is sent and msgReaded stays false, so the next loaded page tries
        // again.
        if (msgReaded || DeviceUtil.isNetworkDisable(getApplicationContext())) {
            return;
        }
        // The first parameter is passed as null, so the request carries only the message type as
        // its target.
        QyerRequest<UserMessageReadResult> readRequest = QyerReqFactory.newPost(HttpApi.URL_POST_NOTIFICATION_READAD, UserMessageReadResult.class, UserHtpUtil.postNotificationReadedParams(null, getMessageTypeForRequest()));
        // A false result keeps the flag false, so a later page retries. Errors are printed only in
        // debug builds and leave the flag unchanged.
        JoyHttp.getLauncher().launchRefreshOnly(readRequest)
                .subscribe(result -> msgReaded = result.isResult(),
                        throwable -> {
                            if (LogMgr.isDebug()) {
                                throwable.printStackTrace();
                            }
                        });
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View itemView, int position, @Nullable UserWebMsg.Msg bean) {
        // Items with no URL do nothing: no analytics event is sent and no screen is opened.
        if (bean != null && TextUtil.isNotEmpty(bean.getUrl())) {
            QyerAgent.onQyEvent("app_msg_1", new QyerAgent.QyEvent("method", "2"), new QyerAgent.QyEvent("type", "1"), new QyerAgent.QyEvent("typeid", bean.getTypeid()), new QyerAgent.QyEvent("xtypeid", bean.getXtypeid()));
            // The router matches the URL and, through the callback, opens the screen that
            // ActivityUrlUtil2 picks for its type and options.
            QaApplication.getUrlRouter().doMatch(bean.getUrl(), (type, urlOption, url) -> ActivityUrlUtil2.startActivityByHttpUrl(BaseUserMessageRvActivity.this, type, urlOption, url));
        }
    }

    @Override
    public boolean onItemLongClick(BaseRvAdapter adapter, View view, final int position, @Nullable Object data) {
        // Data that is not a message gets no dialog, and the long press is reported as not
        // handled.
        if (!(data instanceof UserWebMsg.Msg)) {
            return false;
        }
        // The position is captured at long-press time. A successful delete removes the item that
        // holds that message from the adapter.
        final UserWebMsg.Msg msg = (UserWebMsg.Msg) data;

        QaDialogUtil.getCommonDeleteDialog(this, new QaBaseDialog.OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View view) {
                dialog.dismiss();
                onNotificationDelete(position, msg);
            }
        }).show();

        // Returning true marks the long press as consumed as soon as the dialog is shown.
        return true;
    }

    private void onNotificationDelete(final int position, UserWebMsg.Msg msg) {
        // The delete request carries the current user token, the message's notification id and the
        // base headers.
        QyerRequest loadRequest = QyerReqFactory.newGet(
                UserHtpUtil.URL_GET_NOTIFICATION_DELETE,
                ResultJsonBean.class,
                UserHtpUtil.deleteNotificationsByIdParams(QaApplication.getUserManager().getUserToken(), msg.getNotification_id()), UserHtpUtil.getBaseHeader());

        JoyHttp.getLauncher()
                .launchRefreshOnly(loadRequest)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The "deleting" toast appears when the request is subscribed to, before
                        // any response arrives.
                        showToast(R.string.toast_delete_ing);
                    }
                }).subscribe(new Action1<ResultJsonBean>() {
            @Override
            public void call(ResultJsonBean resultJsonBean) {
                if (resultJsonBean.isResult()) {
                    int index = mAdapter.getData().indexOf(msg);
                    // An index below zero means the message is no longer in the list, so nothing
                    // is removed and only the success toast shows.
                    if (index >= 0) {
                        mAdapter.remove(index);
                    }
                    // Deleting the last remaining message swaps the list for the empty tip.
                    if (mAdapter.getData().isEmpty()) {
                        hideContent();
                        showEmptyTip();
                    }
                    showToast(R.string.toast_delete_success);
                } else {
                    // The server answered but reported failure, so the message stays in the list.
                    showToast(R.string.toast_common_delete_failed);
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
                // A cancelled request ends silently. Any other error shows the same failure toast
                // as a false result.
                if (error.isCancelCaused()) {
                    return;
                }
                showToast(R.string.toast_common_delete_failed);
            }
        });
    }

}
