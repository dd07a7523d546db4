package com.torbelio.android.jinnang.bean.deal;

public class EmptyBean {
	private int divide;

	public void setDivide(int divide) {
		this.divide = divide;
	}
}
