/*
 * Holds three int totals for favorites, likes and replies, each with a getter and setter. Each
 * total is 0 until it is set.
 */
package com.torbelio.android.jinnang.bean.bbs;

public class ArticleInfo {
	private int ntotal_favorites;
	private int ntotal_likes;
	private int ntotal_replies;

	public int getNtotal_favorites() {
		return ntotal_favorites;
	}

	public void setNtotal_favorites(int ntotal_favorites) {
		this.ntotal_favorites = ntotal_favorites;
	}

	public int getNtotal_likes() {
		return ntotal_likes;
	}

	public void setNtotal_likes(int ntotal_likes) {
		this.ntotal_likes = ntotal_likes;
	}

	public int getNtotal_replies() {
		return ntotal_replies;
	}

	public void setNtotal_replies(int ntotal_replies) {
		this.ntotal_replies = ntotal_replies;
	}
}
