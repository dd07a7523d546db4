/*
 * An image with a link and a path that also serves as a deal row of type 8; MarketFetchBean lists
 * these as mini_program.
 */
package com.torbelio.android.jinnang.bean.main.deal;

import com.torbelio.android.jinnang.bean.main.IMainDealItemV2;

public class ImageLinkBean implements IMainDealItemV2 {
	private String link;
	private String path;
	private String pic;

	public int getItemIType() {
		return 8;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
