/*
 * Bundles the parts of one country page into a single object: the CountryDetail, a DestDealModel,
 * a list of JnInfoJson guides, a ThreadBean of posts, and an ask list and place ad. The object
 * does no work; each part is read and written on its own, and any of them may be null.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.dest.city.CityDetailGuideBean;
import com.torbelio.android.jinnang.bean.guide.JnInfoJson;
import com.torbelio.android.jinnang.bean.post.PostItem;
import java.util.List;

public class CountryDetailFetchBean {
	/**
	 * Reuses the nested types of CityDetailGuideBean for ask_list and place_ad, so any change to
	 * those nested types changes this object too.
	 */
	private CityDetailGuideBean.AskListBean ask_list;
	private DestDealModel deal;
	private CountryDetail detail;
	private List<JnInfoJson> guide_list;
	private CityDetailGuideBean.PlaceAdBean place_ad;
	private CountryDetailFetchBean.ThreadBean thread;

	public CityDetailGuideBean.AskListBean getAsk_list() {
		return ask_list;
	}

	public void setAsk_list(CityDetailGuideBean.AskListBean ask_list) {
		this.ask_list = ask_list;
	}

	public DestDealModel getDeal() {
		return deal;
	}

	public void setDeal(DestDealModel deal) {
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

	public CityDetailGuideBean.PlaceAdBean getPlace_ad() {
		return place_ad;
	}

	public void setPlace_ad(CityDetailGuideBean.PlaceAdBean place_ad) {
		this.place_ad = place_ad;
	}

	public CountryDetailFetchBean.ThreadBean getThread() {
		return thread;
	}

	public void setThread(CountryDetailFetchBean.ThreadBean thread) {
		this.thread = thread;
	}

	/**
	 * Wraps the list of PostItem entries under entry, which stays null until it is set.
	 */
	public static class ThreadBean {
		private List<PostItem> entry;

		public List<PostItem> getEntry() {
			return entry;
		}

		public void setEntry(List<PostItem> entry) {
			this.entry = entry;
		}
	}
}
