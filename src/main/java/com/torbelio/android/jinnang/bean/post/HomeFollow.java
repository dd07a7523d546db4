/*
 * Holds a follow feed: UgcDetail entries, ContactQyer entries, a list of avatar strings and an
 * optional title. hasTitle is the only method that does more than get or set.
 */
package com.torbelio.android.jinnang.bean.post;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.bean.user.follow.ContactQyer;

import java.util.List;

public class HomeFollow {
	private List<UgcDetail> biulist;
	private List<ContactQyer> followlist;
	private String title;
	private List<String> avatars;

	public List<UgcDetail> getBiulist() {
		return biulist;
	}

	public void setBiulist(List<UgcDetail> biulist) {
		this.biulist = biulist;
	}

	public List<ContactQyer> getFollowlist() {
		return followlist;
	}

	public void setFollowlist(List<ContactQyer> followlist) {
		this.followlist = followlist;
	}

	/**
	 * Reports whether a title is present by asking TextUtil.isNotEmpty, rather than by a plain
	 * null check.
	 */
	public boolean hasTitle() {
		return TextUtil.isNotEmpty(title);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getAvatars() {
		return avatars;
	}

	public void setAvatars(List<String> avatars) {
		this.avatars = avatars;
	}
}
