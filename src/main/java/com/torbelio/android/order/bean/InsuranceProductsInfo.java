package com.torbelio.android.order.bean;

public class InsuranceProductsInfo {
	public static class InsuranceInstruction {
		private String name;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
