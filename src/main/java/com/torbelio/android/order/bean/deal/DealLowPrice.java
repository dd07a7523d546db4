package com.torbelio.android.order.bean.deal;

public class DealLowPrice {
	private boolean enable;
	private DealLowPrice.LowtaginfoBean lowtaginfo;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public DealLowPrice.LowtaginfoBean getLowtaginfo() {
		return lowtaginfo;
	}

	public void setLowtaginfo(DealLowPrice.LowtaginfoBean lowtaginfo) {
		this.lowtaginfo = lowtaginfo;
	}

	public static class LowtaginfoBean {
	}
}
