/*
 * Confirm dialog that adds an optional tip line and a cancel view to the QaAlertDialog base. The
 * setters only store values, and initContentView copies them into the views. The cancel callback
 * is looked up on each tap.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.rentalor.view.QaTextView;
import com.ixletro.ui.view.dialog.QaAlertDialog;
import com.torbelio.android.lastminute.R;

public class QaConfirmDialog extends QaAlertDialog {

	private String					mCancelText					= "";
	/**
	 * Empty by default, which collapses the tip view.
	 */
	private String                  lableTip                    = "";
	private OnViewClickListener		mOnCancelViewClickLisn;
	QaTextView                      tip;

	public QaConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_qa_confirm);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		tip = (QaTextView) findViewById(R.id.tvTextTip);
		if(tip != null){
			tip.setText(lableTip);
			// An empty tip sets the height to 0, so the tip takes no space instead of leaving a
			// blank line.
			if(TextUtil.isEmpty(lableTip)){
				tip.setHeight(0);
			}
		}
		TextView tv = (TextView) findViewById(R.id.tvCancel);
		if (tv != null) {
			// Applied only here, so later setCancelText calls do not update the view.
			tv.setText(mCancelText);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnCancelViewClickLisn != null) {
						mOnCancelViewClickLisn.onViewClick(QaConfirmDialog.this, v);
					}
				}
			});
		}
	}
	
	/**
	 * Takes effect only if called before initContentView; later calls change what getLableTip
	 * returns but not the shown tip.
	 */
	public void setLableTip(String lableTip){
		this.lableTip = lableTip;
	}
	
	public String getLableTip(){
		return lableTip;
	}

	public void setCancelText(String text) {
		mCancelText = TextUtil.filterNull(text);
	}

	public void setCancelText(int resId) {
		mCancelText = getContext().getString(resId);
	}

	public void setOnCancelViewClickListener(OnViewClickListener lisn) {
		mOnCancelViewClickLisn = lisn;
	}
}
