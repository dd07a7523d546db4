package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.adapter.search.ISearchAllType;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;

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
		private List<ASKItem> list;
		private SearchAskList.AskListBean.ModelListBean model_list;

		public List<ASKItem> getList() {
			return list;
		}

		public void setList(List<ASKItem> list) {
			this.list = list;
		}

		public SearchAskList.AskListBean.ModelListBean getModel_list() {
			return model_list;
		}

		public void setModel_list(SearchAskList.AskListBean.ModelListBean model_list) {
			this.model_list = model_list;
		}

		/** The model answers shown above the results. */
		public static class ModelListBean implements ISearchAllType {
			public static final int ITEM_TYPE = 19;

			@Override
			public int getItemIType() {
				return ITEM_TYPE;
			}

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
