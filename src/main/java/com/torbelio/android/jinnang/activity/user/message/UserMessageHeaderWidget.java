package com.torbelio.android.jinnang.activity.user.message;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExBaseWidget;
import androidx.core.app.NotificationManagerCompat;

import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.message.UserMessageFetch;

/**
 * Header of the message center: unread counts of comments, likes and new fans, the order, notice
 * and broadcast entries, and a push hint while the app's notifications are off. Each entry's
 * count is cleared once its page reports the messages read.
 */
public class UserMessageHeaderWidget extends ExBaseWidget implements View.OnClickListener {

    private TextView tvCommentCount;
    private TextView tvLikeCount;
    private TextView tvFansCount;
    private TextView tvOrderCount;
    private TextView tvNoticeCount;
    private View     vActivityDot;
    private View     vOpenPush;

    public UserMessageHeaderWidget(Activity activity) {
        super(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.view_jn_message_center_header, null);
        setContentView(view);
        tvCommentCount = view.findViewById(R.id.tvCommentCount);
        tvLikeCount = view.findViewById(R.id.tvLikeCount);
        tvFansCount = view.findViewById(R.id.tvFansCount);
        tvOrderCount = view.findViewById(R.id.tvOrderCount);
        tvNoticeCount = view.findViewById(R.id.tvNoticeCount);
        vActivityDot = view.findViewById(R.id.vActivityDot);
        vOpenPush = view.findViewById(R.id.rlOpenPush);
        int[] ids = {R.id.tvLike, R.id.tvLikeCount, R.id.tvComment, R.id.tvCommentCount, R.id.tvFans, R.id.tvFansCount,
                R.id.clOrderMsg, R.id.clNoticeMsg, R.id.clActivityMsg, R.id.tv_open_push};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        callbackWidgetViewClickListener(v);
    }

    /**
     * The push hint shows only while the app may not post notifications.
     */
    @Override
    public void onResume() {
        if (NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            ViewUtil.goneView(vOpenPush);
        } else {
            ViewUtil.showView(vOpenPush);
        }
    }

    public void invalidate(UserMessageFetch bean) {
        ViewUtil.showView(getContentView());
        UserMessageFetch.UnreadBean unread = bean == null ? null : bean.getUnread();
        setCount(tvCommentCount, unread == null ? 0 : unread.getComments());
        setCount(tvLikeCount, unread == null ? 0 : unread.getLikes());
        setCount(tvFansCount, unread == null ? 0 : unread.getFans());
        setCount(tvOrderCount, unread == null ? 0 : unread.getPays());
        setCount(tvNoticeCount, unread == null ? 0 : unread.getNotices());
        if (bean != null && bean.getActivityList() != null && !bean.getActivityList().isEmpty()) {
            ViewUtil.showView(vActivityDot);
        } else {
            ViewUtil.goneView(vActivityDot);
        }
    }

    /**
     * A count above 99 reads "99+"; 0 hides the badge.
     */
    private void setCount(TextView tv, int count) {
        if (count > 0) {
            tv.setText(count > 99 ? "99+" : String.valueOf(count));
            ViewUtil.showView(tv);
        } else {
            tv.setText("");
            ViewUtil.goneView(tv);
        }
    }

    public void commentMsgReaded() {
        setCount(tvCommentCount, 0);
    }

    public void likeMsgReaded() {
        setCount(tvLikeCount, 0);
    }

    public void fansMsgReaded() {
        setCount(tvFansCount, 0);
    }

    public void orderMsgReaded() {
        setCount(tvOrderCount, 0);
    }

    public void noticeMsgReaded() {
        setCount(tvNoticeCount, 0);
    }

    public void activityMsgReaded() {
        ViewUtil.goneView(vActivityDot);
    }
}
