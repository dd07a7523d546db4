/*
 * Shows a paged list of "fans" notifications through the base recycler activity and lets the user
 * open a fan's profile or follow or unfollow them from each row. Every page delivered by the base
 * class asks the server to mark fans notifications read. After one such call succeeds, msgReaded
 * stays true, later pages skip the call, and finish reports RESULT_OK to the caller. A follow tap
 * picks follow or unfollow from the author's current relationship, tags the request with the row
 * position to block repeat taps, and on success updates the relationship and the button text in
 * place.
 */
package com.torbelio.android.jinnang.activity.user.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.LogMgr;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.user.UserProfileActivity;
import com.torbelio.android.jinnang.adapter.user.message.UserNewFansAdapter;
import com.torbelio.android.jinnang.bean.user.FollowResult;
import com.torbelio.android.jinnang.bean.user.UserWebMsg;
import com.torbelio.android.jinnang.bean.user.message.UserMessageReadResult;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;

import java.util.List;

import rx.functions.Action1;

public class UserMessageNewFansActivity extends BaseHttpRvActivityEx<UserWebMsg> {

	private UserNewFansAdapter	mAdapter;
	/**
	 * Set only when the server confirms the read mark. It stops further mark calls and decides
	 * whether finish returns RESULT_OK.
	 */
	private boolean				msgReaded;

	public static void startActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, UserMessageNewFansActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pull-to-refresh is off, so the list is loaded once here at creation.
		setSwipeRefreshEnable(false);
		launchRefreshOnly();
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		setTitle(R.string.new_fans);
		addTitleBackView();
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mAdapter = new UserNewFansAdapter();
		setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<UserWebMsg.Msg>(){

			@Override
			public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable UserWebMsg.Msg item) {
				// Rows with no author id ignore the tap.
				if (null != item && TextUtil.isNotEmpty(item.getAuthor_id())) {
					UserProfileActivity.startActivity(UserMessageNewFansActivity.this, item.getAuthor_id());
				}
			}
		});
		mAdapter.setOnItemChildClickListener(new BaseRvAdapter.OnItemChildClickListener<UserWebMsg.Msg>(){

			@Override
			public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable UserWebMsg.Msg item) {
				if (item != null) {
					// Only the follow button child starts the follow toggle; other child clicks
					// are ignored.
					if (view.getId() == R.id.tvFollow) {
						followFans(view, position, item);
					}
				}
			}
		});

	}

	@Override
	protected ObjectRequest<UserWebMsg> getRequest(int page, int pageSize) {
		// Asks for notifications of type "fans"; page and pageSize come from the base class
		// paging.
		return QyerReqFactory.newGet(HttpApi.URL_GET_NOTIFICATION_LIST, UserWebMsg.class, UserHtpUtil
				.getNotificationListParams(page, pageSize, "fans", false));
	}

	@Override
	protected List<?> getListInvalidateContent(UserWebMsg data) {
		// Runs on every page result, but postServerMsgRead returns at once after a mark has
		// succeeded.
		postServerMsgRead();
		return data.getList();
	}

	//回粉、反关注
	private void followFans(final View view, final int position, final UserWebMsg.Msg item) {
		if (DeviceUtil.isNetworkDisable(getApplicationContext())) {
			showToast(R.string.toast_common_no_network);
			return;
		}

		// The row position doubles as the request tag, so a second tap on the same row while its
		// request is still running does nothing.
		if(JoyHttp.isRequestLaunched(position)){
			return;
		}

		// The view must be a TextView because its text is rewritten on success.
		if(TextUtil.isEmpty(item.getAuthor_id()) || item.getAuthor_info() == null || !(view instanceof TextView))
			return;

		// A relationship of "fans" or "none" means the user does not follow this author yet, so it
		// follows. Any other value, such as "following" or "both", unfollows. Both URLs take the
		// same parameters.
		final QyerRequest cancelfollowRequest = QyerReqFactory.newPost(
				!"fans".equals(item.getAuthor_info().getRelationship()) && !"none".equals(item.getAuthor_info().getRelationship())? HttpApi.URL_USER_UNFOLLOW : HttpApi.URL_USER_FOLLOW
				, FollowResult.class, UserHtpUtil.getCancelFollowTaParams(item.getAuthor_id(),
						QaApplication.getUserManager().getUserToken()));
		cancelfollowRequest.setTag(position);

		JoyHttp.getLauncher().launchRefreshOnly(cancelfollowRequest).subscribe(new Action1<FollowResult>(){
			@Override
			public void call(FollowResult result) {
				String relationship = item.getAuthor_info().getRelationship();
				// The URL that was sent tells which action the result belongs to.
				if(cancelfollowRequest.getOriginUrl().equals(HttpApi.URL_USER_FOLLOW)){
					if(result.isResult()){
						// Following a "fans" author gives "both"; following from "none" gives
						// "following".
						item.getAuthor_info().setRelationship("fans".equals(relationship) ? "both" : "following");
						((TextView)view).setText("已关注");
					}
				}else{
					if(result.isResult()){
						// Unfollowing from "both" leaves "fans"; from "following" it leaves
						// "none".
						item.getAuthor_info().setRelationship("both".equals(relationship) ? "fans" : "none");
						((TextView)view).setText("回粉");
					}
				}
			}
		}, new JoyErrorAction(){
			@Override
			public void call(Throwable throwable) {
				super.call(throwable);
				if (LogMgr.isDebug()) throwable.printStackTrace();
			}

			@Override
			public void call(JoyError error) {
				super.call(error);

				// Only server-defined errors show their message; other errors are left to the base
				// handler.
				if (error.isServerDefinedError()) {
					showToast(error.getMessage());
				}
			}
		});
	}

	@Override
	public void finish() {
		if (msgReaded) {
			setResult(Activity.RESULT_OK);
		}
		super.finish();
	}

	private void postServerMsgRead() {
		if (msgReaded || DeviceUtil.isNetworkDisable(getApplicationContext())) {
			return;
		}

		QyerRequest<UserMessageReadResult> request = QyerReqFactory.newPost(HttpApi.URL_POST_NOTIFICATION_READAD,
				UserMessageReadResult.class, UserHtpUtil.postNotificationReadedParams(null, "fans"));
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<UserMessageReadResult>(){

			@Override
			public void call(UserMessageReadResult result) {
				// If the mark fails, msgReaded stays false and the next page load tries again.
				if (result.isResult()) {
					msgReaded = true;
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if (LogMgr.isDebug()) {
					throwable.printStackTrace();
				}
			}
		});
	}
}
