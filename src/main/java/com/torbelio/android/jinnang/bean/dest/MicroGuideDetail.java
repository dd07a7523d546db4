/*
 * Holds an item's id, title, description and photo as plain strings. None of them is checked, and
 * each is null until it is set.
 */
package com.torbelio.android.jinnang.bean.dest;

public class MicroGuideDetail {
	private String description;
	private String id;
	private String photo;
	private String title;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
