package com.torbelio.android.jinnang.bean.main.deal;

import com.torbelio.android.jinnang.bean.main.IMainDealItemV2;

public class ImageLinkBean implements IMainDealItemV2 {
	private String link;
	private String path;
	private CharSequence pic;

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

	public CharSequence getPic() {
		return pic;
	}

	public void setPic(CharSequence pic) {
		this.pic = pic;
	}
}
