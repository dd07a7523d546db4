package com.torbelio.android.jinnang.bean.main;

import java.util.List;

public class MainDealSaleListData implements IMainDealItem {
	private MainDealSaleListData.DataBean data;

	public MainDealSaleListData.DataBean getData() {
		return data;
	}

	public void setData(MainDealSaleListData.DataBean data) {
		this.data = data;
	}

	public int getItemIType() {
		return 23;
	}

	public static class DataBean {
		private CharSequence content;
		private boolean inMarket;
		private boolean inMiniProgram;
		private String lid;
		private CharSequence location;
		private List<String> pics;
		private CharSequence price;
		private CharSequence sold;
		private List<String> tag;
		private String title;
		private String url;

		public CharSequence getContent() {
			return content;
		}

		public void setContent(CharSequence content) {
			this.content = content;
		}

		public boolean isInMarket() {
			return inMarket;
		}

		public void setInMarket(boolean inMarket) {
			this.inMarket = inMarket;
		}

		public boolean isInMiniProgram() {
			return inMiniProgram;
		}

		public void setInMiniProgram(boolean inMiniProgram) {
			this.inMiniProgram = inMiniProgram;
		}

		public String getLid() {
			return lid;
		}

		public void setLid(String lid) {
			this.lid = lid;
		}

		public CharSequence getLocation() {
			return location;
		}

		public void setLocation(CharSequence location) {
			this.location = location;
		}

		public List<String> getPics() {
			return pics;
		}

		public void setPics(List<String> pics) {
			this.pics = pics;
		}

		public CharSequence getPrice() {
			return price;
		}

		public void setPrice(CharSequence price) {
			this.price = price;
		}

		public CharSequence getSold() {
			return sold;
		}

		public void setSold(CharSequence sold) {
			this.sold = sold;
		}

		public List<String> getTag() {
			return tag;
		}

		public void setTag(List<String> tag) {
			this.tag = tag;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
