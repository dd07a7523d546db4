/*
 * Builds the captcha dialog in code: a picture, an input field and a confirm label stacked
 * vertically. A tap on confirm passes the typed captcha, together with the phone and country code
 * stored by setPhone(), to RegistPhoneActivity.sendActiveCode(). Call setPhone() before any tap,
 * or both values go as null. setCaptcha() loads a new picture and clears the field.
 */
package com.torbelio.android.lastminute.widget.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.user.RegistPhoneActivity;

/**
 * The image captcha asked before an SMS code is sent: shows the captcha picture, and "confirm" asks the
 * registration screen to send the code with the captcha typed.
 */
public class CaptchaDialog extends Dialog {

	private final SimpleDraweeView mIvCaptcha;
	private final EditText mEtCaptcha;
	private String mPhone;
	private String mCountryCode;

	public CaptchaDialog(final RegistPhoneActivity activity) {
		super(activity);
		// 16 dp in pixels. It sets the padding, and times three it gives the picture height. For
		// example, density 2.0 gives 32 px of padding and a 96 px picture.
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		root.setPadding(pad, pad, pad, pad);
		mIvCaptcha = new SimpleDraweeView(activity);
		root.addView(mIvCaptcha, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 3));
		mEtCaptcha = new EditText(activity);
		mEtCaptcha.setHint(R.string.hint_input_captcha);
		root.addView(mEtCaptcha);
		TextView confirm = new TextView(activity);
		confirm.setText(R.string.confirm_ding);
		confirm.setTextColor(0xFF10B041);
		confirm.setPadding(0, pad, 0, 0);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String captcha = mEtCaptcha.getText().toString().trim();
				// A blank or whitespace-only entry shows the hint as a toast and sends nothing.
				if (TextUtil.isEmpty(captcha)) {
					ToastUtil.showToast(R.string.hint_input_captcha);
				} else {
					activity.sendActiveCode(captcha, mPhone, mCountryCode);
				}
			}
		});
		root.addView(confirm);
		setContentView(root);
	}

	public void setPhone(String phone, String countryCode) {
		mPhone = phone;
		mCountryCode = countryCode;
	}

	/** captcha: the address of the captcha picture. */
	public void setCaptcha(String captcha) {
		mIvCaptcha.setImageURI(Uri.parse(captcha));
		// The old entry is cleared, since it was typed for the previous picture.
		mEtCaptcha.setText("");
	}
}
