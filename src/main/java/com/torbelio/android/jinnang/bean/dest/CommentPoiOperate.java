/*
 * Pairs a picture with the link_url it leads to. Both stay null until their setters run.
 */
package com.torbelio.android.jinnang.bean.dest;

public class CommentPoiOperate {
	private String link_url;
	private String pic;

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
