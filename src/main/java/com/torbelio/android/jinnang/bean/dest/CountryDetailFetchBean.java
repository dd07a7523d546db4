package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.guide.JnInfoJson;
import java.util.List;

public class CountryDetailFetchBean {
	private CountryDetailFetchBean.AskListBean ask_list;
	private CountryDetailFetchBean.DealBean deal;
	private CountryDetail detail;
	private List<JnInfoJson> guide_list;
	private CountryDetailFetchBean.PlaceAdBean place_ad;
	private CountryDetailFetchBean.ThreadBean thread;

	public CountryDetailFetchBean.AskListBean getAsk_list() {
		return ask_list;
	}

	public void setAsk_list(CountryDetailFetchBean.AskListBean ask_list) {
		this.ask_list = ask_list;
	}

	public CountryDetailFetchBean.DealBean getDeal() {
		return deal;
	}

	public void setDeal(CountryDetailFetchBean.DealBean deal) {
		this.deal = deal;
	}

	public CountryDetail getDetail() {
		return detail;
	}

	public void setDetail(CountryDetail detail) {
		this.detail = detail;
	}

	public List<JnInfoJson> getGuide_list() {
		return guide_list;
	}

	public void setGuide_list(List<JnInfoJson> guide_list) {
		this.guide_list = guide_list;
	}

	public CountryDetailFetchBean.PlaceAdBean getPlace_ad() {
		return place_ad;
	}

	public void setPlace_ad(CountryDetailFetchBean.PlaceAdBean place_ad) {
		this.place_ad = place_ad;
	}

	public CountryDetailFetchBean.ThreadBean getThread() {
		return thread;
	}

	public void setThread(CountryDetailFetchBean.ThreadBean thread) {
		this.thread = thread;
	}

	public static class PlaceAdBean {
		private List<String> items;

		public List<String> getItems() {
			return items;
		}

		public void setItems(List<String> items) {
			this.items = items;
		}
	}

	public static class DealBean {
		private List<String> product_city_block;

		public List<String> getProduct_city_block() {
			return product_city_block;
		}

		public void setProduct_city_block(List<String> product_city_block) {
			this.product_city_block = product_city_block;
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

	public static class AskListBean {
		private List<String> list;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}
	}
}
