package com.torbelio.android.jinnang.bean.bbs;

import java.util.List;

public class ArticlePicture {
	private List<ArticlePicture.ListEntity> list;
	private List<String> picList;
	private int total_page;

	public List<ArticlePicture.ListEntity> getList() {
		return list;
	}

	public void setList(List<ArticlePicture.ListEntity> list) {
		this.list = list;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public static class ListEntity {
		private int page;
		private List<List<String>> picLists;

		public int getPage() {
			return page;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public List<List<String>> getPicLists() {
			return picLists;
		}

		public void setPicLists(List<List<String>> picLists) {
			this.picLists = picLists;
		}
	}
}
