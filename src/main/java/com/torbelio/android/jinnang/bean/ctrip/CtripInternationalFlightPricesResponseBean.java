/*
 * Holds a list of search results; each result pairs an outbound date string with an int total
 * price.
 */
package com.torbelio.android.jinnang.bean.ctrip;

import java.util.List;

public class CtripInternationalFlightPricesResponseBean {
	private List<CtripInternationalFlightPricesResponseBean.SearchResultBean> searchResult;

	public List<CtripInternationalFlightPricesResponseBean.SearchResultBean> getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(List<CtripInternationalFlightPricesResponseBean.SearchResultBean> searchResult) {
		this.searchResult = searchResult;
	}

	public static class SearchResultBean {
		private String outboundDate;
		/**
		 * A primitive int, so a missing total reads as 0. Dates are kept as strings and are not
		 * parsed in this class.
		 */
		private int totalPrice;

		public String getOutboundDate() {
			return outboundDate;
		}

		public void setOutboundDate(String outboundDate) {
			this.outboundDate = outboundDate;
		}

		public int getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(int totalPrice) {
			this.totalPrice = totalPrice;
		}
	}
}
