/*
 * Groups a list of DealRushBuyBean deals with display text, a start time and a tag name.
 * start_time is a String, so callers parse it themselves before any date comparison. Every field
 * starts null and is set through its setter.
 */
package com.torbelio.android.jinnang.bean.main;

import com.torbelio.android.jinnang.bean.deal.category.DealRushBuyBean;
import java.util.List;

public class DealTempDiscount {
	private List<DealRushBuyBean> rushBuyDealList;
	private String show_text;
	private String start_time;
	private String tag_name;

	public List<DealRushBuyBean> getRushBuyDealList() {
		return rushBuyDealList;
	}

	public void setRushBuyDealList(List<DealRushBuyBean> rushBuyDealList) {
		this.rushBuyDealList = rushBuyDealList;
	}

	public String getShow_text() {
		return show_text;
	}

	public void setShow_text(String show_text) {
		this.show_text = show_text;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
}
