/*
 * Shows a one-button alert dialog. The setters only store the title, content, button label and
 * listener in fields, and onCreate copies those fields into the inflated views. For that reason
 * the setters must be called before the dialog is first created, because nothing pushes a later
 * change into views that already exist.
 */
package com.torbelio.android.lastminute.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;

public class AlertDialog extends BaseDialog {

	/**
	 * Empty defaults make any text that was never set appear blank instead of passing null to
	 * setText.
	 */
	private String mTitleStr = "";
	private String mContentStr = "";
	private String mBtnConfirmStr = "";
	private BaseDialog.OnClickListener mBtnConfirmLisn;

	public AlertDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_alert);
		initContentView();
	}

	private void initContentView() {
		((TextView) findViewById(R.id.tvTitle)).setText(mTitleStr);
		((TextView) findViewById(R.id.tvContent)).setText(mContentStr);
		Button btnConfirm = ((Button) findViewById(R.id.btnConfirm));
		btnConfirm.setText(mBtnConfirmStr);
		// With no listener set, the button gets no click handler, so tapping it does nothing here.
		if (mBtnConfirmLisn != null) {
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the dialog itself, which lets the listener dismiss or inspect it.
					mBtnConfirmLisn.onClick(AlertDialog.this);
				}
			});
		}
	}

	@Override
	public void setTitleText(int resId) {
		mTitleStr = getContext().getString(resId);
	}

	@Override
	public void setTitleText(String text) {
		mTitleStr = text;
	}

	@Override
	public void setContentText(int resId) {
		mContentStr = getContext().getString(resId);
	}

	@Override
	public void setContentText(String text) {
		mContentStr = text;
	}

	public void setConfirmButtonText(int resId) {
		mBtnConfirmStr = getContext().getString(resId);
	}

	public void setConfirmButtonText(String text) {
		mBtnConfirmStr = text;
	}

	public void setConfirmButtonClickListener(BaseDialog.OnClickListener listener) {
		mBtnConfirmLisn = listener;
	}

}
