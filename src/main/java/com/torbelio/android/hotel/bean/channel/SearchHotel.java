/*
 * Gathers the result of a hotel search: hotel rows in three places (entry, list and
 * searchList.list), a keyword with its place details and type, a topic, a nice-room block and a
 * total. Every part is held as given. total is an int and reads 0 when never set, while the lists
 * and beans stay null.
 */
package com.torbelio.android.hotel.bean.channel;

import com.torbelio.android.hotel.bean.list.HotelNiceRoom;
import java.util.List;

public class SearchHotel {
	private List<SearchHotelItem> entry;
	private SearchHotel.HotelNiceRoomBean hotelNiceRoom;
	private SearchHotel.KeywordBean keyword;
	private List<SearchHotelItem> list;
	private SearchHotel.SearchListBean searchList;
	private SearchHotel.SearchTopicBean searchTopic;
	/**
	 * A top-level selection list, separate from the one inside SearchTopicBean; nothing here keeps
	 * the two in step.
	 */
	private List<String> selection_list;
	/**
	 * Stored as an int and not derived from the sizes of the lists held here.
	 */
	private int total;

	public List<SearchHotelItem> getEntry() {
		return entry;
	}

	public void setEntry(List<SearchHotelItem> entry) {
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

	public List<String> getSelection_list() {
		return selection_list;
	}

	public void setSelection_list(List<String> selection_list) {
		this.selection_list = selection_list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Adds one level of nesting around a list of SearchHotelItem.
	 */
	public static class SearchListBean {
		private List<SearchHotelItem> list;

		public List<SearchHotelItem> getList() {
			return list;
		}

		public void setList(List<SearchHotelItem> list) {
			this.list = list;
		}
	}

	public static class SearchTopicBean {
		private List<String> selection_list;

		public List<String> getSelection_list() {
			return selection_list;
		}

		public void setSelection_list(List<String> selection_list) {
			this.selection_list = selection_list;
		}
	}

	/**
	 * Pairs the place details of a searched keyword with a type string.
	 */
	public static class KeywordBean {
		private SearchKeyDetailInfo info;
		private String type;

		public SearchKeyDetailInfo getInfo() {
			return info;
		}

		public void setInfo(SearchKeyDetailInfo info) {
			this.info = info;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Adds nothing to HotelNiceRoom; it only gives that type a name inside SearchHotel.
	 */
	public static class HotelNiceRoomBean extends HotelNiceRoom {
	}
}
