/*
 * Groups a block that has a title, a subheading and a url with a list of DealItem entries held
 * under lastm_data.
 */
package com.torbelio.android.lastminute.bean.category;

import com.torbelio.android.lastminute.bean.deal.DealItem;
import java.util.List;

public class CategoryProductBlcok {
	/**
	 * The accessors mirror this field name exactly, so keep them in step if the field is renamed.
	 */
	private List<DealItem> lastm_data;
	private String subheading;
	private String title;
	private String url;

	public List<DealItem> getLastm_data() {
		return lastm_data;
	}

	public void setLastm_data(List<DealItem> lastm_data) {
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
}
