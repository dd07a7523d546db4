/*
 * Lets the user write a reply to a forum thread, limited to 300 characters with optional photos,
 * and returns the outcome to the caller. start opens it for a result and passes the hint, user,
 * thread, post and floor ids, which initData reads back. On submit, replyAction.check validates
 * the input; if photos are attached they are uploaded first, then the reply is sent with the
 * returned image string, and a cancellable progress dialog is shown. The action's callback code 1
 * sets RESULT_OK, optionally with an "object" string extra, and closes the screen, while code 2
 * only hides the dialog. Both the back key and the left title button ask for confirmation before
 * discarding typed text or photos.
 */
package com.torbelio.android.lastminute.activity.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.rentalor.helper.BackHandler;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.bbs.action.ArticleReplyAction;
import com.torbelio.android.lastminute.activity.bbs.action.ArticleReplyCallBack;
import com.torbelio.android.lastminute.activity.bbs.action.ArticleReplyTopicAction;
import com.torbelio.android.lastminute.activity.bbs.bbsreply.UploadTask;
import com.torbelio.android.lastminute.activity.bbs.bbsreply.UploadView;
import com.torbelio.android.lastminute.activity.bbs.view.UploadTaskView;
import com.torbelio.android.lastminute.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.lastminute.activity.common.QyerListPhotoViewActivity;
import com.torbelio.android.lastminute.util.DialogFactory;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.ArrayList;

public class ArticleReplyActivity extends QyerActivity implements TextWatcher {

	/**
	 * Counter that shows "typed / maximum" and turns green while the text is non-empty.
	 */
	private QaTextView								inputCountView;
	private UploadTaskView							uploadView;
	private EditText								contentEdit;
	/**
	 * Runs validation, posting and aborting of the reply request, and reports back through the
	 * callback set in initData.
	 */
	private ArticleReplyAction						replyAction;

	/** 文本框最大输入字数 */
	private final int								maxLength	= 300;
	private BackHandler								backHandler;

