package com.torbelio.android.jinnang.bean.post;

import java.util.Collection;

public class HomeAsk {
	private HomeAsk.AskBean ask;
	private Collection list;
	private String slide;

	public HomeAsk.AskBean getAsk() {
		return ask;
	}

	public void setAsk(HomeAsk.AskBean ask) {
		this.ask = ask;
	}

	public Collection getList() {
		return list;
	}

	public void setList(Collection list) {
		this.list = list;
	}

	public String getSlide() {
		return slide;
	}

	public void setSlide(String slide) {
		this.slide = slide;
	}

	public static class AskBean {
		private Collection list;

		public Collection getList() {
			return list;
		}

		public void setList(Collection list) {
			this.list = list;
		}
	}
}
