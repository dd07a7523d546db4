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
	}
}
