/*
 * Collects in one object what an order form needs for a product: title, contact info, coupon count
 * and total, extra details, insurance template, lowest price, price breakdown, a note module,
 * special instructions, bundled insurances and a user data link. It only stores values through
 * getters and setters. Nested beans group the coupon count, the insurance template, the basic
 * title, and each bundled insurance with its areas, detail rows and documents. Every field may be
 * null until set, so callers check before reading nested values.
 */
package com.torbelio.android.order.bean;

import com.torbelio.android.order.bean.insurance.IdentityInfo;
import com.torbelio.android.order.bean.insurance.InsuranceArea;
import com.torbelio.android.order.bean.insurance.InsuranceDetailItem;

import java.util.ArrayList;
import java.util.List;

public class OrderProductFields {
	private OrderProductFields.BasicBean basic;
	/**
	 * Reuses SubmitOrderInfoVersion2's user info type for the contact block.
	 */
	private SubmitOrderInfoVersion2.UserInfoBean contact_info;
	private OrderProductFields.CouponInfoBean coupon_info;
	/**
	 * Kept as text like the other prices here; this class does no rounding or parsing.
	 */
	private String coupon_total_price;
	/**
	 * The same EuroProductsInfo holder; null until set.
	 */
	private EuroProductsInfo euro_adds_info_tpl;
	private OrderProductFields.InsuranceInfoTplBean insurance_info_tpl;
	private String lowest_price;
	private OrderPriceInfo price_info;
	private OrderModule product_field_ps;
	/**
	 * List of OrderSpecialInstruction, kept in the order it was set.
	 */
	private List<OrderSpecialInstruction> special_instructions;
	private List<OrderProductFields.TieInsuranceBean> tie_insurances;
	private String user_data_url;

	public OrderProductFields.BasicBean getBasic() {
		return basic;
	}

	public void setBasic(OrderProductFields.BasicBean basic) {
		this.basic = basic;
	}

	public SubmitOrderInfoVersion2.UserInfoBean getContact_info() {
		return contact_info;
	}

	public void setContact_info(SubmitOrderInfoVersion2.UserInfoBean contact_info) {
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

	public OrderPriceInfo getPrice_info() {
		return price_info;
	}

	public void setPrice_info(OrderPriceInfo price_info) {
		this.price_info = price_info;
	}

	public OrderModule getProduct_field_ps() {
		return product_field_ps;
	}

	public void setProduct_field_ps(OrderModule product_field_ps) {
		this.product_field_ps = product_field_ps;
	}

	public List<OrderSpecialInstruction> getSpecial_instructions() {
		return special_instructions;
	}

	public void setSpecial_instructions(List<OrderSpecialInstruction> special_instructions) {
		this.special_instructions = special_instructions;
	}

	public List<OrderProductFields.TieInsuranceBean> getTie_insurances() {
		return tie_insurances;
	}

	public void setTie_insurances(List<OrderProductFields.TieInsuranceBean> tie_insurances) {
		this.tie_insurances = tie_insurances;
	}

	public String getUser_data_url() {
		return user_data_url;
	}

	public void setUser_data_url(String user_data_url) {
		this.user_data_url = user_data_url;
	}

	public static class CouponInfoBean {
		/**
		 * An int, so an unset count reads as 0, the same as a real zero.
		 */
		private int count;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	/**
	 * Insurance template: identity entries, documents, a string list and a count.
	 */
	public static class InsuranceInfoTplBean {
		/**
		 * Declared as ArrayList rather than List, so the setter needs an ArrayList; the same holds
		 * for the bundled insurance lists below.
		 */
		private ArrayList<IdentityInfo> identity_list;
		/**
		 * InsuranceInstruction entries, the type the detail adapter draws as document rows with a
		 * view label.
		 */
		private List<InsuranceProductsInfo.InsuranceInstruction> info_pdfs;
		private List<String> list;
		/**
		 * Stored on its own; nothing here keeps it in step with the list sizes.
		 */
		private int num;

		public ArrayList<IdentityInfo> getIdentity_list() {
			return identity_list;
		}

		public void setIdentity_list(ArrayList<IdentityInfo> identity_list) {
			this.identity_list = identity_list;
		}

		public List<InsuranceProductsInfo.InsuranceInstruction> getInfo_pdfs() {
			return info_pdfs;
		}

		public void setInfo_pdfs(List<InsuranceProductsInfo.InsuranceInstruction> info_pdfs) {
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

	/** A bundled insurance the order may add: its id, name and price. */
	public static class TieInsuranceBean {
		private String id;
		private String title;
		private String price;
		/**
		 * Boolean, false when unset; stored next to areas but not checked against them.
		 */
		private boolean need_area;
		/**
		 * InsuranceArea items, the type the area adapters and TitleItemDecoration read; each
		 * carries its own selected flag.
		 */
		private ArrayList<InsuranceArea> areas;
		/**
		 * Rows the insurance detail adapter can show, where type 0 marks a bold heading without
		 * content.
		 */
		private ArrayList<InsuranceDetailItem> detail;
		/**
		 * Documents of this insurance, the same InsuranceInstruction type used in the template
		 * above.
		 */
		private ArrayList<InsuranceProductsInfo.InsuranceInstruction> info_pdfs;

		public boolean isNeed_area() {
			return need_area;
		}

		public void setNeed_area(boolean need_area) {
			this.need_area = need_area;
		}

		public ArrayList<InsuranceArea> getAreas() {
			return areas;
		}

		public void setAreas(ArrayList<InsuranceArea> areas) {
			this.areas = areas;
		}

		public ArrayList<InsuranceDetailItem> getDetail() {
			return detail;
		}

		public void setDetail(ArrayList<InsuranceDetailItem> detail) {
			this.detail = detail;
		}

		public ArrayList<InsuranceProductsInfo.InsuranceInstruction> getInfo_pdfs() {
			return info_pdfs;
		}

		public void setInfo_pdfs(ArrayList<InsuranceProductsInfo.InsuranceInstruction> info_pdfs) {
			this.info_pdfs = info_pdfs;
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		/**
		 * Price kept as text, like the other prices in this class.
		 */
		public String getPrice() {
			return price;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
