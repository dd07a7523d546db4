package com.torbelio.android.lastminute.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;

/**
 * A turning loading view with one line of text, shown while a request runs.
 */
public class LoadingDialog extends CommonDialog {

	private final TextView tvText;

	public LoadingDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_loading);
		tvText = (TextView) findViewById(R.id.tvText);
	}

	public void setLoadingText(String text) {
		tvText.setText(text);
	}

	public void setLoadingText(int resId) {
		tvText.setText(resId);
	}
}
