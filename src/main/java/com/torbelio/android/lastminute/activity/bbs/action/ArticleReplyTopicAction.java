/*
 * Posts a reply to a topic or a floor: check validates the input before sending, and
 * executeArticlePosst sends one HTTP request. Its outcome reaches the registered callback as
 * PROGRESS, then as SUCCESS with the new reply URL or as ERROR. setCallBack must run before
 * executing, because the listener calls the callback without a null check.
 */
package com.torbelio.android.lastminute.activity.bbs.action;

import android.app.Activity;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.task.HttpTask;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.LoginActivity;
import com.torbelio.android.lastminute.bean.bbs.ArticleReply;
import com.torbelio.android.lastminute.httptask.BbsHtpUtil;
import com.torbelio.android.lastminute.manager.user.User;
import com.torbelio.android.lastminute.manager.user.UserManager;
import com.torbelio.android.lib.httptask.QyerJsonListener;

/***
 * 回复话题/回复楼层
 * 
 * 
 */
public class ArticleReplyTopicAction implements ArticleReplyAction {
	/**
	 * Holds only the latest request, so abort cancels that one.
	 */
	private HttpTask mHttpTask;
	Activity mActivity;
	private ArticleReplyCallBack mArticleReplyCallBack;

	public ArticleReplyTopicAction(Activity activity) {
		mActivity = activity;
	}

	public void executeArticlePosst(String content, String uid, String tid, String pid,
			String fileId,Object... objs) {
		mHttpTask = new HttpTask();

		String floorId = "";
		// The optional first extra argument is the floor ID; it is sent as an empty string when
		// absent.
		if (objs != null && objs.length > 0) {
			floorId = objs[0].toString();
		}

		HttpTaskParams httpParams = BbsHtpUtil.addTripDetailReply(
				UserManager.getInstance(QyerApplication.getContext()).getUserToken(), tid, content, pid, uid,
				floorId,fileId);

		mHttpTask.setHttpTaskParams(httpParams);
		mHttpTask.setListener(new QyerJsonListener<ArticleReply>(ArticleReply.class) {
			@Override
			public void onTaskResult(ArticleReply result) {
				// A response without a non-blank URL counts as a failure, and with its empty
				// message the generic reply-failed toast is shown.
				if (TextUtil.isEmptyTrim(result.getUrl())) {
					onTaskFailed(-1, "");
				} else {
					ToastUtil.showToast(R.string.bbs_reply_success);
					mArticleReplyCallBack.callBack(ArticleReplyCallBack.SUCCESS, result.getUrl());
				}
			}

			@Override
			public void onTaskFailed(int failedCode, String msg) {
				if (!TextUtil.isEmptyTrim(msg)) {
					ToastUtil.showToast(msg);
				} else {
					ToastUtil.showToast(R.string.bbs_reply_lost);
				}
				mArticleReplyCallBack.callBack(ArticleReplyCallBack.ERROR, null);
			}

			@Override
			public void onTaskPre() {
				mArticleReplyCallBack.callBack(ArticleReplyCallBack.PROGRESS, null);
			}
		});
		mHttpTask.execute();

	}

	/**
	 * Stops at the first failing condition, in this order: empty content shows a toast, a
	 * logged-out user gets the login screen, and no network shows a toast. Only when all pass does
	 * it return true.
	 */
	public boolean check(String content, boolean ishavePhoto) {
		boolean canSubmit = false;
		if (TextUtil.isEmpty(content)) {
			ToastUtil.showToast(R.string.common_content_empty);
		} else {
			User user = QyerApplication.getUserManager().getUser();
			if (!user.isLogin()) {
				LoginActivity.start(mActivity);
			} else if (DeviceUtil.isNetworkDisable()) {
				ToastUtil.showToast(R.string.toast_common_no_network);
			} else {
				canSubmit = true;
			}
		}
		return canSubmit;
	}

	@Override
	public void abort() {
		if (mHttpTask != null) {
			mHttpTask.abort();
		}
	}

	@Override
	public void setCallBack(ArticleReplyCallBack callBack) {
		this.mArticleReplyCallBack = callBack;
	}

}
