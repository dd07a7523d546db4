package com.torbelio.android.jinnang.bean.bbs.partner;

import java.util.List;

public class MainPartnerFetch {
	private List<?> partnerItems;
	private String partnerTips;

	public List<?> getPartnerItems() {
		return partnerItems;
	}

	public void setPartnerItems(List<?> partnerItems) {
		this.partnerItems = partnerItems;
	}

	public String getPartnerTips() {
		return partnerTips;
	}

	public void setPartnerTips(String partnerTips) {
		this.partnerTips = partnerTips;
	}
}
