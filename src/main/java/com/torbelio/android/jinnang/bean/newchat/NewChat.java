/*
 * Holds a list of chat messages, each a ListEntity with sender and receiver ids, names and
 * avatars, the message text, a timestamp and counts. Most values are strings; dateline is a long,
 * and user_relation, h and w are ints. hasATypeBadWords is the only method with logic: it tests
 * badwords_type, which has a setter but no plain getter.
 */
package com.torbelio.android.jinnang.bean.newchat;

import java.util.ArrayList;

public class NewChat {
	private ArrayList<NewChat.ListEntity> list;

	public ArrayList<NewChat.ListEntity> getList() {
		return list;
	}

	public void setList(ArrayList<NewChat.ListEntity> list) {
		this.list = list;
	}

	public static class ListEntity {
		private String badwords_type;
		/**
		 * A long that is set and returned unchanged; its unit is not fixed here.
		 */
		private long dateline;
		private String fromuser_qualif;
		private int h;
		/**
		 * Kept as text, not a boolean, so any test of it happens elsewhere.
		 */
		private String isnew;
		private String message;
		/**
		 * A count held as a string; nothing here parses it.
		 */
		private String msgcount;
		private String msgfrom_avatar;
		private String msgfrom_uname;
		private String msgfromid;
		private String msgto_avatar;
		private String msgto_uname;
		private String msgtoid;
		private String pmid;
		private String src;
		private String type;
		/**
		 * An int with no range checked here; it is 0 if never set.
		 */
		private int user_relation;
		private int w;

		/**
		 * Whether the message holds words of the kind (A) that the chat warns both sides about.
		 */
		public boolean hasATypeBadWords() {
			// Calling equalsIgnoreCase on the literal means a null badwords_type returns false
			// instead of throwing; "a" and "A" both return true, and any other value returns
			// false.
			return "A".equalsIgnoreCase(badwords_type);
		}

		public void setBadwords_type(String badwords_type) {
			this.badwords_type = badwords_type;
		}

		public long getDateline() {
			return dateline;
		}

		public void setDateline(long dateline) {
			this.dateline = dateline;
		}

		public String getFromuser_qualif() {
			return fromuser_qualif;
		}

		public void setFromuser_qualif(String fromuser_qualif) {
			this.fromuser_qualif = fromuser_qualif;
		}

		public int getH() {
			return h;
		}

		public void setH(int h) {
			this.h = h;
		}

		public String getIsnew() {
			return isnew;
		}

		public void setIsnew(String isnew) {
			this.isnew = isnew;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMsgcount() {
			return msgcount;
		}

		public void setMsgcount(String msgcount) {
			this.msgcount = msgcount;
		}

		public String getMsgfrom_avatar() {
			return msgfrom_avatar;
		}

		public void setMsgfrom_avatar(String msgfrom_avatar) {
			this.msgfrom_avatar = msgfrom_avatar;
		}

		public String getMsgfrom_uname() {
			return msgfrom_uname;
		}

		public void setMsgfrom_uname(String msgfrom_uname) {
			this.msgfrom_uname = msgfrom_uname;
		}

		public String getMsgfromid() {
			return msgfromid;
		}

		public void setMsgfromid(String msgfromid) {
			this.msgfromid = msgfromid;
		}

		public String getMsgto_avatar() {
			return msgto_avatar;
		}

		public void setMsgto_avatar(String msgto_avatar) {
			this.msgto_avatar = msgto_avatar;
		}

		public String getMsgto_uname() {
			return msgto_uname;
		}

		public void setMsgto_uname(String msgto_uname) {
			this.msgto_uname = msgto_uname;
		}

		public String getMsgtoid() {
			return msgtoid;
		}

		public void setMsgtoid(String msgtoid) {
			this.msgtoid = msgtoid;
		}

		public String getPmid() {
			return pmid;
		}

		public void setPmid(String pmid) {
			this.pmid = pmid;
		}

		public String getSrc() {
			return src;
		}

		public void setSrc(String src) {
			this.src = src;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public int getUser_relation() {
			return user_relation;
		}

		public void setUser_relation(int user_relation) {
			this.user_relation = user_relation;
		}

		public int getW() {
			return w;
		}

		public void setW(int w) {
			this.w = w;
		}
	}
}
