/*
 * A deal list row of type 23 that wraps one sale item, DataBean, which MarketHomeModel also holds
 * on its own. DataBean keeps the item's text, location, picture links, tags, price and sold text
 * as strings or string lists, with two flags that tell whether it is in the market and in the mini
 * program.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class MainDealSaleListData implements IMainDealItem {
	/**
	 * Null until set, yet getItemIType still returns 23, so the row type alone does not show that
	 * an item is present.
	 */
	private MainDealSaleListData.DataBean data;

	public MainDealSaleListData.DataBean getData() {
		return data;
	}

	public void setData(MainDealSaleListData.DataBean data) {
		this.data = data;
	}

	public int getItemIType() {
		return 23;
	}

	public static class DataBean {
		private String content;
		/**
		 * Primitive flags, so both read as false when never set.
		 */
		private boolean inMarket;
		private boolean inMiniProgram;
		private String lid;
		private String location;
		/**
		 * Picture links in list order; null if never set.
		 */
		private List<String> pics;
		/**
		 * Price kept as text; nothing here parses it.
		 */
		private String price;
		private String sold;
		private List<String> tag;
		private String title;
		private String url;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public boolean isInMarket() {
			return inMarket;
		}

		public void setInMarket(boolean inMarket) {
			this.inMarket = inMarket;
		}

		public boolean isInMiniProgram() {
			return inMiniProgram;
		}

		public void setInMiniProgram(boolean inMiniProgram) {
			this.inMiniProgram = inMiniProgram;
		}

		public String getLid() {
			return lid;
		}

		public void setLid(String lid) {
			this.lid = lid;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public List<String> getPics() {
			return pics;
		}

		public void setPics(List<String> pics) {
			this.pics = pics;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getSold() {
			return sold;
		}

		public void setSold(String sold) {
			this.sold = sold;
		}

		public List<String> getTag() {
			return tag;
		}

		public void setTag(List<String> tag) {
			this.tag = tag;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
