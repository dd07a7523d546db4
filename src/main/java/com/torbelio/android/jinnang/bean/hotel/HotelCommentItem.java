/*
 * Holds one hotel comment: numeric ids, a grade, a post time in seconds, author name and avatar,
 * text and photo URLs. The three string fields start as "" and their setters pass input through
 * TextUtil.filterNull.
 */
package com.torbelio.android.jinnang.bean.hotel;

import com.rentalor.util.TextUtil;

import java.util.ArrayList;

public class HotelCommentItem {

	private int					id;
	private int					uid;
	private int					grade;
	private int					comment_time;
	private String				avatar			= "";
	private String				user_name		= "";
	private String				comment_content	= "";
	private ArrayList<String>	comment_photos	= new ArrayList<String>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	/**
	 * Seconds are widened to long before multiplying by 1000, so large values do not overflow int.
	 * For example, 1500000000 becomes 1500000000000 ms.
	 */
	public long getComment_time() {
		return comment_time * 1000l;
	}

	public String getFormatTime() {
		// Always returns "" and does not read comment_time.
		return "";
	}

	public void setComment_time(int comment_time) {
		this.comment_time = comment_time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = TextUtil.filterNull(avatar);
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = TextUtil.filterNull(user_name);
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = TextUtil.filterNull(comment_content);
	}

	public ArrayList<String> getComment_photos() {
		return comment_photos;
	}

	public void setComment_photos(ArrayList<String> comment_photos) {
		// Assigned as given, so a null argument replaces the default empty list.
		this.comment_photos = comment_photos;
	}

}
