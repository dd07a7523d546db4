/*
 * Holds one together entry: a subject id, name and cover, a background id, contact text, a tag
 * description, a text color, and a start and end time. Apart from the two times, every field is a
 * string stored as given.
 */
package com.torbelio.android.jinnang.bean.together;

public class Together {
	private String bg_id;
	private String contact;
	/**
	 * A primitive long, so an unset time reads as 0; this class does not fix its unit.
	 */
	private long end_time;
	private String sj_cover;
	private String sj_id;
	private String sj_name;
	private long start_time;
	private String tag_desc;
	/**
	 * Kept as an unparsed string, so any color parsing is left to callers.
	 */
	private String text_color;

	public String getBg_id() {
		return bg_id;
	}

	public void setBg_id(String bg_id) {
		this.bg_id = bg_id;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public String getSj_cover() {
		return sj_cover;
	}

	public void setSj_cover(String sj_cover) {
		this.sj_cover = sj_cover;
	}

	public String getSj_id() {
		return sj_id;
	}

	public void setSj_id(String sj_id) {
		this.sj_id = sj_id;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getSj_name() {
		return sj_name;
	}

	public void setSj_name(String sj_name) {
		this.sj_name = sj_name;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setTag_desc(String tag_desc) {
		this.tag_desc = tag_desc;
	}

	public String getText_color() {
		return text_color;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}
}
