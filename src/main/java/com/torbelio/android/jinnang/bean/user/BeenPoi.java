/*
 * Stores one place's id, cnname and enname, a single photo string, the review fields my_reivew,
 * my_review_ranking and comment_id, and a list of PoiCommentPhoto; nothing is computed.
 */
package com.torbelio.android.jinnang.bean.user;

import com.torbelio.android.jinnang.bean.dest.PoiCommentPhoto;

import java.util.ArrayList;

public class BeenPoi {
	private String cnname;
	private String comment_id;
	private String enname;
	private String id;
	/**
	 * The accessors match this field's spelling, so a rename must change the field, the getter and
	 * the setter together.
	 */
	private String my_reivew;
	/**
	 * Held as a string, not a number, so any comparison or sort needs parsing first.
	 */
	private String my_review_ranking;
	private String photo;
	/**
	 * Declared as the concrete ArrayList type, and null until setPhotos is called, so check it
	 * before iterating.
	 */
	private ArrayList<PoiCommentPhoto> photos;

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMy_reivew() {
		return my_reivew;
	}

	public void setMy_reivew(String my_reivew) {
		this.my_reivew = my_reivew;
	}

	public String getMy_review_ranking() {
		return my_review_ranking;
	}

	public void setMy_review_ranking(String my_review_ranking) {
		this.my_review_ranking = my_review_ranking;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public ArrayList<PoiCommentPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<PoiCommentPhoto> photos) {
		this.photos = photos;
	}
}
