/*
 * Holds three strings: content, need and reserve_label. need is a string and not a boolean, so
 * callers must compare its text to decide anything from it.
 */
package com.torbelio.android.order.bean.deal;

public class DealConfirm {
	private String content;
	private String need;
	private String reserve_label;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNeed() {
		return need;
	}

	public void setNeed(String need) {
		this.need = need;
	}

	public String getReserve_label() {
		return reserve_label;
	}

	public void setReserve_label(String reserve_label) {
		this.reserve_label = reserve_label;
	}
}
