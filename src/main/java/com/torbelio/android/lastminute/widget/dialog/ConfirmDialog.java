package com.torbelio.android.lastminute.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;

/**
 * A title, a message and two buttons: cancel on the left, confirm on the right.
 */
public class ConfirmDialog extends CommonDialog {

	private final TextView tvTitle;
	private final TextView tvContent;
	private final TextView tvCancel;
	private final TextView tvConfirm;
	private OnDialogClickListener cancelListener;
	private OnDialogClickListener confirmListener;

	public ConfirmDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_confirm);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(cancelListener, v);
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(confirmListener, v);
			}
		});
	}

	/** An empty title hides the title line. */
	public void setTitleText(String text) {
		tvTitle.setText(text);
		tvTitle.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setContentText(String text) {
		tvContent.setText(text);
	}

	public void setContentText(int resId) {
		tvContent.setText(resId);
	}

	public void setCancelText(String text) {
		tvCancel.setText(text);
	}

	public void setCancelText(int resId) {
		tvCancel.setText(resId);
	}

	public void setConfirmText(String text) {
		tvConfirm.setText(text);
	}

	public void setConfirmText(int resId) {
		tvConfirm.setText(resId);
	}

	public void setOnCancelClickListener(OnDialogClickListener listener) {
		cancelListener = listener;
	}

	public void setOnConfirmClickListener(OnDialogClickListener listener) {
		confirmListener = listener;
	}
}
