package com.torbelio.android.jinnang.bean.post;

/**
 * One /app/api/fetch answer of a together list's first page: the opened together note and the
 * first page of the together notes that meet the filter, each under its alias.
 */
public class TogetherDetailFetchBean {
	private UgcDetail togetherDetail;
	private UgcTogetherResult togetherResult;

	public UgcDetail getTogetherDetail() {
		return togetherDetail;
	}

	public void setTogetherDetail(UgcDetail togetherDetail) {
		this.togetherDetail = togetherDetail;
	}

	public UgcTogetherResult getTogetherResult() {
		return togetherResult;
	}

	public void setTogetherResult(UgcTogetherResult togetherResult) {
		this.togetherResult = togetherResult;
	}
}
