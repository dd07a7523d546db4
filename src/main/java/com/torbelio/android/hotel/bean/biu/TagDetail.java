/*
 * Describes a tag: its id and name, type, description, cover, hotel id, a list of posts and an
 * optional activity. isActivity is the check to use before reading the activity's details, because
 * getActivity can return null.
 */
package com.torbelio.android.hotel.bean.biu;

import android.text.TextUtils;

import com.torbelio.android.hotel.bean.post.PostBase;

import java.util.List;

public class TagDetail {
	private ActivityBean activity;
	private String cover;
	private String desc;
	private String hotel_id;
	private String tag_id;
	private String tag_name;
	/**
	 * A plain string, not checked against any set of values here.
	 */
	private String type;
	/**
	 * Posts as PostBase items, held as given and possibly null.
	 */
	private List<PostBase> list;

	public boolean isActivity() {
		// True only when an activity exists and its url is neither null nor empty, since
		// TextUtils.isEmpty covers both cases. An activity with only a title still gives false.
		return activity != null && !TextUtils.isEmpty(activity.getUrl());
	}

	public ActivityBean getActivity() {
		return activity;
	}

	public void setActivity(ActivityBean activity) {
		this.activity = activity;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<PostBase> getList() {
		return list;
	}

	public void setList(List<PostBase> list) {
		this.list = list;
	}

	/**
	 * The tag's activity: its page and the title and time text shown in the header.
	 */
	public static class ActivityBean {
		private String url;
		private String r_title;
		private String r_timestr;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getR_title() {
			return r_title;
		}

		public void setR_title(String r_title) {
			this.r_title = r_title;
		}

		public String getR_timestr() {
			return r_timestr;
		}

		public void setR_timestr(String r_timestr) {
			this.r_timestr = r_timestr;
		}
	}

	/**
	 * Carries a photo list only; TagDetail has no field of this type.
	 */
	public static class HotelInfoBean {
		private List<String> all_photos;

		public List<String> getAll_photos() {
			return all_photos;
		}

		public void setAll_photos(List<String> all_photos) {
			this.all_photos = all_photos;
		}
	}
}
