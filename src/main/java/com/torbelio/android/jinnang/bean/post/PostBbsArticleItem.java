/*
 * Extends BbsPhotoArticleItem with des_link, click_monitor_url and content_type_op, and serves as
 * both an IMainPostItem and an ISearchAllType row. Its row type depends only on des_link.
 */
package com.torbelio.android.jinnang.bean.post;

import android.text.TextUtils;

import com.torbelio.android.jinnang.adapter.search.ISearchAllType;
import com.torbelio.android.jinnang.bean.bbs.BbsPhotoArticleItem;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

/**
 * A travel-note row of the home feed and the thread lists: 36, or 39 for an ad that carries its own target link.
 */
public class PostBbsArticleItem extends BbsPhotoArticleItem implements IMainPostItem, ISearchAllType {
	private String click_monitor_url;
	private String content_type_op;
	private String des_link;

	public String getClick_monitor_url() {
		return click_monitor_url;
	}

	public void setClick_monitor_url(String click_monitor_url) {
		this.click_monitor_url = click_monitor_url;
	}

	public String getContent_type_op() {
		return content_type_op;
	}

	public void setContent_type_op(String content_type_op) {
		this.content_type_op = content_type_op;
	}

	public String getDes_link() {
		return des_link;
	}

	public void setDes_link(String des_link) {
		this.des_link = des_link;
	}

	@Override
	public int getItemIType() {
		// TextUtils.isEmpty treats null and "" alike, so a missing or blank link gives 36. Any
		// non-empty value, even a single space, gives 39.
		return TextUtils.isEmpty(des_link) ? 36 : 39;
	}
}
