/*
 * Holds a code string with an integer time value, both freely read and written.
 */
package com.torbelio.android.lastminute.bean.user;

public class VerificationCode {
	private String code;
	private int time;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
