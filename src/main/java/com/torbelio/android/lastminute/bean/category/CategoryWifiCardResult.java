/*
 * Groups one category page's sections: ball bar entries, square subcategory entries, points of
 * interest with their deals, and gears. All four are stored as given, with no null defaults.
 */
package com.torbelio.android.lastminute.bean.category;

import com.torbelio.android.lastminute.bean.destination.DesCityPoiDeals;
import com.torbelio.android.lastminute.bean.main.AdverInfo;

import java.util.List;

/**
 * CategoryWifiCardResult
 *
 * <p>产品品类-Wifi/卡
 *
 */
public class CategoryWifiCardResult {
	/**
	 * Three of the four lists hold AdverInfo, while poi holds DesCityPoiDeals entries.
	 */
	private List<AdverInfo> ball_bar;
	private List<AdverInfo> square_subcate;
	private List<DesCityPoiDeals> poi;
	private List<AdverInfo> gears;

	public List<AdverInfo> getBall_bar() {
		return ball_bar;
	}

	public void setBall_bar(List<AdverInfo> ball_bar) {
		this.ball_bar = ball_bar;
	}

	public List<AdverInfo> getSquare_subcate() {
		return square_subcate;
	}

	public void setSquare_subcate(List<AdverInfo> square_subcate) {
		this.square_subcate = square_subcate;
	}

	public List<DesCityPoiDeals> getPoi() {
		return poi;
	}

	public void setPoi(List<DesCityPoiDeals> poi) {
		this.poi = poi;
	}

	public List<AdverInfo> getGears() {
		return gears;
	}

	public void setGears(List<AdverInfo> gears) {
		this.gears = gears;
	}

}
