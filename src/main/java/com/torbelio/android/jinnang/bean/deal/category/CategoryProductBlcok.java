/*
 * Holds a block with a title, a subheading, a URL and a lastm_data string. It also declares a
 * nested ProductSalesItem that carries only a promotxt string.
 */
package com.torbelio.android.jinnang.bean.deal.category;

public class CategoryProductBlcok {
	/**
	 * Kept as a raw string; nothing in this class parses it.
	 */
	private String lastm_data;
	private String subheading;
	private String title;
	private String url;

	public String getLastm_data() {
		return lastm_data;
	}

	public void setLastm_data(String lastm_data) {
		this.lastm_data = lastm_data;
	}

	public String getSubheading() {
		return subheading;
	}

	public void setSubheading(String subheading) {
		this.subheading = subheading;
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

	/**
	 * Static and not referenced by any field of the outer class, so instances are created and
	 * filled on their own.
	 */
	public static class ProductSalesItem {
		private String promotxt;

		public String getPromotxt() {
			return promotxt;
		}

		public void setPromotxt(String promotxt) {
			this.promotxt = promotxt;
		}
	}
}
