package com.torbelio.android.jinnang.bean.post;

public class UgcSource {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** A source is shown only when it links somewhere. */
	public boolean isSourceValid() {
		return url != null && !url.trim().isEmpty();
	}
}
