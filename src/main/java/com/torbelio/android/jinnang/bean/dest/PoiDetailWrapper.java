/*
 * Pairs a place's PoiDetail with its ticket data. PoiTicketBean extends PoiDetailTicket, so
 * besides the grouped ticket lists it carries count and min_price. min_price is kept as text.
 */
package com.torbelio.android.jinnang.bean.dest;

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

	/**
	 * The place's tickets (PoiDetailTicket) with their number and lowest price.
	 */
	public static class PoiTicketBean extends PoiDetailTicket {
		/**
		 * The count is an int and reads 0 when it was never set.
		 */
		private int count;
		private String min_price;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public String getMin_price() {
			return min_price;
		}

		public void setMin_price(String min_price) {
			this.min_price = min_price;
		}
	}
}
