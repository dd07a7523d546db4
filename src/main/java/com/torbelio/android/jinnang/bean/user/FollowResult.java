/*
 * Holds two booleans, result and eachOther, which stay false until set, so an object never filled
 * in reads as false on both.
 */
package com.torbelio.android.jinnang.bean.user;

public class FollowResult {
	private boolean eachOther;
	private boolean result;

	public boolean isEachOther() {
		return eachOther;
	}

	public void setEachOther(boolean eachOther) {
		this.eachOther = eachOther;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
