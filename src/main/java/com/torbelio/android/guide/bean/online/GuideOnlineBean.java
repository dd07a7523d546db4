package com.torbelio.android.guide.bean.online;

import com.torbelio.android.guide.bean.dest.JnInfoJson;

import java.util.List;

/**
 * An online guide: its top-level catalogs and the guide itself (the first of updateguide).
 */
public class GuideOnlineBean {
	private List<PageDetail> pagedetail;
	private List<JnInfoJson> updateguide;

	public List<PageDetail> getPagedetail() {
		return pagedetail;
	}

	public void setPagedetail(List<PageDetail> pagedetail) {
		this.pagedetail = pagedetail;
	}

	public List<JnInfoJson> getUpdateguide() {
		return updateguide;
	}

	public void setUpdateguide(List<JnInfoJson> updateguide) {
		this.updateguide = updateguide;
	}
}
