/*
 * Models a deal's details as one object with nested types. head_info holds the title, links and
 * low-price data; order_status holds status texts; supplier holds a SupplierContact; comment holds
 * an average level and a link. There are also lists of AppExclBean and RecommendBean entries and a
 * favored flag. AppExclBean implements IDealDiscount and carries its own ShopCouponInfo coupons,
 * so both discount kinds can share one list. Every nested type is static, so it can be built
 * without an enclosing DealDetail.
 */
package com.torbelio.android.order.bean.deal;

import com.torbelio.android.order.adapter.coupon.IDealDiscount;
import com.torbelio.android.order.bean.coupon.ShopCouponInfo;

import java.util.List;

public class DealDetail {
	/**
	 * Each app_excl entry is an IDealDiscount item of type 1, and each may carry its own
	 * coupon_list.
	 */
	private List<DealDetail.AppExclBean> app_excl;
	private DealDetail.CommentBean comment;
	private boolean favored;
	private DealDetail.HeadInfoBean head_info;
	private DealDetail.StatusInfoBean order_status;
	private List<DealDetail.RecommendBean> recommend_list;
	private DealDetail.SupplierBean supplier;

	public List<DealDetail.AppExclBean> getApp_excl() {
		return app_excl;
	}

	public void setApp_excl(List<DealDetail.AppExclBean> app_excl) {
		this.app_excl = app_excl;
	}

	public DealDetail.CommentBean getComment() {
		return comment;
	}

	public void setComment(DealDetail.CommentBean comment) {
		this.comment = comment;
	}

	public boolean isFavored() {
		return favored;
	}

	public void setFavored(boolean favored) {
		this.favored = favored;
	}

	public DealDetail.HeadInfoBean getHead_info() {
		return head_info;
	}

	public void setHead_info(DealDetail.HeadInfoBean head_info) {
		this.head_info = head_info;
	}

	public DealDetail.StatusInfoBean getOrder_status() {
		return order_status;
	}

	public void setOrder_status(DealDetail.StatusInfoBean order_status) {
		this.order_status = order_status;
	}

	public List<DealDetail.RecommendBean> getRecommend_list() {
		return recommend_list;
	}

	public void setRecommend_list(List<DealDetail.RecommendBean> recommend_list) {
		this.recommend_list = recommend_list;
	}

	public DealDetail.SupplierBean getSupplier() {
		return supplier;
	}

	public void setSupplier(DealDetail.SupplierBean supplier) {
		this.supplier = supplier;
	}

	/**
	 * Returns the constant 1, which sets these entries apart from ShopCouponInfo items (0) when
	 * both sit in one IDealDiscount list.
	 */
	public static class AppExclBean implements IDealDiscount {

		@Override
		public int getItemType() {
			return 1;
		}

		/**
		 * end_time is a long and txt_time is a separate string, so the displayed time and the
		 * numeric end_time are not derived from each other.
		 */
		private long end_time;
		private int status;
		private String tag_name;
		private String txt;
		private String txt_time;
		/**
		 * Holds ShopCouponInfo entries, which are themselves IDealDiscount items of type 0. An
		 * entry and its coupons can therefore be placed in one list and still be told apart.
		 */
		private List<ShopCouponInfo> coupon_list;

		public List<ShopCouponInfo> getCoupon_list() {
			return coupon_list;
		}

		public void setCoupon_list(List<ShopCouponInfo> coupon_list) {
			this.coupon_list = coupon_list;
		}

		public long getEnd_time() {
			return end_time;
		}

		public void setEnd_time(long end_time) {
			this.end_time = end_time;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getTag_name() {
			return tag_name;
		}

		public void setTag_name(String tag_name) {
			this.tag_name = tag_name;
		}

		public String getTxt() {
			return txt;
		}

		public void setTxt(String txt) {
			this.txt = txt;
		}

		public String getTxt_time() {
			return txt_time;
		}

		public void setTxt_time(String txt_time) {
			this.txt_time = txt_time;
		}
	}

