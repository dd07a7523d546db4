/*
 * Holds data for a questions feed: a list of MainAskItem rows, a list of HomeSlide banners and an
 * AskBean that wraps a second MainAskItem list. Each list is stored and returned by reference,
 * with no null handling.
 */
package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.adapter.main.MainAskItem;

import java.util.List;

public class HomeAsk {
	private HomeAsk.AskBean ask;
	private List<MainAskItem> list;
	private List<HomeSlide> slide;

	public HomeAsk.AskBean getAsk() {
		return ask;
	}

	public void setAsk(HomeAsk.AskBean ask) {
		this.ask = ask;
	}

	public List<MainAskItem> getList() {
		return list;
	}

	public void setList(List<MainAskItem> list) {
		this.list = list;
	}

	public List<HomeSlide> getSlide() {
		return slide;
	}

	public void setSlide(List<HomeSlide> slide) {
		this.slide = slide;
	}

	public static class AskBean {
		private List<MainAskItem> list;

		public List<MainAskItem> getList() {
			return list;
		}

		public void setList(List<MainAskItem> list) {
			this.list = list;
		}
	}
}
