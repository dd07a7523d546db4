package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class PoiDetailWrapper {
	private PoiDetail poiDetail;
	private PoiDetailWrapper.PoiTicketBean poiTicket;

	public PoiDetail getPoiDetail() {
		return poiDetail;
	}

	public void setPoiDetail(PoiDetail poiDetail) {
		this.poiDetail = poiDetail;
	}

	public PoiDetailWrapper.PoiTicketBean getPoiTicket() {
		return poiTicket;
	}

	public void setPoiTicket(PoiDetailWrapper.PoiTicketBean poiTicket) {
		this.poiTicket = poiTicket;
	}

	public static class PoiTicketBean {
		private int count;
		private List<PoiDetailTicket.ListsModel> lists;
		private String min_price;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public List<PoiDetailTicket.ListsModel> getLists() {
			return lists;
		}

		public void setLists(List<PoiDetailTicket.ListsModel> lists) {
			this.lists = lists;
		}

		public String getMin_price() {
			return min_price;
		}

		public void setMin_price(String min_price) {
			this.min_price = min_price;
		}
	}
}
