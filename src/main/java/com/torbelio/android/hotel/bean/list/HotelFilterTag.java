package com.torbelio.android.hotel.bean.list;

public class HotelFilterTag {
	public static class DataListBean {
		public static class TagListBean {
			private String tag_id;

			public String getTag_id() {
				return tag_id;
			}

			public void setTag_id(String tag_id) {
				this.tag_id = tag_id;
			}
		}
	}

	public static enum State {
		HIDE, COLLAPSE, EXPAND;
	}
}
