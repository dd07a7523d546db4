/*
 * Assembles the new-version dialog from values gathered on a Builder: its setters only store
 * fields, and build() inflates the dialog layout and copies each value into its view. The
 * constructor is private, so build() is the only way to get an instance, and each call makes a
 * fresh dialog from the current field values.
 */
package com.torbelio.android.lastminute.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelio.android.lastminute.R;

/**
 * The dialog that offers a new version: a header image, a title, the change log and one button.
 */
public class UpdateDialog extends Dialog {

	private UpdateDialog(Activity activity) {
		super(activity);
	}

	public static class Builder {
		private Drawable topImage;
		private String title;
		private CharSequence message;
		private String confirmText;
		private View.OnClickListener onConfirmClickListener;

		public void setTopImage(Drawable topImage) {
			this.topImage = topImage;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(CharSequence message) {
			this.message = message;
		}

		public void setConfirmText(String confirmText) {
			this.confirmText = confirmText;
		}

		public void setOnConfirmClickListener(View.OnClickListener listener) {
			this.onConfirmClickListener = listener;
		}

		public UpdateDialog build(Activity activity) {
			UpdateDialog dialog = new UpdateDialog(activity);
			dialog.setContentView(R.layout.dialog_update);
			((ImageView) dialog.findViewById(R.id.ivTop)).setImageDrawable(topImage);
			// A null or empty title leaves the text the layout already gives tvTitle; the button
			// text below follows the same rule.
			if (title != null && title.length() > 0) {
				((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
			}
			((TextView) dialog.findViewById(R.id.tvMessage)).setText(message);
			TextView confirm = (TextView) dialog.findViewById(R.id.tvConfirm);
			if (confirmText != null && confirmText.length() > 0) {
				confirm.setText(confirmText);
			}
			// The listener is set as given. A null one leaves the button with no handler, and
			// build() adds no dismiss, so closing the dialog is left to the listener.
			confirm.setOnClickListener(onConfirmClickListener);
			return dialog;
		}
	}
}
