/*
 * Market home data in its second form: ad slides, hot places, category icons and a nav block.
 * NavBean doubles as a deal row of type 1 and holds icons plus a list of slide strings. AppRecBean
 * lists tabs as id and name pairs, and MarketFetchBean's MarketHomeBean extends this class to add
 * one.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class MarketHomeModelV2 {
	private List<HomeSlide> fun_ad;
	/**
	 * Uses the same entry type as MainDealRecommendDest, so this list can be passed to its
	 * constructor to form a type 5 row.
	 */
	private List<MainDealRecommendDest.Dest> hot_place;
	/**
	 * The same icon list type as NavBean's icons.
	 */
	private MainDealIconListDataV2 icon_list;
	private MarketHomeModelV2.NavBean nav;

	public List<HomeSlide> getFun_ad() {
		return fun_ad;
	}

	public void setFun_ad(List<HomeSlide> fun_ad) {
		this.fun_ad = fun_ad;
	}

	public List<MainDealRecommendDest.Dest> getHot_place() {
		return hot_place;
	}

	public void setHot_place(List<MainDealRecommendDest.Dest> hot_place) {
		this.hot_place = hot_place;
	}

	public MainDealIconListDataV2 getIcon_list() {
		return icon_list;
	}

	public void setIcon_list(MainDealIconListDataV2 icon_list) {
		this.icon_list = icon_list;
	}

	public MarketHomeModelV2.NavBean getNav() {
		return nav;
	}

	public void setNav(MarketHomeModelV2.NavBean nav) {
		this.nav = nav;
	}

	/**
	 * No field of this class holds it; MarketFetchBean.MarketHomeBean keeps one as app_rec.
	 */
	public static class AppRecBean {
		private List<AppRecBean.TabListBean> tab_list;

		public List<AppRecBean.TabListBean> getTab_list() {
			return tab_list;
		}

		public void setTab_list(List<AppRecBean.TabListBean> tab_list) {
			this.tab_list = tab_list;
		}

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

	/**
	 * As a deal row it always reports type 1, whatever its icons and slides hold.
	 */
	public static class NavBean implements IMainDealItemV2 {
		private MainDealIconListDataV2 icons;
		private List<String> slide_data;

		public MainDealIconListDataV2 getIcons() {
			return icons;
		}

		public void setIcons(MainDealIconListDataV2 icons) {
			this.icons = icons;
		}

		public int getItemIType() {
			return 1;
		}

		public List<String> getSlide_data() {
			return slide_data;
		}

		public void setSlide_data(List<String> slide_data) {
			this.slide_data = slide_data;
		}
	}
}
