/*
 * Holds one plan summary with its subject, author name, day count, route text and photo, all as
 * strings passed through plain accessors.
 */
package com.torbelio.android.jinnang.bean.plan;

public class DestPlan {
	/**
	 * The day count is a string, so it must be parsed before it is compared or summed; no parsing
	 * happens here.
	 */
	private String day_count;
	private String photo;
	private String route;
	private String subject;
	private String username;

	public String getDay_count() {
		return day_count;
	}

	public void setDay_count(String day_count) {
		this.day_count = day_count;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
