package com.torbelio.android.lastminute.bean.product;

public class DealProducts {
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
