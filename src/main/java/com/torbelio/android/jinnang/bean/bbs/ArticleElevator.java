/*
 * Plain holder for two strings, i and pid, each with a getter and setter.
 */
package com.torbelio.android.jinnang.bean.bbs;

public class ArticleElevator {
	private String i;
	private String pid;

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
