/*
 * Holds one page of photos: a list of Pic items and a total. Each Pic can stand as a list item
 * through IPoiDetailItem and can be passed on through Java serialization. The outer holder is not
 * Serializable, so only single Pic objects can be serialized.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.dest.poi.IPoiDetailItem;

import java.io.Serializable;
import java.util.List;

public class CountryOrCityPhotos {
	private List<CountryOrCityPhotos.Pic> list;
	/**
	 * Kept as a String and never compared with list.size(), so it can differ from the number of
	 * items held.
	 */
	private String total;

	public List<CountryOrCityPhotos.Pic> getList() {
		return list;
	}

	public void setList(List<CountryOrCityPhotos.Pic> list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public static class Pic implements Serializable, IPoiDetailItem {
		public static final int TYPE_PHOTO = 1;

		/**
		 * Returns TYPE_PHOTO, which is 1, for every Pic, whatever its type field holds.
		 */
		public int getItemIType() {
			return TYPE_PHOTO;
		}

		/**
		 * Java serialization checks this value when reading an object back. Changing it makes Pic
		 * objects written earlier fail to load with InvalidClassException.
		 */
		private static final long serialVersionUID = 1L;
		private String avatar;
		private int like_count;
		/**
		 * Stored as an int with no range check; nothing here ties it to like_count.
		 */
		private int liked;
		private int page;
		private String uid;
		private String url;
		private String username;
		/**
		 * photo_id and photoid are separate fields, as are url and photourl. Neither of each pair
		 * is derived from the other, so a reader must pick the one that was filled.
		 */
		private String photo_id;
		private String photoid;
		private String photourl;
		private String type;

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public int getLike_count() {
			return like_count;
		}

		public void setLike_count(int like_count) {
			this.like_count = like_count;
		}

		public int getLiked() {
			return liked;
		}

		public void setLiked(int liked) {
			this.liked = liked;
		}

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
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

		public String getPhoto_id() {
			return photo_id;
		}

		public void setPhoto_id(String photo_id) {
			this.photo_id = photo_id;
		}

		public String getPhotoid() {
			return photoid;
		}

		public void setPhotoid(String photoid) {
			this.photoid = photoid;
		}

		public String getPhotourl() {
			return photourl;
		}

		public void setPhotourl(String photourl) {
			this.photourl = photourl;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
