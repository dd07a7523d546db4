/*
 * Describes low-price data: an enable flag and a LowtaginfoBean. The LowtaginfoBean holds a txt, a
 * product_info with one id and a list of parent_info entries, each with one id. ProductInfoBean
 * and ParentInfoBean have the same single field but remain separate types, so one cannot be passed
 * where the other is expected.
 */
package com.torbelio.android.order.bean.deal;

import java.util.List;

public class DealLowPrice {
	private boolean enable;
	private DealLowPrice.LowtaginfoBean lowtaginfo;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public DealLowPrice.LowtaginfoBean getLowtaginfo() {
		return lowtaginfo;
	}

	public void setLowtaginfo(DealLowPrice.LowtaginfoBean lowtaginfo) {
		this.lowtaginfo = lowtaginfo;
	}

	public static class LowtaginfoBean {
		private String txt;
		public String getTxt() {
			return txt;
		}
		public void setTxt(String txt) {
			this.txt = txt;
		}
		/**
		 * parent_info can hold any number of ParentInfoBean entries, while product_info holds a
		 * single ProductInfoBean.
		 */
		private List<DealLowPrice.LowtaginfoBean.ParentInfoBean> parent_info;
		private DealLowPrice.LowtaginfoBean.ProductInfoBean product_info;

		public List<DealLowPrice.LowtaginfoBean.ParentInfoBean> getParent_info() {
			return parent_info;
		}

		public void setParent_info(List<DealLowPrice.LowtaginfoBean.ParentInfoBean> parent_info) {
			this.parent_info = parent_info;
		}

		public DealLowPrice.LowtaginfoBean.ProductInfoBean getProduct_info() {
			return product_info;
		}

		public void setProduct_info(DealLowPrice.LowtaginfoBean.ProductInfoBean product_info) {
			this.product_info = product_info;
		}

		public static class ProductInfoBean {
			private String id;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}
		}

		public static class ParentInfoBean {
			private String id;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}
		}
	}
}
