/*
 * Holds an int error_code and a data object with one pic string. data stays null until set, so
 * getData() needs a null check before getPic().
 */
package com.torbelio.android.jinnang.bean.bbs;

public class ShareImage {
	private ShareImage.DataBean data;
	private int error_code;

	public ShareImage.DataBean getData() {
		return data;
	}

	public void setData(ShareImage.DataBean data) {
		this.data = data;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public static class DataBean {
		private String pic;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}
	}
}
