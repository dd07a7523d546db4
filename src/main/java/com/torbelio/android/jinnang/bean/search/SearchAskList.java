package com.torbelio.android.jinnang.bean.search;

import java.util.List;

public class SearchAskList {
	private List<SearchAskItem> adList;
	private SearchAskList.AskListBean askList;

	public List<SearchAskItem> getAdList() {
		return adList;
	}

	public void setAdList(List<SearchAskItem> adList) {
		this.adList = adList;
	}

	public SearchAskList.AskListBean getAskList() {
		return askList;
	}

	public void setAskList(SearchAskList.AskListBean askList) {
		this.askList = askList;
	}

	public static class AskListBean {
		private List<String> list;
		private SearchAskList.AskListBean.ModelListBean model_list;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		public SearchAskList.AskListBean.ModelListBean getModel_list() {
			return model_list;
		}

		public void setModel_list(SearchAskList.AskListBean.ModelListBean model_list) {
			this.model_list = model_list;
		}

		public static class ModelListBean {
			private List<String> list;

			public List<String> getList() {
				return list;
			}

			public void setList(List<String> list) {
				this.list = list;
			}
		}
	}
}