	/**
	 * Created lazily by showCancelDialog and reused. It is dismissed by a successful post, by code
	 * 2, by a failed upload or by its own cancel button.
	 */
	private CommonDialog							confirmDialog;
	private String									pid;
	private String									uid;
	private String									tid;
	/**
	 * Read from the extra named "flooterid", matching the key that start writes.
	 */
	private String									floorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bbs_atricle_reply);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the photo picker (request 101) and the photo viewer (request 102) return an
		// "images" list; the request code is passed through to updatePhotos.
		if (resultCode == RESULT_OK && data != null && data.hasExtra("images")) {
			uploadView.updatePhotos(requestCode, data.getStringArrayListExtra("images"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			if (uploadView != null) {
				uploadView.initViews();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The add-photo button shows one icon while no photos are attached and a different one
		// once some are.
		if (!uploadView.hasPhotos()) {
			uploadView.getIvAddPhoto().setImageURI(FrescoUtil.getUriFromResource(R.drawable.ic_bbs_add_photo));
		} else {
			uploadView.getIvAddPhoto().setImageURI(FrescoUtil.getUriFromResource(R.drawable.ic_add_photo));
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Aborts any pending reply request whenever the screen closes, including after a
		// successful post.
		replyAction.abort();
	};

	@Override
	protected void initData() {
		replyAction = new ArticleReplyTopicAction(this);
		replyAction.setCallBack(new ArticleReplyCallBack() {
			@Override
			public void callBack(int replyResult, Object object) {
				// Code 1 is the only outcome that closes the screen; code 2 keeps the editor open
				// so the user can try again, and any other code does nothing here.
				if (replyResult == 1) {

					// A String result is passed back under "object"; any other result returns
					// RESULT_OK with no data.
					if (object != null && object instanceof String) {
						Intent intent = new Intent();
						intent.putExtra("object", object.toString());
						setResult(RESULT_OK, intent);
					} else {
						setResult(RESULT_OK);
					}
					DialogFactory.dismiss(confirmDialog);
					finish();
				} else if (replyResult == 2) {
					DialogFactory.dismiss(confirmDialog);
				}

			}
		});
		uid = StringUtil.nullToEmpty(getIntent().getStringExtra("uid"));
		tid = StringUtil.nullToEmpty(getIntent().getStringExtra("tid"));
		pid = StringUtil.nullToEmpty(getIntent().getStringExtra("pid"));
		floorId = StringUtil.nullToEmpty(getIntent().getStringExtra("flooterid"));

		backHandler = new BackHandler(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The back key goes through the same discard confirmation as the left title button, unless
		// the activity is already finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
			onDeleteClick(contentEdit);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextView(R.string.reply_my);
		addTitleLeftImageView(R.drawable.selector_ic_notify_delete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClick(v);
			}
		});
		addTitleRightImageView(R.drawable.ic_bbs_reply_sure, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitReply();
			}
		});
		// 防止contentEdit获取焦点
		getTitleLeftView().setFocusable(true);
		getTitleLeftView().setFocusableInTouchMode(true);
	}

	@Override
	protected void initContentView() {
		inputCountView = (QaTextView) findViewById(R.id.tvInputNum);
		// The counter starts at 0 of 300 and in gray, the same state onTextChanged uses for empty
		// text.
		inputCountView.setText(getResources().getString(R.string.fmt_bbs_reply_input_num, String.valueOf(0), String.valueOf(maxLength)));
		inputCountView.setTextColor(getResources().getColor(R.color.ql_gray_trans_40));
		contentEdit = (EditText) findViewById(R.id.ed_content);
		String hint = getIntent().getStringExtra("hint");
		if (!StringUtil.isEmpty(hint)) {
			contentEdit.setHint(hint);
		}

		uploadView = (UploadTaskView) findViewById(R.id.uploadView);
		uploadView.setOnItemClickListener(new UploadView.OnPhotoActionListener() {
			@Override
			public void onAddPhotoClick() {
				// Only the remaining photo slots can be picked, and the request code 101 is
				// checked again in onActivityResult.
				PhotoAlbumPickActivity.startPick(ArticleReplyActivity.this, uploadView.getExtraCount(), 101);
			}

			@Override
			public void onPhotoClick(ArrayList<String> images, int position) {
				QyerListPhotoViewActivity.startPhotoViewForResult(ArticleReplyActivity.this, images, position, 102);
			}
		});
		contentEdit.addTextChangedListener(this);

		// The length filter stops input at 300 characters, so the counter never shows more than
		// the maximum.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	private void onDeleteClick(final View v) {
		// Asks for confirmation only when there is something to lose, meaning photos or non-empty
		// text; otherwise it goes straight back.
		if (uploadView.hasPhotos() || !StringUtil.isEmpty(contentEdit.getText().toString())) {
			DialogFactory.createExitConfirmDialog(this, new CommonDialog.OnDialogClickListener() {
				@Override
				public void onViewClick(CommonDialog dialog, View view) {
					dialog.dismiss();
					backHandler.handleBack(v);
				}
			}).show();
		} else {
			backHandler.handleBack(v);
		}
	}

	private void submitReply() {
		if (replyAction.check(contentEdit.getText().toString(), uploadView.hasPhotos())) {
			// With photos, the reply is sent only after all uploads finish, using the image string
			// they return; without photos it is sent at once with an empty string.
			if (uploadView.hasPhotos()) {
				uploadView.uploadAllPhotos(new UploadTask.OnUploadListener() {

					@Override
					public void onUploadPre() {
					}

					@Override
					public void onUploadCompleted(String imageStrs) {
						// 发帖
						Logger.debug(ArticleReplyActivity.class.getSimpleName(), "photoIds===>" + imageStrs);
						sendReply(imageStrs);
					}

					@Override
					public void onUploadFailed() {
						confirmDialog.dismiss();
						showToast(R.string.bbs_reply_lost);
					}
				});
			} else {
				sendReply("");
			}
			// The progress dialog is shown after the upload or request has been started, and stays
			// until a callback or the user's cancel hides it.
			showCancelDialog();
		}
	}

	private void sendReply(String imageStrs) {
		replyAction.executeArticlePosst(contentEdit.getText().toString(), uid, tid, pid, imageStrs, floorId);
	}

	private void showCancelDialog() {
		// Built once. Its button resets the photo view, aborts every HTTP task and hides the
		// dialog, but keeps the screen open.
		if (confirmDialog == null) {
			confirmDialog = DialogFactory.createCancelDialog(this, new CommonDialog.OnDialogClickListener() {
				@Override
				public void onViewClick(CommonDialog dialog, View v) {
					if (uploadView != null) {
						uploadView.initViews();
					}
					abortAllHttpTask();
					if (confirmDialog != null && confirmDialog.isShowing()) {
						confirmDialog.dismiss();
					}
				}

			});
		}
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputTxt = s.toString();
		int num = inputTxt.length();
		// For example, typing "hi" gives a length of 2, so the counter turns green and reads 2 of
		// 300; deleting everything returns it to gray.
		if (num > 0 && num <= maxLength) {
			inputCountView.setTextColor(getResources().getColor(R.color.ql_green));
		} else {
			inputCountView.setTextColor(getResources().getColor(R.color.ql_gray_trans_40));
		}
		inputCountView.setText(getResources().getString(R.string.fmt_bbs_reply_input_num, String.valueOf(num), String.valueOf(maxLength)));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * The result comes back to the caller's onActivityResult with requestCode; the floor argument
	 * travels under the "flooterid" key.
	 */
	public static void start(Activity activity, int requestCode, String hint, String uid, String tid, String pid, String floor) {
		Intent intent = new Intent();
		intent.setClass(activity, ArticleReplyActivity.class);
		intent.putExtra("hint", hint);
		intent.putExtra("uid", uid);
		intent.putExtra("tid", tid);
		intent.putExtra("pid", pid);
		intent.putExtra("flooterid", floor);
		activity.startActivityForResult(intent, requestCode);
	}

}
