package com.torbelio.android.hotel.bean.channel;

import java.util.Collection;
import java.util.List;

public class SearchHotel {
	private List<?> entry;
	private SearchHotel.HotelNiceRoomBean hotelNiceRoom;
	private SearchHotel.KeywordBean keyword;
	private List<SearchHotelItem> list;
	private SearchHotel.SearchListBean searchList;
	private SearchHotel.SearchTopicBean searchTopic;
	private Collection<?> selection_list;
	private String total;

	public List<?> getEntry() {
		return entry;
	}

	public void setEntry(List<?> entry) {
		this.entry = entry;
	}

	public SearchHotel.HotelNiceRoomBean getHotelNiceRoom() {
		return hotelNiceRoom;
	}

	public void setHotelNiceRoom(SearchHotel.HotelNiceRoomBean hotelNiceRoom) {
		this.hotelNiceRoom = hotelNiceRoom;
	}

	public SearchHotel.KeywordBean getKeyword() {
		return keyword;
	}

	public void setKeyword(SearchHotel.KeywordBean keyword) {
		this.keyword = keyword;
	}

	public List<SearchHotelItem> getList() {
		return list;
	}

	public void setList(List<SearchHotelItem> list) {
		this.list = list;
	}

	public SearchHotel.SearchListBean getSearchList() {
		return searchList;
	}

	public void setSearchList(SearchHotel.SearchListBean searchList) {
		this.searchList = searchList;
	}

	public SearchHotel.SearchTopicBean getSearchTopic() {
		return searchTopic;
	}

	public void setSearchTopic(SearchHotel.SearchTopicBean searchTopic) {
		this.searchTopic = searchTopic;
	}

	public Collection<?> getSelection_list() {
		return selection_list;
	}

	public void setSelection_list(Collection<?> selection_list) {
		this.selection_list = selection_list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public static class SearchListBean {
		private List<?> list;

		public List<?> getList() {
			return list;
		}

		public void setList(List<?> list) {
			this.list = list;
		}
	}

	public static class SearchTopicBean {
		private Collection<?> selection_list;

		public Collection<?> getSelection_list() {
			return selection_list;
		}

		public void setSelection_list(Collection<?> selection_list) {
			this.selection_list = selection_list;
		}
	}

	public static class KeywordBean {
		private SearchKeyDetailInfo info;
		private CharSequence type;

		public SearchKeyDetailInfo getInfo() {
			return info;
		}

		public void setInfo(SearchKeyDetailInfo info) {
			this.info = info;
		}

		public CharSequence getType() {
			return type;
		}

		public void setType(CharSequence type) {
			this.type = type;
		}
	}

	public static class HotelNiceRoomBean {
		private Collection<?> hotellist;

		public Collection<?> getHotellist() {
			return hotellist;
		}

		public void setHotellist(Collection<?> hotellist) {
			this.hotellist = hotellist;
		}
	}
}
