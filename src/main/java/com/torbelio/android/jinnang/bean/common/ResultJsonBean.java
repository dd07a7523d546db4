/*
 * Carries a single boolean result, which reads false when it was never set.
 */
package com.torbelio.android.jinnang.bean.common;

public class ResultJsonBean {
	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
