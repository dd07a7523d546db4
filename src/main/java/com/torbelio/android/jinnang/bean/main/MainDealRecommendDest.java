package com.torbelio.android.jinnang.bean.main;

import java.util.Collection;

public class MainDealRecommendDest {
	private Collection<?> list;

	public Collection<?> getList() {
		return list;
	}

	public void setList(Collection<?> list) {
		this.list = list;
	}

	public static class Dest {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
