/*
 * Feedback form. The user types up to 300 characters while a counter shows how many remain, and
 * the title bar's send button posts a message formatted with the device model, Android version,
 * app version and user name. The draft survives leaving the screen: onPause and onDestroy save the
 * text in SpQyer under the "feedback" key, and onResume puts it back. Once a send succeeds,
 * isSendSucceed stops further saving and the key is removed. isSending ignores new send taps while
 * a request is pending.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.FeedbackResponse;
import com.torbelio.android.lastminute.utils.sp.SpQyer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity{
	public static final int TYPE_FEEDBACK = 0;

	private TextView mTvCount;
	private EditText mEtCotent;
	/**
	 * Character limit. The counter shows max minus the text length, so it goes negative once the
	 * limit is passed.
	 */
	private int max = 300;
	private boolean sendable = true;
	/**
	 * Static, so it is shared by every instance of this activity and holds the most recently read
	 * "from" value. Only TYPE_FEEDBACK has handling.
	 */
	private static int type;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String updateName;

	private boolean isSending = false;
	private boolean isSendSucceed = false;
	private final int NER_REQ_FEEDBACK = 0;
	
	public static Intent newInstance(Activity activity, int type) {
		Intent intent = new Intent(activity, FeedbackActivity.class);
		intent.putExtra("from", type);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}
	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		super.initView();
		mTvCount = (TextView) findViewById(R.id.mTvCount);
		mTvCount.setText(String.valueOf(max));
		mEtCotent = (EditText) findViewById(R.id.mEtCotent);
		mEtCotent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing 305 characters gives a red counter of -5 and blocks sending. Deleting
				// back to 300 shows 0 in green and allows sending again.
				if (s.length() > max) {
					mTvCount.setTextColor(Color.RED);
					sendable = false;
				} else {
					mTvCount.setTextColor(Color.parseColor("#00b081"));
					sendable = true;
				}
				mTvCount.setText(String.valueOf(max - s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		type = getIntent().getIntExtra("from", TYPE_FEEDBACK);
		
		try {
			// The "updateName" extra is read as seconds since the epoch and formatted as a date. A
			// missing or non-numeric extra throws, which leaves updateName null.
			updateName = mDateFormat.format(new Date(Long.valueOf(getIntent().getStringExtra("updateName")) * 1000));
		} catch (Exception e) {
		}
		
		switch (type) {
		case TYPE_FEEDBACK:
			setTitleBar(null, getResources().getString(R.string.feedback), getResources().getString(R.string.send));
			mEtCotent.setHint(R.string.feedback_hint);
			break;
		}
	}

	@Override
	protected void onViewClick(View view) {
	}

	@Override
	protected void handleTitleBarEvent(int buttonEvent) {
		switch (buttonEvent) {
		case 0:
			// The empty check comes before the length check, so blank input only gets a prompt and
			// focus.
			if (TextUtils.isEmpty(mEtCotent.getText().toString())) {
				ToastUtil.showToast(R.string.please_input_feedback_content);
				mEtCotent.requestFocus();
				break;
			}
			if (sendable) {
				switch (type) {
				case TYPE_FEEDBACK:// 意见反馈
					// isSending is set in onHttpTaskPre and cleared on every success and failure
					// path, so taps while a request is pending do nothing.
					if(!isSending){
						// Percent signs in the user's text become %25 before Uri.decode runs over
						// the whole formatted message. A literal % the user typed therefore comes
						// back out as %, instead of being read as an escape.
						feedback(Uri.decode(String.format(getResources().getString(R.string.send_content), Build.MODEL, Build.VERSION.RELEASE, QyerApplication.getVersionName(),
								(QyerApplication.hasAccessTokenResponse() ? SpQyer.getInstance().getString("username") : getResources().getString(R.string.no_name)),
										mEtCotent.getText().toString().replace("%", "%25"))));
					}
					break;
					
				}

			} else {
				ToastUtil.showToast(String.format(getString(R.string.send_too_more), String.valueOf(max)));
			}
			break;
		}
	}

	/**
	 * 意见反馈
	 */
	private void feedback(String content) {
		// Task id 0 is passed back to the callbacks below, which do not check it because this is
		// the only request.
		executeHttpTask(0, HttpRequestFactory.getFeedbackRequest(content), new FeedbackResponse());
	}

	@Override
	public void onHttpTaskPre(int taskId) {
		super.onHttpTaskPre(taskId);
		showToast(R.string.sending);
		isSending = true;
	}

	@Override
	public void onHttpTaskSuccess(int taskId, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(taskId, resp);
		FeedbackResponse feedbackResponse = (FeedbackResponse) resp;
		if (feedbackResponse != null && feedbackResponse.getStatus() == 1) {
			showToast(R.string.send_succeed);
			switch (type) {
			case TYPE_FEEDBACK:// 意见反馈
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				break;
			}
			// finish does not destroy the activity at once. The flags set next are therefore in
			// place for the onPause and onDestroy that follow, and these drop the saved draft
			// instead of storing it again.
			finish();
			
			isSending = false;
			isSendSucceed = true;
			
		} else {
			// A null response falls back to a fixed failure message; otherwise the server's info
			// text is shown.
			showToast(feedbackResponse == null ? "发送失败" : feedbackResponse.getInfo());
			isSending = false;
		}
	}

	@Override
	public void onHttpTaskFailed(int taskId, int failedCode) {
		super.onHttpTaskFailed(taskId, failedCode);
		showToast(R.string.send_failed);
		isSending = false;
	};
	
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// If no send succeeded, non-empty text is kept as a draft with a toast, and empty text
		// clears the key. After a success, the key is always removed.
		switch (type) {
		case TYPE_FEEDBACK:
			if (!isSendSucceed) {
				String content = mEtCotent.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					SpQyer.getInstance().save("feedback", content);
					ToastUtil.showToast(R.string.feedback_saved);
				} else {
					SpQyer.getInstance().remove("feedback");
				}
			}else{
				SpQyer.getInstance().remove("feedback");
			}
			break;
		
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Saves even empty text, so clearing the field and leaving also erases the earlier draft.
		if(type == TYPE_FEEDBACK && !isSendSucceed){
			SpQyer.getInstance().save("feedback", mEtCotent.getText().toString());
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(type == TYPE_FEEDBACK){
			// Restores the draft saved by onPause or onDestroy, so earlier text reappears each
			// time the screen comes back to the front.
			mEtCotent.setText(SpQyer.getInstance().getString("feedback"));
			mEtCotent.requestFocus();
		}
	}

}
