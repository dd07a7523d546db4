/*
 * Holds a list of messages, each with an author_id, a username and an AuthorInfoBean, the message
 * text, a url, a dateline and notification, type and xtype ids. Every Msg field except author_info
 * is a String with no parsing, so callers convert ids and times themselves.
 */
package com.torbelio.android.jinnang.bean.user;

import java.util.List;

public class UserWebMsg {
	private List<Msg> list;

	public List<Msg> getList() {
		return list;
	}

	public void setList(List<Msg> list) {
		this.list = list;
	}

	public static class Msg {
		private String author_id;
		private UserWebMsg.Msg.AuthorInfoBean author_info;
		/**
		 * Kept as a raw String, so any date formatting or comparison must parse it first.
		 */
		private String dateline;
		private String msg;
		private String notification_id;
		/**
		 * typeid and xtypeid are separate strings with no constants here, so values are compared
		 * as text.
		 */
		private String typeid;
		private String url;
		private String username;
		private String xtypeid;

		public String getAuthor_id() {
			return author_id;
		}

		public void setAuthor_id(String author_id) {
			this.author_id = author_id;
		}

		public UserWebMsg.Msg.AuthorInfoBean getAuthor_info() {
			return author_info;
		}

		public void setAuthor_info(UserWebMsg.Msg.AuthorInfoBean author_info) {
			this.author_info = author_info;
		}

		public String getDateline() {
			return dateline;
		}

		public void setDateline(String dateline) {
			this.dateline = dateline;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getNotification_id() {
			return notification_id;
		}

		public void setNotification_id(String notification_id) {
			this.notification_id = notification_id;
		}

		public String getTypeid() {
			return typeid;
		}

		public void setTypeid(String typeid) {
			this.typeid = typeid;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getXtypeid() {
			return xtypeid;
		}

		public void setXtypeid(String xtypeid) {
			this.xtypeid = xtypeid;
		}

		public static class AuthorInfoBean {
			/**
			 * The only field of AuthorInfoBean, a String that stays null until set.
			 */
			private String relationship;

			public String getRelationship() {
				return relationship;
			}

			public void setRelationship(String relationship) {
				this.relationship = relationship;
			}
		}
	}
}
