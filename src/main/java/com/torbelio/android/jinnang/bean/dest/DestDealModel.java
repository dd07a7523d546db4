/*
 * Holds the product blocks shown for a destination. Each DestProductBlock keeps its title, price,
 * sold figure, stgid and url as strings, along with two display flags. No value is parsed or
 * formatted here.
 */
package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class DestDealModel {
	private List<DestDealModel.DestProductBlock> product_city_block;

	public List<DestDealModel.DestProductBlock> getProduct_city_block() {
		return product_city_block;
	}

	public void setProduct_city_block(List<DestDealModel.DestProductBlock> product_city_block) {
		this.product_city_block = product_city_block;
	}

	/**
	 * One product entry. price and sold stay Strings, so any sorting or arithmetic on them must
	 * parse them first.
	 */
	public static class DestProductBlock {
		/**
		 * A flag kept apart from url: setting url does not change it, and it defaults to false.
		 */
		private boolean jumpUrl;
		private String price;
		/**
		 * Defaults to false until it is set.
		 */
		private boolean showCompleteIcon;
		private String sold;
		private String stgid;
		private String title;
		private String url;

		public boolean isJumpUrl() {
			return jumpUrl;
		}

		public void setJumpUrl(boolean jumpUrl) {
			this.jumpUrl = jumpUrl;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public boolean isShowCompleteIcon() {
			return showCompleteIcon;
		}

		public void setShowCompleteIcon(boolean showCompleteIcon) {
			this.showCompleteIcon = showCompleteIcon;
		}

		public String getSold() {
			return sold;
		}

		public void setSold(String sold) {
			this.sold = sold;
		}

		public String getStgid() {
			return stgid;
		}

		public void setStgid(String stgid) {
			this.stgid = stgid;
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
