package com.torbelio.android.jinnang.bean.post;

import java.util.List;

public class HomeAsk {
	private HomeAsk.AskBean ask;
	private List<String> list;
	private String slide;

	public HomeAsk.AskBean getAsk() {
		return ask;
	}

	public void setAsk(HomeAsk.AskBean ask) {
		this.ask = ask;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String getSlide() {
		return slide;
	}

	public void setSlide(String slide) {
		this.slide = slide;
	}

	public static class AskBean {
		private List<String> list;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}
	}
}
