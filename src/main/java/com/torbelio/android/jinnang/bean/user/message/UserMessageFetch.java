/*
 * Groups the three parts of one message fetch: a list of ActivityMessage, a private-message list
 * wrapped in PmsListBean, and the unread counts in UnreadBean. It only stores what its setters are
 * given; any part never set stays null, so readers must check getActivityList, getPmsList and
 * getUnread before use.
 */
package com.torbelio.android.jinnang.bean.user.message;

import com.torbelio.android.jinnang.bean.newchat.NewChat;

import java.util.ArrayList;

public class UserMessageFetch {
	private ArrayList<ActivityMessage> activityList;
	private UserMessageFetch.PmsListBean pmsList;
	private UserMessageFetch.UnreadBean unread;

	public ArrayList<ActivityMessage> getActivityList() {
		return activityList;
	}

	public void setActivityList(ArrayList<ActivityMessage> activityList) {
		this.activityList = activityList;
	}

	public UserMessageFetch.PmsListBean getPmsList() {
		return pmsList;
	}

	public void setPmsList(UserMessageFetch.PmsListBean pmsList) {
		this.pmsList = pmsList;
	}

	/**
	 * Wraps the list of NewChat.ListEntity one level deeper, so reaching the entries takes
	 * getPmsList().getList(), and either step may be null.
	 */
	public static class PmsListBean {
		private ArrayList<NewChat.ListEntity> list;

		public ArrayList<NewChat.ListEntity> getList() {
			return list;
		}

		public void setList(ArrayList<NewChat.ListEntity> list) {
			this.list = list;
		}
	}

	public UserMessageFetch.UnreadBean getUnread() {
		return unread;
	}

	public void setUnread(UserMessageFetch.UnreadBean unread) {
		this.unread = unread;
	}

	/**
	 * The unread counts of the message kinds the message center's header shows.
	 */
	public static class UnreadBean {
		/**
		 * Plain ints: a count never set reads 0 rather than null, so a missing count looks the
		 * same as none unread.
		 */
		private int comments;
		private int likes;
		private int fans;
		private int pays;
		private int notices;

		public int getComments() {
			return comments;
		}

		public void setComments(int comments) {
			this.comments = comments;
		}

		public int getLikes() {
			return likes;
		}

		public void setLikes(int likes) {
			this.likes = likes;
		}

		public int getFans() {
			return fans;
		}

		public void setFans(int fans) {
			this.fans = fans;
		}

		public int getPays() {
			return pays;
		}

		public void setPays(int pays) {
			this.pays = pays;
		}

		public int getNotices() {
			return notices;
		}

		public void setNotices(int notices) {
			this.notices = notices;
		}
	}
}
