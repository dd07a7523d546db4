/*
 * Holds an author's picture and username, both set only through their setters here.
 */
package com.torbelio.android.jinnang.bean.main;

public class HomeFeedItemAuthor {
	private String pic;
	private String username;

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
