package com.torbelio.android.jinnang.bean.main;

/**
 * Holds one image string for a sale entry.
 */
public class MarketSaleEntity {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
