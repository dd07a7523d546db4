/*
 * Holds a together post's contact string and its start and end times as ints. The times default to
 * 0 when never set, and nothing checks that the start comes before the end.
 */
package com.torbelio.android.jinnang.bean.post;

public class PostTogetherInfo {
	private String contact;

	private int end_time;
	private int start_time;

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getEnd_time() {
		return end_time;
	}

	public int getStart_time() {
		return start_time;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
