/*
 * Holds the full detail of one deal as a plain data bean, adding booking, payment-window, image,
 * ordering and related-deal fields to what Deal already carries. Each field is read and written
 * only through its getter and setter, with no validation or conversion. Two nested enums turn
 * integer codes into typed tags, and both fall back to NONE when the code matches no constant.
 */
package com.torbelio.android.lastminute.bean;

import java.util.List;

/**
 * 特卖详情
 */
public class DealDetail extends Deal {

	/**
	 * Fixed version number that Java serialization uses to check that a stored form still matches
	 * this class.
	 */
	private static final long serialVersionUID = 5719867401252712734L;

	/** 电话预订 */
	public static final int ORDER_TYPE_CALL = 1;
	/** 外链 */
	public static final int ORDER_TYPE_LINK = 0;

	/**
	 * Starts at 0, so a deal whose stock is never set reads as having no stock rather than as
	 * unknown.
	 */
	private int app_stock = 0;
	private String app_url;
	/**
	 * Null until set; callers can map a raw integer code with BookTypeTagEnum.valueOfCode, which
	 * never returns null.
	 */
	private BookTypeTagEnum app_booktype;
	/**
	 * Dates and payment-window times are kept as the strings received, and nothing here parses or
	 * compares them.
	 */
	private String app_start_date;
	private String app_end_date;
	private String app_firstpay_start_time;
	private String app_firstpay_end_time;
	private String app_secondpay_start_time;
	private String app_secondpay_end_time;

	private String[] detailImage;//细节大图
	private String[] detailImage180;//细节小图3：4
	private int orderType;// :1 表示电话预定0: 链接
	private String userIf;//用户未登录为空，已登录且有订单 true无订单false
	private String dealInfo;//特卖说明
	private String[] orderInfo;//订购流程
	private String[] orderInfoText;//订购流程
	private String discountCode;//折扣码
	private String qyerUrl;//穷游网连接地址
	private boolean isFavored;//是否已收藏
	private boolean loginVisible;//是否登录可见
	/**
	 * Null until set, which is distinct from OnsaleTagEnum.NONE, the tag for an unrecognised code.
	 */
	private OnsaleTagEnum onsale;//是否过期  √ ×
	
	/**
	 * The setter stores the list it is given and the getter returns that same list, so changes
	 * made through either reference show up in both.
	 */
	private List<SimpleDeal> relatedDeal;

	public int getApp_stock() {
		return app_stock;
	}

	public void setApp_stock(int app_stock) {
		this.app_stock = app_stock;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public BookTypeTagEnum getApp_booktype() {
		return app_booktype;
	}

	public void setApp_booktype(BookTypeTagEnum app_booktype) {
		this.app_booktype = app_booktype;
	}

	public String getApp_start_date() {
		return app_start_date;
	}

	public void setApp_start_date(String app_start_date) {
		this.app_start_date = app_start_date;
	}

	public String getApp_end_date() {
		return app_end_date;
	}

	public void setApp_end_date(String app_end_date) {
		this.app_end_date = app_end_date;
	}

	public String getApp_firstpay_start_time() {
		return app_firstpay_start_time;
	}

	public void setApp_firstpay_start_time(String app_firstpay_start_time) {
		this.app_firstpay_start_time = app_firstpay_start_time;
	}

	public String getApp_firstpay_end_time() {
		return app_firstpay_end_time;
	}

	public void setApp_firstpay_end_time(String app_firstpay_end_time) {
		this.app_firstpay_end_time = app_firstpay_end_time;
	}

	public String getApp_secondpay_start_time() {
		return app_secondpay_start_time;
	}

	public void setApp_secondpay_start_time(String app_secondpay_start_time) {
		this.app_secondpay_start_time = app_secondpay_start_time;
	}

	public String getApp_secondpay_end_time() {
		return app_secondpay_end_time;
	}

	public void setApp_secondpay_end_time(String app_secondpay_end_time) {
		this.app_secondpay_end_time = app_secondpay_end_time;
	}

	public boolean isFavored() {
		return isFavored;
	}

	public void setFavored(boolean isFavored) {
		this.isFavored = isFavored;
	}

	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}

