package com.torbelio.android.hotel.bean.channel;

public class HotelChannelPostList {
	public static class HotelChannelPost {
		private String share_url;

		public String getShare_url() {
			return share_url;
		}

		public void setShare_url(String share_url) {
			this.share_url = share_url;
		}
	}
}
