/*
 * Message center. One paged request returns both the header summary and the chat session list.
 * Each response goes to the header widget, keeps the activity-message list for the broadcast
 * screen, and fills the adapter with sessions. Header taps open category screens with request
 * codes. A RESULT_OK return clears the matching badge through the widget, and a return from a chat
 * reloads the list when online. Long-pressing a session asks for confirmation, deletes it on the
 * server and then removes it locally.
 */
package com.torbelio.android.jinnang.activity.user.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.ActivityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.onway.ChatSessionActivityNew;
import com.torbelio.android.jinnang.adapter.user.message.UserMessageCenterAdapter;
import com.torbelio.android.jinnang.bean.newchat.NewChat;
import com.torbelio.android.jinnang.bean.user.message.ActivityMessage;
import com.torbelio.android.jinnang.bean.user.message.UserMessageFetch;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * <p/>
 * 消息中心。有(聊天)回复列表
 * <p/>
 */
public class UserMessageCenterActivity extends BaseHttpRvActivityEx<UserMessageFetch>
        implements ExBaseWidget.OnWidgetViewClickListener, BaseRvAdapter.OnItemClickListener<NewChat.ListEntity>, BaseRvAdapter.OnItemLongClickListener {

    /**
     * Each request code pairs a launched screen with the header call that onActivityResult makes
     * when that screen returns RESULT_OK.
     */
    public static final int REQ_CODE_USER_COMMENT_AND_ANSWER = 1000;
    public static final int REQ_CODE_USER_LIKE_AND_FAVORITE = 1001;
    public static final int REQ_CODE_USER_NEW_FANS = 1002;
    public static final int REQ_CODE_USER_ORDER = 1003;
    public static final int REQ_CODE_USER_ACTIVITY = 1004;
    public static final int REQ_CODE_USER_NOTICE = 1005;
    public static final int REQ_CODE_CHAT_SESSION = 1006;

    private UserMessageCenterAdapter mAdapter;
    /**
     * Created in initContentView. onResume and onActivityResult both use it without a null check,
     * so they depend on initContentView having run first.
     */
    private UserMessageHeaderWidget mHeaderWidget;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 打开消息中心
        UmengAgent.onEvent(this, "Notice");
        QyerAgent.onQyEvent("Notice");
        // Sets a page size of 10. getRequest turns the page index into an offset based on this
        // size.
        setPageLimit(10);
        launchRefreshOnly();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored, so a badge is cleared only when the child screen
        // reports the read.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_USER_COMMENT_AND_ANSWER:
                    mHeaderWidget.commentMsgReaded();
                    break;
                case REQ_CODE_USER_LIKE_AND_FAVORITE:
                    mHeaderWidget.likeMsgReaded();
                    break;
                case REQ_CODE_USER_NEW_FANS:
                    mHeaderWidget.fansMsgReaded();
                    break;
                case REQ_CODE_USER_ORDER:
                    mHeaderWidget.orderMsgReaded();
                    break;
                case REQ_CODE_USER_NOTICE:
                    mHeaderWidget.noticeMsgReaded();
                    break;
                case REQ_CODE_CHAT_SESSION: // 聊天返回后刷新消息列表
                    // The list is reloaded only when the network is available, otherwise it is
                    // left as it was.
                    if (isNetworkEnable()) {
                        launchSwipeRefresh();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the header widget each time the screen comes back to the front.
        mHeaderWidget.onResume();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle("消息");
        addTitleBackView();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mAdapter = new UserMessageCenterAdapter();
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mHeaderWidget = new UserMessageHeaderWidget(this);
        mHeaderWidget.setOnWidgetViewClickListener(this);
        addHeaderView(mHeaderWidget.getContentView());
        // The header is attached before any data has arrived, and it starts hidden.
        ViewUtil.hideView(mHeaderWidget.getContentView());
    }

    @Override
    protected ObjectRequest<UserMessageFetch> getRequest(int pageIndex, int pageLimit) {
        if (pageIndex == PAGE_START_INDEX) {
            setLoadMoreEnable(true);
        }
        // The request uses an offset rather than a page number: offset = (pageIndex - 1) *
        // pageLimit. For example, pageIndex 3 with a limit of 10 gives offset 20.
        QyerRequest req = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, UserMessageFetch.class,
                UserHtpUtil.getMessageCenterParamsNew(pageLimit, (pageIndex - 1) * pageLimit),
                UserHtpUtil.getBaseHeader());
        return req;
    }

    @Override
    protected boolean invalidateContent(UserMessageFetch bean) {
        // The base class result is ignored, and this method returns its own value.
        super.invalidateContent(bean);
        // The widget is given the bean even when it is null.
        mHeaderWidget.invalidate(bean);
        if (bean != null) {
            // Kept for the activity-message header tap. A null bean leaves the previous list in
            // place.
            mActivityMsgList = bean.getActivityList();
        }
        // Returns true for any non-null bean, even when the session list inside it is empty.
        return bean != null;
    }

    @Override
    protected List<?> getListInvalidateContent(UserMessageFetch bean) {
        // A missing private-message block yields null instead of throwing.
        return bean.getPmsList() == null ? null : bean.getPmsList().getList();
    }

    private ArrayList<ActivityMessage> mActivityMsgList;

    @Override
    public void onWidgetViewClick(View v) {
        switch (v.getId()) {
            case R.id.tvLike:
            case R.id.tvLikeCount:
                // Likes and comments open the same screen: the last argument is 1 here and 0 for
                // comments.
                UserMessageCommentsLikesActivity.startActivityForResult(this, REQ_CODE_USER_LIKE_AND_FAVORITE, 1);
                break;
            case R.id.tvComment:
            case R.id.tvCommentCount:
                UserMessageCommentsLikesActivity.startActivityForResult(this, REQ_CODE_USER_COMMENT_AND_ANSWER, 0);
                break;
            case R.id.tvFans:
            case R.id.tvFansCount:
                UserMessageNewFansActivity.startActivityForResult(this, REQ_CODE_USER_NEW_FANS);
                break;
            case R.id.clOrderMsg:
                UserMessagePaysActivity.startActivityForResult(this, REQ_CODE_USER_ORDER);
                break;
            case R.id.clNoticeMsg:
                UserMessageNoticesActivity.startActivityForResult(this, REQ_CODE_USER_NOTICE);
                break;
            case R.id.clActivityMsg:
                // This screen is not started for a result, so its badge is cleared right away on
                // the tap. The list may still be null before the first response arrives.
                UserActivityMessageRvActivity.startActivity(this, mActivityMsgList);
                mHeaderWidget.activityMsgReaded();
                break;
            case R.id.tv_open_push:
                UmengAgent.onEvent(this, "Notice_openpush");
                QyerAgent.onQyEvent("Notice_openpush");
                // The push prompt opens the system notification settings for this app.
                openNotificationSwitch();
                break;
        }
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable NewChat.ListEntity data) {
        if (data == null) {
            return;
        }
        // Started for a result so that coming back from the chat reloads the list.
        ChatSessionActivityNew.startActivityForResult(this, REQ_CODE_CHAT_SESSION,
                data.getMsgfromid(), data.getMsgfrom_uname(), data.getFromuser_qualif(), data.getUser_relation(), null);
        // Clears the unread flag locally. The header count is added to the position because the
        // adapter's rows include the header view.
        if ("1".equals(data.getIsnew())) {
            data.setIsnew("0");
            mAdapter.notifyItemChanged(position + getHeaderViewsCount());
        }
    }

    /**
     * Holds the session from the most recent long press until onSessionDelete reads it.
     */
    private NewChat.ListEntity preDeleteEntity;

    @Override
    public boolean onItemLongClick(BaseRvAdapter adapter, View view, final int position, @Nullable Object data) {
        if (data instanceof NewChat.ListEntity) {
            // The entity is kept in a field for onSessionDelete and always holds the most recent
            // long press; a successful delete removes that entity wherever it now sits.
            preDeleteEntity = (NewChat.ListEntity) data;
            QaDialogUtil.getCommonDeleteDialog(this, new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    dialog.dismiss();
                    onSessionDelete();
                }
            }).show();
        }
        // Returns true even when the data is not a session, so every long press is consumed.
        return true;
    }

    private void onSessionDelete() {
        if (preDeleteEntity == null) {
            return;
        }
        // A later long press may replace the field, so the callback works from this local copy
        // when it removes the item.
        final NewChat.ListEntity entity = preDeleteEntity;
        QyerRequest loadRequest = QyerReqFactory.newGet(
                HttpApi.URL_GET_DEL_SESSION,
                Void.class,
                UserHtpUtil.getDelSession(preDeleteEntity.getMsgfromid()),
                UserHtpUtil.getBaseHeader());

        JoyHttp.getLauncher()
                .launchRefreshOnly(loadRequest)
                .subscribe(new Action1<List<Void>>() {
                    @Override
                    public void call(List<Void> res) {
                        showToast("删除成功");
                        // Looked up again by indexOf, and nothing is removed if the session has
                        // already left the list.
                        int index = mAdapter.getData().indexOf(entity);
                        if (index >= 0) {
                            mAdapter.remove(index);
                        }
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(JoyError error) {
                        // A cancelled request shows nothing.
                        if (error.isCancelCaused()) {
                            return;
                        }
                        // Maps the error to a message, and an empty message produces no toast.
                        String errorStr = ErrorHelper.getErrorType(UserMessageCenterActivity.this, error);
                        if (TextUtil.isNotEmpty(errorStr)) {
                            showToast(errorStr);
                        }
                    }
                });
    }

    private void openNotificationSwitch() {
        ActivityUtil.startAPPNotifySetting(this);
    }

    /**
     * Started without a result, so the caller gets nothing back when this screen closes.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UserMessageCenterActivity.class);
        activity.startActivity(intent);
    }
}
