/*
 * Holds the detail of one zhuanlan view: the author and zhuanlan as public nested objects, follow
 * and subscribe flags, a follow status string and an int type. The one piece of logic, isAuthor,
 * compares a given uid with author.uid.
 */
package com.torbelio.android.jinnang.bean.zl;

public class ZlDetail {
	public ZlDetail.AuthorBean author;
	private String authorUrl;
	private boolean follow;
	/**
	 * A string kept beside the boolean follow; nothing here ties the two together.
	 */
	private String followStatus;
	private boolean subscribe;
	private int type;
	public ZlDetail.ZhuanlanBean zhuanlan;
	private String zhuanlanUrl;

	/** Whether the user with this id wrote the article. */
	public boolean isAuthor(String uid) {
		// Checks author and author.uid for null first, so a detail with no author answers false
		// instead of throwing; a null uid argument also gives false.
		return author != null && author.uid != null && author.uid.equals(uid);
	}

	public void setAuthorUrl(String authorUrl) {
		this.authorUrl = authorUrl;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public String getFollowStatus() {
		return followStatus;
	}

	public void setFollowStatus(String followStatus) {
		this.followStatus = followStatus;
	}

	public boolean isSubscribe() {
		return subscribe;
	}

	public void setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setZhuanlanUrl(String zhuanlanUrl) {
		this.zhuanlanUrl = zhuanlanUrl;
	}

	public static class ZhuanlanBean {
		public String id;
		public String title;
	}

	public static class AuthorBean {
		public ZlDetail.AuthorBean.AuthorInfoBean author_info;
		public String avatar;
		public String uid;
		public String username;

		public static class AuthorInfoBean {
			public String text;
		}
	}
}
