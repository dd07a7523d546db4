package com.torbelio.android.lastminute.widget.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;

/**
 * An icon over one message, e.g. that the app is the latest version.
 */
public class SuccessDialog extends CommonDialog {

	public SuccessDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_success);
	}

	public void setIcon(int resId) {
		((ImageView) findViewById(R.id.ivIcon)).setImageResource(resId);
	}

	public void setMessage(int resId) {
		((TextView) findViewById(R.id.tvMessage)).setText(resId);
	}
}
