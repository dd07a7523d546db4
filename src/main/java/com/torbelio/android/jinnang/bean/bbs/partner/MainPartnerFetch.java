/*
 * Bundles the partner home data: a list of PartnerItem posts and a list of PartnerTip lines. Each
 * list is held by reference and is null until set.
 */
package com.torbelio.android.jinnang.bean.bbs.partner;

import java.util.List;

public class MainPartnerFetch {
	private List<PartnerItem> partnerItems;
	/**
	 * Typed with the nested PartnerTip class declared below, which carries only a content string.
	 */
	private List<MainPartnerFetch.PartnerTip> partnerTips;

	public List<PartnerItem> getPartnerItems() {
		return partnerItems;
	}

	public void setPartnerItems(List<PartnerItem> partnerItems) {
		this.partnerItems = partnerItems;
	}

	public List<MainPartnerFetch.PartnerTip> getPartnerTips() {
		return partnerTips;
	}

	public void setPartnerTips(List<MainPartnerFetch.PartnerTip> partnerTips) {
		this.partnerTips = partnerTips;
	}

	/** A line of the tips over the partner home's list. */
	public static class PartnerTip {
		private String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