	/**
	 * Keeps the final status both as a code string and as a display name, plus order_info and its
	 * text. All of them are strings, so status checks compare text.
	 */
	public static class StatusInfoBean {
		private String order_final_status;
		private String order_final_status_name;
		private String order_info;
		private String order_info_txt;

		public String getOrder_final_status() {
			return order_final_status;
		}

		public void setOrder_final_status(String order_final_status) {
			this.order_final_status = order_final_status;
		}

		public String getOrder_final_status_name() {
			return order_final_status_name;
		}

		public void setOrder_final_status_name(String order_final_status_name) {
			this.order_final_status_name = order_final_status_name;
		}

		public String getOrder_info() {
			return order_info;
		}

		public void setOrder_info(String order_info) {
			this.order_info = order_info;
		}

		public String getOrder_info_txt() {
			return order_info_txt;
		}

		public void setOrder_info_txt(String order_info_txt) {
			this.order_info_txt = order_info_txt;
		}
	}

	/**
	 * Describes the supplier with catename, image, shop_url and type as strings, and a
	 * SupplierContact.
	 */
	public static class SupplierBean {
		private String catename;
		private String image;
		private String shop_url;
		private DealDetail.SupplierContact supplier_contact_way;
		private String type;

		public String getCatename() {
			return catename;
		}

		public void setCatename(String catename) {
			this.catename = catename;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getShop_url() {
			return shop_url;
		}

		public void setShop_url(String shop_url) {
			this.shop_url = shop_url;
		}

		public DealDetail.SupplierContact getSupplier_contact_way() {
			return supplier_contact_way;
		}

		public void setSupplier_contact_way(DealDetail.SupplierContact supplier_contact_way) {
			this.supplier_contact_way = supplier_contact_way;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * comment_level_avg is a string, so any numeric use needs parsing; more_url is kept as text
	 * and not checked.
	 */
	public static class CommentBean {
		private String comment;
		private String comment_level_avg;
		private String more_url;

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getComment_level_avg() {
			return comment_level_avg;
		}

		public void setComment_level_avg(String comment_level_avg) {
			this.comment_level_avg = comment_level_avg;
		}

		public String getMore_url() {
			return more_url;
		}

		public void setMore_url(String more_url) {
			this.more_url = more_url;
		}
	}

	/**
	 * empty is a stored flag and is not computed from the other fields: isEmpty returns whatever
	 * was set, even when title or wechat hold text.
	 */
	public static class SupplierContact {
		private boolean empty;
		private String qq;
		private String title;
		private String wechat;

		public boolean isEmpty() {
			return empty;
		}

		public void setEmpty(boolean empty) {
			this.empty = empty;
		}

		public String getQq() {
			return qq;
		}

		public void setQq(String qq) {
			this.qq = qq;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getWechat() {
			return wechat;
		}

		public void setWechat(String wechat) {
			this.wechat = wechat;
		}
	}

	/**
	 * is_self_support is a string and not a boolean. showLowPrice is stored apart from lowPrice
	 * and from DealLowPrice.enable, so none of these three implies the others.
	 */
	public static class HeadInfoBean {
		private String app_url;
		private String id;
		private String is_self_support;
		private String jump_url;
		private DealLowPrice lowPrice;
		private boolean showLowPrice;
		private String title;

		public String getApp_url() {
			return app_url;
		}

		public void setApp_url(String app_url) {
			this.app_url = app_url;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getIs_self_support() {
			return is_self_support;
		}

		public void setIs_self_support(String is_self_support) {
			this.is_self_support = is_self_support;
		}

		public String getJump_url() {
			return jump_url;
		}

		public void setJump_url(String jump_url) {
			this.jump_url = jump_url;
		}

		public void setLowPrice(DealLowPrice lowPrice) {
			this.lowPrice = lowPrice;
		}

		public boolean isShowLowPrice() {
			return showLowPrice;
		}
		public void setShowLowPrice(boolean showLowPrice) {
			this.showLowPrice = showLowPrice;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/** A deal that the page recommends beside this one. */
	public static class RecommendBean {
		private String id;
		private String title;
		/**
		 * price is a string, so the caller shows it as it is or parses it.
		 */
		private String price;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
