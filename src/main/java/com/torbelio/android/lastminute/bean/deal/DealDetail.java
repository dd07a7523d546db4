/*
 * Serializable detail record for one deal, carrying display text, sale dates, stock, flags and the
 * order time options. Several String fields hold flags that getters turn into booleans by an exact
 * match with "1". Two int codes, app_booktype and onsale, are mapped on read to the nested enums
 * through linear valueOfCode lookups that fall back to NONE. Setters store their arguments raw,
 * and most String getters pass through StringUtil.filterNull.
 */
package com.torbelio.android.lastminute.bean.deal;

import com.rentalor.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealDetail implements Serializable {

	/**
	 * ab实验使用字段
	 */
	private int ab_type;

	/** app预订方式，见BookTypeTagEnum */
	private int app_booktype;

	/** 售卖状态，见OnsaleTagEnum */
	private int onsale;

	/*** 购买的时间选项信息 */
	private List<String> order_info;

	/** 购买的时间选项信息文字 */
	private List<String> order_info_txt;

	/**
	 * Stored and returned as a raw int; no enum maps it.
	 */
	private int order_type;

	/** 产品介绍 */
	public HighLight highlight;

	/**
	 * The String fields default to "" but the setters accept null as given, so a getter without
	 * StringUtil.filterNull, such as getId, returns null after setId(null).
	 */
	private String id = "";
	private String pic = "";
	private String title = "";
	private String price = "";
	private String end_date = "";
	private String self_use = "";
	private String first_pub = "";
	/**
	 * Raw booking code read back by getBooktype, separate from app_booktype, which is exposed only
	 * as a BookTypeTagEnum.
	 */
	private int booktype;

	/*** 是否已经进入售卖期 */
	private boolean is_on_sale;

	/*** 是否已经过去日期 */
	private boolean is_expired;

	/** 优惠券使用 */
	private String discount_code = "";
	/** 是否需要登录显示 */
	private String login_visible = "";

	/*** 享受的时间段信息 */
	private List<DealOrderDialogDisplayInfo> orderInfos = new ArrayList<DealOrderDialogDisplayInfo>();

	private String qyer_url = "";

	/**
	 * Flag kept as a String: getFavored treats only "1" as true, and setFavoredBoolea writes "1"
	 * or "0".
	 */
	private String favored = "";
	/*** 插件app库存 */
	private int app_stock = 0;
	/**** 插件app购买链接 */
	private String app_url = "";
	/**** 插件app售卖开始日期 */
	private String app_start_date_new = "";
	/**** 插件app售卖结束日期 */
	private String app_end_date_new = "";

	/**** 首付开始日期 */
	private String app_firstpay_start_time = "";
	/**** 首付结束日期 */
	private String app_firstpay_end_time = "";
	/*** 电话 */
	private String tel = "";

	/*** 付款时间 */
	private String pay_time = "";

	/*** 结束时间 */
	private String end_time = "";

	/*** 状态 */
	private String status = "";

	/*** 服务器时间 */
	private String server_time = "";

	/**** 商品类型编号 */
	private String product_type = "";
	/**** 商品大类型名称 */
	private String product_type_name = "";

	/**** 产品城市 */
	private String city = "";

	/*** 已售数量 */
	private int sale_count;

	/**
	 * highlight is also a public field, so other code can read or replace it without these
	 * accessors.
	 */
	public void setHighlight(HighLight highlight) {
		this.highlight = highlight;
	}

	public HighLight getHighlight() {
		return highlight;
	}

	public boolean is_on_sale() {
		return is_on_sale;
	}

	public void setIs_on_sale(boolean is_on_sale) {
		this.is_on_sale = is_on_sale;
	}

	public boolean is_expired() {
		return is_expired;
	}

	public void setIs_expired(boolean is_expired) {
		this.is_expired = is_expired;
	}

	/**
	 * Kept as a String here, whereas DealItem stores its server_time as a long.
	 */
	public String getServer_time() {
		return StringUtil.filterNull(server_time);
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

	public enum BookTypeTagEnum {
		NONE(-1), // 无
		BOOKTYPE_UNBOOK(0), // 无预订
		BOOKTYPE_BOOK(1);// 预订

		private int code;

		private BookTypeTagEnum(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Scans values() in declaration order and returns the first constant whose code matches.
		 * Any other code, for example 5, yields NONE, as -1 itself does.
		 */
		public static BookTypeTagEnum valueOfCode(int code) {
			for (BookTypeTagEnum booktype : values()) {
				if (booktype.getCode() == code) {
					return booktype;
				}
			}
			return NONE;
		}
	}

	public void setBooktype(int booktype) {
		this.booktype = booktype;
	}

	public int getBooktype() {
		return this.booktype;
	}

	public String getStatus() {
		return StringUtil.filterNull(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPay_time() {
		return StringUtil.filterNull(pay_time);
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getEnd_time() {
		return StringUtil.filterNull(end_time);
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTel() {
		return StringUtil.filterNull(tel);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return StringUtil.filterNull(pic);
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return StringUtil.filterNull(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return StringUtil.filterNull(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEnd_date() {
		return StringUtil.filterNull(end_date);
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	/**
	 * Only the exact string "1" gives true, while "0", "", "true", " 1" and null all give false.
	 * Calling equals on the literal keeps a null field from throwing.
	 */
	public boolean getSelf_use() {
		return "1".equals(self_use);
	}

	public void setSelf_use(String self_use) {
		this.self_use = self_use;
	}

	public boolean getFirst_pub() {
		return "1".equals(first_pub);
	}

	public void setFirst_pub(String first_pub) {
		this.first_pub = first_pub;
	}

	/**
	 * app_booktype defaults to 0, so an instance never given a value reads back as
	 * BOOKTYPE_UNBOOK, not NONE.
	 */
	public BookTypeTagEnum getApp_booktype() {
		return BookTypeTagEnum.valueOfCode(app_booktype);
	}

	public void setApp_booktype(int app_booktype) {
		this.app_booktype = app_booktype;
	}

	public String getDiscount_code() {
		return StringUtil.filterNull(discount_code);
	}

	public void setDiscount_code(String discount_code) {
		this.discount_code = discount_code;
	}

	public boolean getLogin_visible() {
		return "1".equals(login_visible);
	}

	public void setLogin_visible(String login_visible) {
		this.login_visible = login_visible;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	/**
	 * Null until setOrder_info runs, unlike orderInfos, which starts as an empty list.
	 */
	public List<String> getOrder_info() {
		return order_info;
	}

	public void setOrder_info(List<String> order_info) {
		this.order_info = order_info;
	}

	public List<String> getOrder_info_txt() {
		return order_info_txt;
	}

	public void setOrder_info_txt(List<String> order_info_txt) {
		this.order_info_txt = order_info_txt;
	}

	/**
	 * orderInfos starts as an empty ArrayList, so this is non-null unless setOrderInfos was given
	 * null. The list itself is returned, so a caller's changes alter this object.
	 */
	public List<DealOrderDialogDisplayInfo> getOrderInfos() {
		return orderInfos;
	}

	public void setOrderInfos(List<DealOrderDialogDisplayInfo> orderInfos) {
		this.orderInfos = orderInfos;
	}

	public String getQyer_url() {
		return StringUtil.filterNull(qyer_url);
	}

	public void setQyer_url(String qyer_url) {
		this.qyer_url = qyer_url;
	}

	public boolean getFavored() {
		return "1".equals(favored);
	}

	public void setFavored(String favored) {
		this.favored = favored;
	}

	/**
	 * Writes "1" or "0" so that getFavored reads back the same boolean.
	 */
	public void setFavoredBoolea(boolean isFavored) {
		this.favored = isFavored ? "1" : "0";
	}

	public int getApp_stock() {
		return app_stock;
	}

	public void setApp_stock(int app_stock) {
		this.app_stock = app_stock;
	}

	public String getApp_url() {
		return StringUtil.filterNull(app_url);
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getApp_start_date_new() {
		return StringUtil.filterNull(app_start_date_new);
	}

	public void setApp_start_date_new(String app_start_date_new) {
		this.app_start_date_new = app_start_date_new;
	}

	public String getApp_end_date_new() {
		return StringUtil.filterNull(app_end_date_new);
	}

	public void setApp_end_date_new(String app_end_date_new) {
		this.app_end_date_new = app_end_date_new;
	}

	public String getApp_firstpay_start_time() {
		return StringUtil.filterNull(app_firstpay_start_time);
	}

	public void setApp_firstpay_start_time(String app_firstpay_start_time) {
		this.app_firstpay_start_time = app_firstpay_start_time;
	}

	public String getApp_firstpay_end_time() {
		return StringUtil.filterNull(app_firstpay_end_time);
	}

	public void setApp_firstpay_end_time(String app_firstpay_end_time) {
		this.app_firstpay_end_time = app_firstpay_end_time;
	}

	/**
	 * Because onsale defaults to 0, an instance never given a value maps to SOLD_OUT rather than
	 * NONE. Only codes other than -1, 0 and 1 reach NONE by fallback.
	 */
	public OnsaleTagEnum getOnsale() {
		return OnsaleTagEnum.valueOfCode(onsale);
	}

	public void setOnsale(int onsale) {
		this.onsale = onsale;
	}

	/**
	 * The constants are declared with codes -1, 1 and 0, so ordinal() does not follow the code
	 * order; lookups must go through valueOfCode and getCode, not ordinal.
	 */
	public static enum OnsaleTagEnum {
		NONE(-1), // 无
		ON_SALE(1), // 售卖中
		SOLD_OUT(0);// 已售罄

		private int code;

		private OnsaleTagEnum(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Same linear lookup as BookTypeTagEnum.valueOfCode: the first code match wins, and
		 * unknown codes give NONE.
		 */
		public static OnsaleTagEnum valueOfCode(int code) {
			for (OnsaleTagEnum on : values()) {
				if (on.getCode() == code) {
					return on;
				}
			}
			return NONE;
		}
	}

	public String getProduct_type() {
		return StringUtil.filterNull(product_type);
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getProduct_type_name() {
		return StringUtil.filterNull(product_type_name);
	}

	public void setProduct_type_name(String product_type_name) {
		this.product_type_name = product_type_name;
	}

	public String getCity() {
		return StringUtil.filterNull(city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Kept as an int here, while DealItem stores sale_count as a String and parses it in
	 * getSale_count.
	 */
	public int getSale_count() {
		return sale_count;
	}

	public void setSale_count(int sale_count) {
		this.sale_count = sale_count;
	}

	/**
	 * Raw int with default 0 when never set; no lookup maps it.
	 */
	public int getAb_type() {
		return ab_type;
	}

	public void setAb_type(int ab_type) {
		this.ab_type = ab_type;
	}

}
