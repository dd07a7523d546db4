/*
 * A Serializable photo entry: its int id, a pic80 image reference, and the author's name and
 * avatar.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.io.Serializable;

public class PoiPhoto implements Serializable {
	private String avatar;
	private String author_name;
	/**
	 * Unlike the string ids of the other place beans, this id is an int, and it reads 0 when never
	 * set.
	 */
	private int id;
	private String pic80;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPic80() {
		return pic80;
	}

	public void setPic80(String pic80) {
		this.pic80 = pic80;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}
}
