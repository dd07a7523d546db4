package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.bean.dest.UgcTagDataBean;

import java.util.List;

/**
 * One answer of /app/api/fetch for a detail list: the opened post, the first list page (or the
 * tag feed's first page) and the feed ads, each under its alias.
 */
public class UgcDetailFetchBean {
	private UgcDetail ugcDetail;
	private List<UgcDetail> ugcFirstPage;
	private UgcTagDataBean feedTagFirstPage;
	private List<UgcAdBean> feedAd;

	public UgcDetail getUgcDetail() {
		return ugcDetail;
	}

	public void setUgcDetail(UgcDetail ugcDetail) {
		this.ugcDetail = ugcDetail;
	}

	public List<UgcDetail> getUgcFirstPage() {
		return ugcFirstPage;
	}

	public void setUgcFirstPage(List<UgcDetail> ugcFirstPage) {
		this.ugcFirstPage = ugcFirstPage;
	}

	public UgcTagDataBean getFeedTagFirstPage() {
		return feedTagFirstPage;
	}

	public void setFeedTagFirstPage(UgcTagDataBean feedTagFirstPage) {
		this.feedTagFirstPage = feedTagFirstPage;
	}

	public List<UgcAdBean> getFeedAd() {
		return feedAd;
	}

	public void setFeedAd(List<UgcAdBean> feedAd) {
		this.feedAd = feedAd;
	}
}
