/*
 * Holds the text of one block: a content string, a dis_str string, two button pairs (each a text
 * string and a url), a group count and a flag for empty data; every field is only stored and read
 * back.
 */
package com.torbelio.android.jinnang.bean.together;

public class TogetherActionStatus {
	private String btn1_str;
	private String btn1_url;
	private String btn2_str;
	private String btn2_url;
	private String content;
	/**
	 * Defaults to false, so an object whose flag was never set reads as having data.
	 */
	private boolean dataEmpty;
	private String dis_str;
	/**
	 * Zero until set, which a caller cannot tell apart from a real count of zero.
	 */
	private int group_count;

	public String getBtn1_str() {
		return btn1_str;
	}

	public void setBtn1_str(String btn1_str) {
		this.btn1_str = btn1_str;
	}

	public String getBtn1_url() {
		return btn1_url;
	}

	public void setBtn1_url(String btn1_url) {
		this.btn1_url = btn1_url;
	}

	public String getBtn2_str() {
		return btn2_str;
	}

	public void setBtn2_str(String btn2_str) {
		this.btn2_str = btn2_str;
	}

	public String getBtn2_url() {
		return btn2_url;
	}

	public void setBtn2_url(String btn2_url) {
		this.btn2_url = btn2_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isDataEmpty() {
		return dataEmpty;
	}

	public void setDataEmpty(boolean dataEmpty) {
		this.dataEmpty = dataEmpty;
	}

	public String getDis_str() {
		return dis_str;
	}

	public void setDis_str(String dis_str) {
		this.dis_str = dis_str;
	}

	public int getGroup_count() {
		return group_count;
	}

	public void setGroup_count(int group_count) {
		this.group_count = group_count;
	}
}
