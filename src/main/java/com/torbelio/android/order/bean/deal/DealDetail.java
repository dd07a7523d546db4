package com.torbelio.android.order.bean.deal;

public class DealDetail {
	private String app_excl;
	private DealDetail.CommentBean comment;
	private boolean favored;
	private DealDetail.HeadInfoBean head_info;
	private DealDetail.StatusInfoBean order_status;
	private String recommend_list;
	private DealDetail.SupplierBean supplier;

	public String getApp_excl() {
		return app_excl;
	}

	public void setApp_excl(String app_excl) {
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

	public String getRecommend_list() {
		return recommend_list;
	}

	public void setRecommend_list(String recommend_list) {
		this.recommend_list = recommend_list;
	}

	public DealDetail.SupplierBean getSupplier() {
		return supplier;
	}

	public void setSupplier(DealDetail.SupplierBean supplier) {
		this.supplier = supplier;
	}

	public static class AppExclBean {
	}

	public static class StatusInfoBean {
	}

	public static class SupplierBean {
	}

	public static class CommentBean {
	}

	public static class SupplierContact {
	}

	public static class HeadInfoBean {
	}
}
