/*
 * Describes one icon entry with an id, a name, a picture and a URL, all strings that are null
 * until set; CruiseChannelResult uses it for its routes list.
 */
package com.torbelio.android.jinnang.bean.deal.category;

public class IconCategory {
	private String id;
	private String name;
	private String pic;
	private String url;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
