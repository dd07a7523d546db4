package com.torbelio.android.order.bean;

public class EmptyBean {
	private String textAction;
	private String textTip1;

	public void setTextAction(String textAction) {
		this.textAction = textAction;
	}

	public void setTextTip1(String textTip1) {
		this.textTip1 = textTip1;
	}
}
