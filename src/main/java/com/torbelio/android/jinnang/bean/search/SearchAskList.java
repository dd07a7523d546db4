package com.torbelio.android.jinnang.bean.search;

import java.util.Collection;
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
		private Collection<?> list;
		private SearchAskList.AskListBean.ModelListBean model_list;

		public Collection<?> getList() {
			return list;
		}

		public void setList(Collection<?> list) {
			this.list = list;
		}

		public SearchAskList.AskListBean.ModelListBean getModel_list() {
			return model_list;
		}

		public void setModel_list(SearchAskList.AskListBean.ModelListBean model_list) {
			this.model_list = model_list;
		}

		public static class ModelListBean {
			private Collection<?> list;

			public Collection<?> getList() {
				return list;
			}

			public void setList(Collection<?> list) {
				this.list = list;
			}
		}
	}
}
