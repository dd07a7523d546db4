/*
 * Holds one captcha string, initially empty, which the setter passes through
 * StringUtil.nullToEmpty before storing.
 */
package com.torbelio.android.lastminute.bean.user;

import com.rentalor.util.StringUtil;

public class VerificationImageCode {

	private String captcha = "";

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = StringUtil.nullToEmpty(captcha);
	}

}
