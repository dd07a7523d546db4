/*
 * Holds a list of PricesBean entries; each entry has a date string DDate, an int flag and an int
 * price.
 */
package com.torbelio.android.jinnang.bean.ctrip;

import java.util.List;

public class CtripChinaPricesResponseBean {
	private List<CtripChinaPricesResponseBean.PricesBean> prices;

	public List<CtripChinaPricesResponseBean.PricesBean> getPrices() {
		return prices;
	}

	public void setPrices(List<CtripChinaPricesResponseBean.PricesBean> prices) {
		this.prices = prices;
	}

	public static class PricesBean {
		/**
		 * The field name starts with two capitals; getDDate and setDDate follow that spelling, so
		 * JavaBeans introspection reports the property as DDate.
		 */
		private String DDate;
		private int flag;
		/**
		 * A primitive int, so a missing price reads as 0 and cannot be told apart from a real
		 * price of zero.
		 */
		private int price;

		public String getDDate() {
			return DDate;
		}

		public void setDDate(String DDate) {
			this.DDate = DDate;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}
	}
}
