/*
 * Groups the suggestions for a tag search: SearchUgcItem lists for hotels, places and topics, plus
 * the filtered keyword, its key and an int create flag, all stored and returned as given.
 */
package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class SearchTagSuggest {
	private int create_flag;
	private String filter_keyword;
	private String filter_keyword_key;
	/**
	 * The three lists are not copied and default to null, so a group that was never set reads as
	 * null rather than as an empty list.
	 */
	private List<SearchUgcItem> hotel;
	private List<SearchUgcItem> place;
	private List<SearchUgcItem> topic;

	public int getCreate_flag() {
		return create_flag;
	}

	public void setCreate_flag(int create_flag) {
		this.create_flag = create_flag;
	}

	public String getFilter_keyword() {
		return filter_keyword;
	}

	public void setFilter_keyword(String filter_keyword) {
		this.filter_keyword = filter_keyword;
	}

	public String getFilter_keyword_key() {
		return filter_keyword_key;
	}

	public void setFilter_keyword_key(String filter_keyword_key) {
		this.filter_keyword_key = filter_keyword_key;
	}

	public List<SearchUgcItem> getHotel() {
		return hotel;
	}

	public void setHotel(List<SearchUgcItem> hotel) {
		this.hotel = hotel;
	}

	public List<SearchUgcItem> getPlace() {
		return place;
	}

	public void setPlace(List<SearchUgcItem> place) {
		this.place = place;
	}

	public List<SearchUgcItem> getTopic() {
		return topic;
	}

	public void setTopic(List<SearchUgcItem> topic) {
		this.topic = topic;
	}
}
