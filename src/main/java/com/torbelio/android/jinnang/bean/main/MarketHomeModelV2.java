package com.torbelio.android.jinnang.bean.main;

import com.torbelio.android.jinnang.bean.deal.ISearchDealItem;
import java.util.List;

public class MarketHomeModelV2 {
	private List<HomeSlide> fun_ad;
	private List<ISearchDealItem> hot_place;
	private String icon_list;
	private MarketHomeModelV2.NavBean nav;

	public List<HomeSlide> getFun_ad() {
		return fun_ad;
	}

	public void setFun_ad(List<HomeSlide> fun_ad) {
		this.fun_ad = fun_ad;
	}

	public List<ISearchDealItem> getHot_place() {
		return hot_place;
	}

	public void setHot_place(List<ISearchDealItem> hot_place) {
		this.hot_place = hot_place;
	}

	public String getIcon_list() {
		return icon_list;
	}

	public void setIcon_list(String icon_list) {
		this.icon_list = icon_list;
	}

	public MarketHomeModelV2.NavBean getNav() {
		return nav;
	}

	public void setNav(MarketHomeModelV2.NavBean nav) {
		this.nav = nav;
	}

	public static class AppRecBean {
		public static class TabListBean {
			private String id;
			private String name;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}
		}
	}

	public static class NavBean {
		private String icons;
		private List<String> slide_data;

		public void setIcons(String icons) {
			this.icons = icons;
		}

		public List<String> getSlide_data() {
			return slide_data;
		}

		public void setSlide_data(List<String> slide_data) {
			this.slide_data = slide_data;
		}
	}
}
