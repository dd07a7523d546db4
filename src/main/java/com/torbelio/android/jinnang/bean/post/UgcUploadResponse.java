/*
 * Wraps an upload answer whose data part, the nested DataBean, holds the file size and url as
 * strings. data is null until set, so getData may return null.
 */
package com.torbelio.android.jinnang.bean.post;

public class UgcUploadResponse {
	private UgcUploadResponse.DataBean data;

	public UgcUploadResponse.DataBean getData() {
		return data;
	}

	public void setData(UgcUploadResponse.DataBean data) {
		this.data = data;
	}

	public static class DataBean {
		private String fsize;
		private String url;

		public String getFsize() {
			return fsize;
		}

		public void setFsize(String fsize) {
			this.fsize = fsize;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