	public boolean isLoginVisible() {
		return loginVisible;
	}

	public void setLoginVisible(boolean loginVisible) {
		this.loginVisible = loginVisible;
	}

	/**
	 * Returns the stored array itself, so writes into it by a caller change this bean.
	 */
	public String[] getDetailImage() {
		return detailImage;
	}

	public void setDetailImage(String[] detailImage) {
		this.detailImage = detailImage;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getUserIf() {
		return userIf;
	}

	public void setUserIf(String userIf) {
		this.userIf = userIf;
	}

	public String getDealInfo() {
		return dealInfo;
	}

	public List<SimpleDeal> getRelatedDeal() {
		return relatedDeal;
	}

	public void setRelatedDeal(List<SimpleDeal> relatedDeal) {
		this.relatedDeal = relatedDeal;
	}

	public void setDealInfo(String dealInfo) {
		this.dealInfo = dealInfo;
	}

	public String[] getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String[] orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String[] getOrderInfoText() {
		return orderInfoText;
	}

	public void setOrderInfoText(String[] orderInfoText) {
		this.orderInfoText = orderInfoText;
	}

	public String getQyerUrl() {
		return qyerUrl;
	}

	public void setQyerUrl(String qyerUrl) {
		this.qyerUrl = qyerUrl;
	}

	public String[] getDetailImage180() {
		return detailImage180;
	}

	public void setDetailImage180(String[] detailImage180) {
		this.detailImage180 = detailImage180;
	}

	public OnsaleTagEnum getOnsale() {
		return onsale;
	}

	public void setOnsale(OnsaleTagEnum onsale) {
		this.onsale = onsale;
	}


	/** 提前订购 1:先选后买；0:先买后选=折扣码 */
	public static enum BookTypeTagEnum {
		/**
		 * Fallback constant that valueOfCode returns for any code not matched by the other two
		 * constants.
		 */
		NONE(-1), 
		BOOKTYPE_UNBOOK(0), 
		BOOKTYPE_BOOK(1);
		private int code;
		public int getCode() {
			return code;
		}
		private BookTypeTagEnum(int code) {
			this.code = code;
		}
		/**
		 * Scans the constants in declaration order and returns the first whose code equals the
		 * argument: 1 gives BOOKTYPE_BOOK, 0 gives BOOKTYPE_UNBOOK, and an unknown code such as 5
		 * reaches the end of the loop and gives NONE.
		 */
		public static BookTypeTagEnum valueOfCode(int code) {
			BookTypeTagEnum[] bookTypes = BookTypeTagEnum.values();
			for (BookTypeTagEnum bookType : bookTypes) {
				if (bookType.getCode() == code) {
					return bookType;
				}
			}
			return NONE;
		}
	}

	/** 是否过期 */
	public static enum OnsaleTagEnum {		
		/**
		 * Returned by valueOfCode for any code other than 0 or 1.
		 */
		NONE(-1), 
		ON_SALE(1), 
		SOLD_OUT(0);
		private int code;
		private OnsaleTagEnum(int code) {
			this.code = code;
		}
		public int getCode() {
			return code;
		}
		/**
		 * Works the same way as BookTypeTagEnum.valueOfCode: 1 gives ON_SALE, 0 gives SOLD_OUT,
		 * and an unmatched value such as 2 falls through to NONE.
		 */
		public static OnsaleTagEnum valueOfCode(int code) {
			OnsaleTagEnum[] OnsaleTypes = OnsaleTagEnum.values();
			for (OnsaleTagEnum OnsaleType : OnsaleTypes) {
				if (OnsaleType.getCode() == code) {
					return OnsaleType;
				}
			}
			return NONE;
		}
	}
	
	
}
