/*
 * One wallet entry: an int amount, the amount as display text, a submit-time string and a title;
 * Serializable so it can sit in WalletDetail's list.
 */
package com.torbelio.android.jinnang.bean.wallet;

public class WalletLog implements java.io.Serializable {
	/**
	 * An int, so it holds no fractions; moneyStr carries the text shown.
	 */
	private int money;
	private String moneyStr;
	private String submittime;
	private String title;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getMoneyStr() {
		return moneyStr;
	}

	public void setMoneyStr(String moneyStr) {
		this.moneyStr = moneyStr;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
