/*
 * Holds one boolean result; it reads false until setResult is called with true.
 */
package com.torbelio.android.jinnang.bean.user.message;

public class UserMessageReadResult {
	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
