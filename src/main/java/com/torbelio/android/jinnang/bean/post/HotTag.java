/*
 * Holds one hot tag: an id, tag name, cover, url, an activity string and a has_activity flag. The
 * flag is stored on its own, not derived from whether activity is set, and it is read through
 * getHas_activity rather than an is prefix.
 */
package com.torbelio.android.jinnang.bean.post;

public class HotTag {
	private String activity;
	private String cover;
	private boolean has_activity;
	private String id;
	private String tag_name;
	private String url;

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public boolean getHas_activity() {
		return has_activity;
	}

	public void setHas_activity(boolean has_activity) {
		this.has_activity = has_activity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
