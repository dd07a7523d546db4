/*
 * Tips dialog showing a title, body text and a confirm area that dismisses it. Text passed to the
 * setters before creation is applied in initContentView. Only the title can be changed afterwards,
 * through setTitle.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;

public class QaWarmTipsDialog extends QaBaseDialog {
	private QaTextView	mTvTitle;
	private QaTextView	mTvContent;
	private String content;
	private String title;

	public QaWarmTipsDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_qa_tips);
	}

	@Override
	protected void initContentView() {
		LogMgr.w("QaWarmTipsDialog", "initContentView");
		mTvTitle = (QaTextView) findViewById(R.id.tvTitle);
		mTvContent = (QaTextView) findViewById(R.id.tvText);
		// Content is applied only here, so setContentText after this point does not change the
		// view.
		mTvContent.setText(content);
		// Goes through setTitle, so a null or empty title leaves whatever text the layout gives
		// the title view.
		setTitle(title);
		
		findViewById(R.id.flConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LogMgr.w("QaWarmTipsDialog", "initContentView" + (mTvTitle == null) + (mTvContent == null));
	}

	public void setContentText(String content) {
		LogMgr.w("QaWarmTipsDialog", "setContentText");
		this.content = content;
	}

	/**
	 * A title set before the dialog is created is kept and shown by initContentView. A null or
	 * empty title leaves the current text.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (mTvTitle != null && !TextUtil.isEmpty(title)) {
			mTvTitle.setText(title);
		}
	}

}
