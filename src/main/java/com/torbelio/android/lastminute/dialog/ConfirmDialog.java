/*
 * Shows a dialog with a title, a message and two buttons, where the left button is the cancel
 * action and the right button is the confirm action. The setters store texts and listeners in
 * fields, and onCreate inflates the layout and copies those fields into the views once. Everything
 * must be set before the dialog is first created, because later calls update only the fields.
 */
package com.torbelio.android.lastminute.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.widget.dialog.CommonDialog;

public class ConfirmDialog extends BaseDialog {

	/**
	 * Empty defaults keep any unset label blank rather than null.
	 */
	private String mTitleStr = "";
	private String mContentStr = "";
	private String mLeftBtnStr = "";
	private String mRightBtnStr = "";
	/**
	 * Left is wired to the cancel setter and right to the confirm setter, and either may stay
	 * null.
	 */
	private CommonDialog.OnDialogClickListener mLeftBtnLisn;
	private CommonDialog.OnDialogClickListener mRightBtnlisn;

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_confirm);
		initContentView();
	}

	/**
	 * Applies the stored strings to the views and attaches click handlers only for the listeners
	 * that have been set.
	 */
	private void initContentView() {
		((TextView) findViewById(R.id.tvTitle)).setText(mTitleStr);
		((TextView) findViewById(R.id.tvContent)).setText(mContentStr);
		Button btnLeft = ((Button) findViewById(R.id.btnLeft));
		btnLeft.setText(mLeftBtnStr);
		// A null listener leaves the button with no handler, so it neither responds nor dismisses
		// the dialog on its own.
		if (mLeftBtnLisn != null) {
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hands the listener both the dialog and the clicked button view.
					mLeftBtnLisn.onViewClick(ConfirmDialog.this, v);
				}
			});
		}
		Button btnRight = ((Button) findViewById(R.id.btnRight));
		btnRight.setText(mRightBtnStr);
		if (mRightBtnlisn != null) {
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mRightBtnlisn.onViewClick(ConfirmDialog.this, v);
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

	/**
	 * Despite the name, this sets the label of the left button, the one wired to the cancel
	 * listener.
	 */
	public void setCancelText(int resId) {
		mLeftBtnStr = getContext().getString(resId);
	}

	public void setCancelText(String text) {
		mLeftBtnStr = text;
	}

	public void setConfirmText(int resId) {
		mRightBtnStr = getContext().getString(resId);
	}

	public void setConfirmText(String text) {
		mRightBtnStr = text;
	}

	/**
	 * This only takes effect if it is called before onCreate runs, because the handler is attached
	 * only at that point.
	 */
	public void setOnCancelClickListener(CommonDialog.OnDialogClickListener listener) {
		mLeftBtnLisn = listener;
	}

	public void setOnConfirmClickListener(CommonDialog.OnDialogClickListener listener) {
		mRightBtnlisn = listener;
	}

}
