package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.guide.JnInfoJson;
import java.util.Collection;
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
		private Collection<?> items;

		public Collection<?> getItems() {
			return items;
		}

		public void setItems(Collection<?> items) {
			this.items = items;
		}
	}

	public static class DealBean {
		private Collection<?> product_city_block;

		public Collection<?> getProduct_city_block() {
			return product_city_block;
		}

		public void setProduct_city_block(Collection<?> product_city_block) {
			this.product_city_block = product_city_block;
		}
	}

	public static class ThreadBean {
		private Collection<?> entry;

		public Collection<?> getEntry() {
			return entry;
		}

		public void setEntry(Collection<?> entry) {
			this.entry = entry;
		}
	}

	public static class AskListBean {
		private Collection<?> list;

		public Collection<?> getList() {
			return list;
		}

		public void setList(Collection<?> list) {
			this.list = list;
		}
	}
}
