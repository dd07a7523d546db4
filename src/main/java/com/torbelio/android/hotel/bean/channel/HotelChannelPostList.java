package com.torbelio.android.hotel.bean.channel;

import com.torbelio.android.hotel.bean.IMainHotelItem;

public class HotelChannelPostList {

	/**
	 * A guest's post about a hotel, as the hotel channel shows it: its picture, title and author; it opens by its
	 * share address.
	 */
	public static class HotelChannelPost implements IMainHotelItem {
		private String title;
		private String cover;
		private String username;
		private String share_url;

		@Override
		public int getItemIType() {
			return 21;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getShare_url() {
			return share_url;
		}

		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}
	}
}
