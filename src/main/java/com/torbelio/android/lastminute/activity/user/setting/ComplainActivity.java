/*
 * Collects a complaint or feedback message plus a contact, then sends them in a single HTTP
 * request. The draft is saved to the data manager in onPause and restored in onResume, so typed
 * text survives leaving the screen. submitFeedback checks the network and validates both fields.
 * It then builds a device- and user-tagged message and shows a loading dialog until the request
 * finishes. On success it clears the fields and the saved draft and finishes; on failure it keeps
 * the input.
 */
package com.torbelio.android.lastminute.activity.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rentalor.util.AppUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.httptask.FeedbackUrls;
import com.torbelio.android.lastminute.bean.user.FeedbackBean;
import com.torbelio.android.lastminute.widget.dialog.LoadingDialog;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.analytics.EventTracker;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

/**
 * 投诉页
 */
public class ComplainActivity extends QyerActivity {

	private EditText feedbackEditText;
	private EditText contactEditText;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_complain);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.complain_and_feedback);
		addTitleRightImageView(R.drawable.selector_ic_send_email, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the draft on every resume, not only on creation.
		restoreSavedInput();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveInput();
	}

	@Override
	protected void initContentView() {
		feedbackEditText = (EditText) findViewById(R.id.etUserAdvice);
		contactEditText = (EditText) findViewById(R.id.etUserContact);
	}

	/**
	 * 还原保存的内容
	 */
	private void restoreSavedInput() {
		String feedback = QyerApplication.getDataManager().getFeedbackContent();
		String contact = QyerApplication.getDataManager().getFeedbackContactWay();
		// Only a non-empty saved value overwrites a field, so text already in a field stays when
		// nothing was saved.
		if (!StringUtil.isEmpty(feedback) && feedbackEditText != null) {
			feedbackEditText.setText(feedback);
		}

		if (!StringUtil.isEmpty(contact) && contactEditText != null) {
			contactEditText.setText(contact);
		}

	}

	private String buildFeedbackContent() {
		// Fills the format string in this order: device model, OS release, app version name, user
		// name (or the traveler label when logged out), trimmed feedback, trimmed contact.
		String content = getResources().getString(R.string.fmt_feedback_content, Build.MODEL, Build.VERSION.RELEASE, AppUtil.getVersionName(), (QyerApplication.getUserManager().isLogin()
				? QyerApplication.getUserManager().getUserName()
				: getResources().getString(R.string.traveler)), feedbackEditText.getText().toString().trim(), contactEditText.getText().toString().trim());
		return content;
	}

	private void submitFeedback() {

		// Checks run in order and stop at the first failure, which shows a toast and moves focus
		// to the offending field.
		if (DeviceUtil.isNoNetwork()) {
			showToast(R.string.toast_common_no_network);
			return;
		}

		String content = feedbackEditText.getText().toString();
		if (StringUtil.isBlank(content)) {
			showToast(R.string.toast_input_feedback_content);
			feedbackEditText.requestFocus();
			return;
		}

		String contact = contactEditText.getText().toString();
		if (StringUtil.isBlank(contact)) {
			showToast(R.string.toast_input_contact_way);
			contactEditText.requestFocus();
			return;
		}

		// A contact passes if it is either an email address or a phone number.
		if (!StringUtil.isEmail(contact) && !StringUtil.isPhoneNumber(contact)) {

			showToast(R.string.toast_contact_way_error);
			contactEditText.requestFocus();
			return;
		}

		// The whole message goes into the URL built by FeedbackUrls. The value 1 is the task id
		// passed to executeHttpTask.
		executeHttpTask(1, FeedbackUrls.buildUrl(buildFeedbackContent()), new HttpTaskCallback<FeedbackBean>(FeedbackBean.class) {

			@Override
			public void onTaskResult(FeedbackBean result) {
				onFeedbackSuccess(result);;
				
			}
			@Override
			public void onTaskPre() {
				super.onTaskPre();
				showProgressDialog();
			}

			public void onFeedbackSuccess(FeedbackBean feedback) {
				// progressDialog is created in onTaskPre, so it exists by the time a result or
				// failure arrives.
				progressDialog.dismiss();
				showToast("发送成功");
				feedbackEditText.setText("");
				contactEditText.setText("");
				
				// The saved draft is cleared explicitly. The onPause that follows finish also
				// finds blank fields and clears it again.
				QyerApplication.getDataManager().clearFeedbackContent();
				QyerApplication.getDataManager().clearFeedbackContactWay();
				
				finish();
			}

			@Override
			public void onTaskFailed(int failedCode, String msg) {
				// The fields are kept on failure, so the next onPause saves them as a draft.
				progressDialog.dismiss();
				showToast("发送失败");
				
				Logger.error("failedCode:" + failedCode + "msg:" + msg);
			}
		});
	}

	private void saveInput() {
		String feedback = feedbackEditText.getText().toString();
		String contact = contactEditText.getText().toString();

		// Blank input clears the stored value instead of saving whitespace, so an emptied field
		// does not come back on resume.
		if (!StringUtil.isBlank(feedback)) {
			QyerApplication.getDataManager().saveFeedbackContent(feedback);
		} else {
			QyerApplication.getDataManager().clearFeedbackContent();
		}
		if (!StringUtil.isBlank(contact)) {
			QyerApplication.getDataManager().saveFeedbackContactWay(contact);
		} else {
			QyerApplication.getDataManager().clearFeedbackContactWay();
		}
	}

	private void showProgressDialog() {
		// The dialog is created once and reused. The text is reset on each show and show is
		// skipped if it is already visible.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		progressDialog.setLoadingText("正在发送。。。");
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public static void start(Activity activity) {
		EventTracker.trackEvent(activity, "FeedbackComplaint");
		Intent intent = new Intent();
		intent.setClass(activity, ComplainActivity.class);
		activity.startActivity(intent);
	}
}
