/*
 * Holds deals as a list of DealItem lists, each inner list a separate group. The outer list is
 * null until setLastm_data is called.
 */
package com.torbelio.android.lastminute.bean.destination;

import com.torbelio.android.lastminute.bean.deal.DealItem;

import java.util.List;

public class DesPoiDetailResult {
	
	private List<List<DealItem>> lastm_data;

	public List<List<DealItem>> getLastm_data() {
		return lastm_data;
	}

	public void setLastm_data(List<List<DealItem>> lastm_data) {
		this.lastm_data = lastm_data;
	}

}
