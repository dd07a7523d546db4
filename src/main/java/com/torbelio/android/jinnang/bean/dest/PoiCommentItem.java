package com.torbelio.android.jinnang.bean.dest;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one comment: its author, content, star value, photos and usefulness data. All of it can
 * pass through Java serialization, because PoiCommentPhoto and ArrayList are both Serializable.
 */
public class PoiCommentItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String avatar;
	private String comment_id;
	private String content;
	/**
	 * Declared as ArrayList rather than List. A field type that is not Serializable would make
	 * writing a PoiCommentItem fail.
	 */
	private ArrayList<PoiCommentPhoto> photos;
	/**
	 * Stored with no range check; it defaults to 0 when unset.
	 */
	private int star;
	private boolean useful;
	/**
	 * Kept as a String apart from useful, so changing useful does not change this count.
	 */
	private String useful_count;
	private String user_id;
	private String username;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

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

	public ArrayList<PoiCommentPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<PoiCommentPhoto> photos) {
		this.photos = photos;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public boolean isUseful() {
		return useful;
	}

	public void setUseful(boolean useful) {
		this.useful = useful;
	}

	public String getUseful_count() {
		return useful_count;
	}

	public void setUseful_count(String useful_count) {
		this.useful_count = useful_count;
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
}
