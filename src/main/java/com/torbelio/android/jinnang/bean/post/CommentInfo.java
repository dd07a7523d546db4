/*
 * Holds one comment: its id, the author's id, name and avatar, the content, a time string, a like
 * count, a liked flag and the value in reply_id. Replies are nested as further CommentInfo objects
 * in reply_list, and their count is kept separately in reply_num. updateReplyList is the one
 * method with logic; the rest are plain accessors.
 */
package com.torbelio.android.jinnang.bean.post;

import java.util.ArrayList;
import java.util.List;

public class CommentInfo {
	private String comment_id;
	private String avatar;
	private String datetime;
	private int like_num;
	private boolean is_like;
	/**
	 * Stored independently of reply_list, so it can differ from the list's size. Only
	 * updateReplyList changes both together, by one each.
	 */
	private int reply_num;
	private List<CommentInfo> reply_list;
	private String content;
	private String reply_id;
	private String user_id;
	private String username;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getLike_num() {
		return like_num;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

	public boolean isIs_like() {
		return is_like;
	}

	public void setIs_like(boolean is_like) {
		this.is_like = is_like;
	}

	public int getReply_num() {
		return reply_num;
	}

	public void setReply_num(int reply_num) {
		this.reply_num = reply_num;
	}

	public List<CommentInfo> getReply_list() {
		return reply_list;
	}

	public void setReply_list(List<CommentInfo> reply_list) {
		this.reply_list = reply_list;
	}

	/** A new reply to this comment goes first in its replies. */
	public void updateReplyList(CommentInfo reply) {
		// Creates the list on first use, so a comment that arrived without replies can still take
		// one; without this, the add below would throw. For example, a null list with reply_num 0
		// becomes a one-item list with reply_num 1.
		if (reply_list == null) {
			reply_list = new ArrayList<>();
		}
		reply_list.add(0, reply);
		reply_num++;
	}
}
