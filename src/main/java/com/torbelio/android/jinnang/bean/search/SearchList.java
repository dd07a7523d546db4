/*
 * Gathers one combined search response into per-section fields: ask, deal list, feed, hotel, jn,
 * keyword, place and thread. Each section is held by reference and stays null until set, so
 * readers must check each one before use. The four nested beans share one shape, a list of strings
 * named entry, but they are distinct types, so each section can change its shape on its own.
 */
package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class SearchList {
	/**
	 * Questions are held as a SearchAsk wrapper, which holds only a plain ASKItem list.
	 */
	private SearchAsk ask;
	private SearchDealList dealList;
	private SearchList.FeedBean feed;
	private SearchList.HotelBean hotel;
	private SearchGuide jn;
	/**
	 * Carries the resolved keyword details, as described by SearchKeyWord.
	 */
	private SearchKeyWord keyword;
	private SearchList.PlaceBean place;
	private SearchList.ThreadBean thread;

	public SearchAsk getAsk() {
		return ask;
	}

	public void setAsk(SearchAsk ask) {
		this.ask = ask;
	}

	public SearchDealList getDealList() {
		return dealList;
	}

	public void setDealList(SearchDealList dealList) {
		this.dealList = dealList;
	}

	public SearchList.FeedBean getFeed() {
		return feed;
	}

	public void setFeed(SearchList.FeedBean feed) {
		this.feed = feed;
	}

	public SearchList.HotelBean getHotel() {
		return hotel;
	}

	public void setHotel(SearchList.HotelBean hotel) {
		this.hotel = hotel;
	}

	public SearchGuide getJn() {
		return jn;
	}

	public void setJn(SearchGuide jn) {
		this.jn = jn;
	}

	public SearchKeyWord getKeyword() {
		return keyword;
	}

	public void setKeyword(SearchKeyWord keyword) {
		this.keyword = keyword;
	}

	public SearchList.PlaceBean getPlace() {
		return place;
	}

	public void setPlace(SearchList.PlaceBean place) {
		this.place = place;
	}

	public SearchList.ThreadBean getThread() {
		return thread;
	}

	public void setThread(SearchList.ThreadBean thread) {
		this.thread = thread;
	}

	/**
	 * Holds its entries as raw strings; nothing here parses them into richer objects.
	 */
	public static class PlaceBean {
		private List<String> entry;

		public List<String> getEntry() {
			return entry;
		}

		public void setEntry(List<String> entry) {
			this.entry = entry;
		}
	}

	public static class FeedBean {
		private List<String> entry;

		public List<String> getEntry() {
			return entry;
		}

		public void setEntry(List<String> entry) {
			this.entry = entry;
		}
	}

	public static class ThreadBean {
		private List<String> entry;

		public List<String> getEntry() {
			return entry;
		}

		public void setEntry(List<String> entry) {
			this.entry = entry;
		}
	}

	public static class HotelBean {
		private List<String> entry;

		public List<String> getEntry() {
			return entry;
		}

		public void setEntry(List<String> entry) {
			this.entry = entry;
		}
	}
}
