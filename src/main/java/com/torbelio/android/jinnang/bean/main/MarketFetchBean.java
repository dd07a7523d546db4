/*
 * Top-level holder for the market home data: the home model and a list of image links.
 * MarketHomeBean extends MarketHomeModelV2 only to add app_rec, a tab list, so it carries every
 * field of the V2 model as well.
 */
package com.torbelio.android.jinnang.bean.main;

import com.torbelio.android.jinnang.bean.main.deal.ImageLinkBean;
import java.util.List;

public class MarketFetchBean {
	private MarketFetchBean.MarketHomeBean market_home;
	/**
	 * Each entry is also a deal row of type 8.
	 */
	private List<ImageLinkBean> mini_program;

	public MarketFetchBean.MarketHomeBean getMarket_home() {
		return market_home;
	}

	public void setMarket_home(MarketFetchBean.MarketHomeBean market_home) {
		this.market_home = market_home;
	}

	public List<ImageLinkBean> getMini_program() {
		return mini_program;
	}

	public void setMini_program(List<ImageLinkBean> mini_program) {
		this.mini_program = mini_program;
	}

	public static class MarketHomeBean extends MarketHomeModelV2 {
		private MarketHomeModelV2.AppRecBean app_rec;

		public MarketHomeModelV2.AppRecBean getApp_rec() {
			return app_rec;
		}

		public void setApp_rec(MarketHomeModelV2.AppRecBean app_rec) {
			this.app_rec = app_rec;
		}
	}
}
