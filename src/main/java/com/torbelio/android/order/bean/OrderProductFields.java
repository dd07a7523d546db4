package com.torbelio.android.order.bean;

import java.util.List;

public class OrderProductFields {
	private OrderProductFields.BasicBean basic;
	private String contact_info;
	private OrderProductFields.CouponInfoBean coupon_info;
	private String coupon_total_price;
	private EuroProductsInfo euro_adds_info_tpl;
	private OrderProductFields.InsuranceInfoTplBean insurance_info_tpl;
	private String lowest_price;
	private OrderProductFields.PriceInfoBean price_info;
	private OrderModule product_field_ps;
	private List<String> special_instructions;
	private List<String> tie_insurances;
	private String user_data_url;

	public OrderProductFields.BasicBean getBasic() {
		return basic;
	}

	public void setBasic(OrderProductFields.BasicBean basic) {
		this.basic = basic;
	}

	public String getContact_info() {
		return contact_info;
	}

	public void setContact_info(String contact_info) {
		this.contact_info = contact_info;
	}

	public OrderProductFields.CouponInfoBean getCoupon_info() {
		return coupon_info;
	}

	public void setCoupon_info(OrderProductFields.CouponInfoBean coupon_info) {
		this.coupon_info = coupon_info;
	}

	public String getCoupon_total_price() {
		return coupon_total_price;
	}

	public void setCoupon_total_price(String coupon_total_price) {
		this.coupon_total_price = coupon_total_price;
	}

	public EuroProductsInfo getEuro_adds_info_tpl() {
		return euro_adds_info_tpl;
	}

	public void setEuro_adds_info_tpl(EuroProductsInfo euro_adds_info_tpl) {
		this.euro_adds_info_tpl = euro_adds_info_tpl;
	}

	public OrderProductFields.InsuranceInfoTplBean getInsurance_info_tpl() {
		return insurance_info_tpl;
	}

	public void setInsurance_info_tpl(OrderProductFields.InsuranceInfoTplBean insurance_info_tpl) {
		this.insurance_info_tpl = insurance_info_tpl;
	}

	public String getLowest_price() {
		return lowest_price;
	}

	public void setLowest_price(String lowest_price) {
		this.lowest_price = lowest_price;
	}

	public OrderProductFields.PriceInfoBean getPrice_info() {
		return price_info;
	}

	public void setPrice_info(OrderProductFields.PriceInfoBean price_info) {
		this.price_info = price_info;
	}

	public OrderModule getProduct_field_ps() {
		return product_field_ps;
	}

	public void setProduct_field_ps(OrderModule product_field_ps) {
		this.product_field_ps = product_field_ps;
	}

	public List<String> getSpecial_instructions() {
		return special_instructions;
	}

	public void setSpecial_instructions(List<String> special_instructions) {
		this.special_instructions = special_instructions;
	}

	public List<String> getTie_insurances() {
		return tie_insurances;
	}

	public void setTie_insurances(List<String> tie_insurances) {
		this.tie_insurances = tie_insurances;
	}

	public String getUser_data_url() {
		return user_data_url;
	}

	public void setUser_data_url(String user_data_url) {
		this.user_data_url = user_data_url;
	}

	public static class CouponInfoBean {
		private String count;

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}

	public static class InsuranceInfoTplBean {
		private List<String> info_pdfs;
		private List<String> list;
		private int num;

		public List<String> getInfo_pdfs() {
			return info_pdfs;
		}

		public void setInfo_pdfs(List<String> info_pdfs) {
			this.info_pdfs = info_pdfs;
		}

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}

	public static class BasicBean {
		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class PriceInfoBean {
		private String _productTitle;
		private OrderProductFields.PriceInfoBean.TotalBean total;

		public void set_productTitle(String _productTitle) {
			this._productTitle = _productTitle;
		}

		public OrderProductFields.PriceInfoBean.TotalBean getTotal() {
			return total;
		}

		public void setTotal(OrderProductFields.PriceInfoBean.TotalBean total) {
			this.total = total;
		}

		public static class TotalBean {
			private String price_num;

			public String getPrice_num() {
				return price_num;
			}

			public void setPrice_num(String price_num) {
				this.price_num = price_num;
			}
		}
	}
}
