/*
 * Holds end_time as a long, an int status and a txt string. end_time defaults to 0 and txt to null
 * until they are set.
 */
package com.torbelio.android.order.bean;

public class OrderProductsStepDiscount {
	private long end_time;
	private int status;
	private String txt;

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}
}
