/*
 * Groups the result lists for a local category: coupons, day tours, tickets and tags. Each list is
 * held by reference and is null until its setter runs.
 */
package com.torbelio.android.jinnang.bean.deal.category;

import com.torbelio.android.jinnang.activity.deal.DealFilterList;

import java.util.List;

public class CategoryLocalResult {
	/**
	 * Coupons is Serializable, so items in this list can be serialized one at a time.
	 */
	private List<Coupons> coupons_list;
	/**
	 * Day tours and tickets share the DealFilterList.ListEntity element type, so the same
	 * list-handling code can accept either list.
	 */
	private List<DealFilterList.ListEntity> daytour_list;
	/**
	 * Each LocalTagList entry carries its own selected flag and web URL.
	 */
	private List<LocalTagList> tag_list;
	private List<DealFilterList.ListEntity> tickets_list;

	public List<Coupons> getCoupons_list() {
		return coupons_list;
	}

	public void setCoupons_list(List<Coupons> coupons_list) {
		this.coupons_list = coupons_list;
	}

	public List<DealFilterList.ListEntity> getDaytour_list() {
		return daytour_list;
	}

	public void setDaytour_list(List<DealFilterList.ListEntity> daytour_list) {
		this.daytour_list = daytour_list;
	}

	public List<LocalTagList> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<LocalTagList> tag_list) {
		this.tag_list = tag_list;
	}

	public List<DealFilterList.ListEntity> getTickets_list() {
		return tickets_list;
	}

	public void setTickets_list(List<DealFilterList.ListEntity> tickets_list) {
		this.tickets_list = tickets_list;
	}
}
