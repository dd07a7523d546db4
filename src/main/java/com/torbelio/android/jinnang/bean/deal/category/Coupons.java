/*
 * Describes one coupon with an image, a title, an introduction and a validity, all strings.
 */
package com.torbelio.android.jinnang.bean.deal.category;

import java.io.Serializable;

public class Coupons implements Serializable {
	/**
	 * Fixed serialization id; the class is Serializable so a coupon can be written out or passed
	 * whole.
	 */
	private static final long serialVersionUID = 1L;
	private String image;
	private String introduction;
	private String title;
	/**
	 * Free text as far as this class goes; no date checks happen here.
	 */
	private String validity;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}
}
