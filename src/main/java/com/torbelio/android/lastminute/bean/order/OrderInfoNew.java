/*
 * Models an order with money amounts and times held as strings, an integer status code exposed as
 * OrderStatusEnum, and nested lists of goods, prices, suppliers and bills. Null handling is split
 * by field. Some setters pass input through StringUtil.filterNull on the way in, many getters do
 * so on the way out, and the remaining accessors store and return references unchanged. Those
 * unchanged accessors include every list and nested object, so those values can be null. getStatus
 * converts the stored code on each call through OrderStatusEnum.valueOfCode, and isRefundable
 * treats is_refundable as true only for the exact text "1".
 */
package com.torbelio.android.lastminute.bean.order;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.destination.DesCountryCommonBean;
import com.torbelio.android.lastminute.bean.order.versiontwo.OrderPriceInfo;
import com.torbelio.android.lastminute.bean.order.versiontwo.ProductBasicInfo;
import com.torbelio.android.lastminute.manager.user.UserJsonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfoNew implements Serializable {

	/**
	 * Fixed at 1L, so streams written before a class change still load. Any field missing from the
	 * stream is left at its Java default, because initializers do not run during deserialization.
	 * A missing status would therefore read as 0, which is ORDER_STATUS_PAY_NO, not NONE.
	 */
	private static final long				serialVersionUID					= 1L;

	private String		id										= "";
	private String		order_id								= "";
	/**
	 * -1 is the code of NONE, so an order whose status was never set reports NONE from getStatus.
	 */
	private int			status									= -1;
	private String		status_txt								= "";
	private String		countDown								= "";																	// 倒计时
	private String		submit_time								= "";																	// 下单时间
	private String		coupon_id								= "";																	// 优惠券id
	private String		sub_total_price							= "";																	// 订单总额
	private String		coupon_discount							= "";																	// 优惠券金额
	private String		excl_discount							= "";																	// 折扣金额
	private String		total_price								= "";																	// 实际支付金额
	private String		payment_time							= "";																	// 付款时间
	/**
	 * This list and the other collection and object fields below have no initializer, so they stay
	 * null until a setter supplies a value and need a null check before iteration.
	 */
	private ArrayList<OrderInfoGoods> goods;																								// 订单产品明细
	private ArrayList<OrderPrice>			price_list;																			// 订单价格明细
	private ArrayList<OrderInfoSupplierNew>	suppliers;																			// 订单供应商明细
	private OrderInfoUserMessage			user_message;																			// 用户信息
	private ArrayList<OrderInfoBill>		bills;																					// 账单
	private String		itBPayTime								= "";
	private String		order_detail_url						= "";																	//订单详情链接
	/**
	 * Defaults to "0", which isRefundable reads as false.
	 */
	private String		is_refundable							= "0";																	//是否允许退改签
	private ArrayList<String>				available_payment_method;															//支付的方式
	private ProductBasicInfo				basic;
	private OrderPriceInfo					price_info;
	private UserJsonBean					loginuserinfo;
	private String		access_token							= "";

	private String		status_sub_txt							= "";																	//子状态
	private String		confirmation							= "";																	//确认函链接地址
	private String		info_fill_url							= "";																	//订单补充信息链接地址
	private String		refund_detail_url						= "";																	//退款详情链接地址
	private String		refund_supplement_url					= "";																	//退款补充信息链接地址

	private String		start_date								= "";																	//start date
	/**
	 * A primitive, so it is false until setCan_review(true) is called.
	 */
	private boolean		can_review;																											//是否可以评价
	private List<DesCountryCommonBean>		recommend_fields;
	private List<DealItem>	recommend_products;

	/**
	 * Label constants; no method in this class reads them.
	 */
	public static final String TXT_TO_DELETE_ORDER		= "删除订单";
	public static final String TXT_TO_REVIEW			= "去评价";
	public static final String TXT_PAY_RIGHT_NOW		= "立即支付";
	public static final String TXT_RE_BUY_DEAL			= "重新购买";
	public static final String TXT_TO_SEE_REFUND_DETAIL	= "退款详情";
	public static final String TXT_TO_ASK_REFUND		= "申请退款";
	public static final String TXT_TO_SEE_CONFIRMATION	= "查看确认函";
	public static final String TXT_FILL_ORDER_INFO		= "立即补充";

	public String getRefund_supplement_url() {
		return refund_supplement_url;
	}

	/**
	 * One of the setters that filters on input: whatever StringUtil.filterNull returns for the
	 * argument is stored, and the getter then returns that stored value without further
	 * processing.
	 */
	public void setRefund_supplement_url(String refund_supplement_url) {
		this.refund_supplement_url = StringUtil.filterNull(refund_supplement_url);
	}

	public String getRefund_detail_url() {
		return refund_detail_url;
	}

	public void setRefund_detail_url(String refund_detail_url) {
		this.refund_detail_url = StringUtil.filterNull(refund_detail_url);
	}

	public String getInfo_fill_url() {
		return info_fill_url;
	}

	public void setInfo_fill_url(String info_fill_url) {
		this.info_fill_url = StringUtil.filterNull(info_fill_url);
	}

	public String getConfirmation() {
		return confirmation;
	}

	public void setConfirmation(String confirmation) {
		this.confirmation = StringUtil.filterNull(confirmation);
	}

	public String getStatus_sub_txt() {
		return status_sub_txt;
	}

	public void setStatus_sub_txt(String status_sub_txt) {
		this.status_sub_txt = StringUtil.filterNull(status_sub_txt);
	}

	public List<DesCountryCommonBean> getRecommend_fields() {
		return recommend_fields;
	}

	public void setRecommend_fields(List<DesCountryCommonBean> recommend_fields) {
		this.recommend_fields = recommend_fields;
	}

	public List<DealItem> getRecommend_products() {
		return recommend_products;
	}

	public void setRecommend_products(List<DealItem> recommend_products) {
		this.recommend_products = recommend_products;
	}

	public UserJsonBean getLoginuserinfo() {
		return loginuserinfo;
	}

	public void setLoginuserinfo(UserJsonBean loginuserinfo) {
		this.loginuserinfo = loginuserinfo;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = StringUtil.filterNull(access_token);
	}

	/**
	 * For this field and the similar ones that follow, the direction is reversed: the setter
	 * stores null as given and the getter filters it on read.
	 */
	public String getId() {
		return StringUtil.filterNull(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return StringUtil.filterNull(order_id);
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCountDown() {
		return StringUtil.filterNull(countDown);
	}

	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}

	public String getCoupon_id() {
		return StringUtil.filterNull(coupon_id);
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getSub_total_price() {
		return StringUtil.filterNull(sub_total_price);
	}

	public void setSub_total_price(String sub_total_price) {
		this.sub_total_price = sub_total_price;
	}

	public String getCoupon_discount() {
		return StringUtil.filterNull(coupon_discount);
	}

	public void setCoupon_discount(String coupon_discount) {
		this.coupon_discount = coupon_discount;
	}

	public String getExcl_discount() {
		return StringUtil.filterNull(excl_discount);
	}

	public void setExcl_discount(String excl_discount) {
		this.excl_discount = excl_discount;
	}

	public String getTotal_price() {
		return StringUtil.filterNull(total_price);
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getPayment_time() {
		return StringUtil.filterNull(payment_time);
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public ArrayList<OrderInfoGoods> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<OrderInfoGoods> goods) {
		this.goods = goods;
	}

	public ArrayList<OrderInfoSupplierNew> getSuppliers() {
		return suppliers;
	}

	public void setSuppliers(ArrayList<OrderInfoSupplierNew> suppliers) {
		this.suppliers = suppliers;
	}

	public OrderInfoUserMessage getUser_message() {
		return user_message;
	}

	public void setUser_message(OrderInfoUserMessage user_message) {
		this.user_message = user_message;
	}

	/**
	 * Converts on every call rather than caching, and returns an enum while setStatus takes the
	 * raw int, so a round trip goes through getCode(). For example, stored 13 yields
	 * ORDER_STATUS_PAY_SUCCESS, and stored 8, which no constant carries, yields NONE.
	 */
	public OrderStatusEnum getStatus() {
		return OrderStatusEnum.valueOfCode(status);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<OrderInfoBill> getBills() {
		return bills;
	}

	public void setBills(ArrayList<OrderInfoBill> bills) {
		this.bills = bills;
	}

	public String getItBPayTime() {
		return itBPayTime;
	}

	public void setItBPayTime(String itBPayTime) {
		this.itBPayTime = itBPayTime;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getOrder_detail_url() {
		return order_detail_url;
	}

	public void setOrder_detail_url(String order_detail_url) {
		this.order_detail_url = order_detail_url;
	}

	public String getStatus_txt() {
		return StringUtil.filterNull(status_txt);
	}

	public void setStatus_txt(String status_txt) {
		this.status_txt = status_txt;
	}

	public String getIs_refundable() {
		return StringUtil.filterNull(is_refundable);
	}

	public void setIs_refundable(String is_refundable) {
		this.is_refundable = is_refundable;
	}

	/**
	 * Compares the raw field, not the filtered getter. Because the literal comes first, a null
	 * field simply gives false. Only the exact text "1" counts, so "true", " 1" or "01" all give
	 * false.
	 */
	public boolean isRefundable() {
		return "1".equals(is_refundable);
	}

	/**
	 * Returns the list by reference, so modifying it changes this order's contents directly.
	 */
	public ArrayList<String> getAvailable_payment_method() {
		return available_payment_method;
	}

	public void setAvailable_payment_method(ArrayList<String> available_payment_method) {
		this.available_payment_method = available_payment_method;
	}

	public String getSubmit_time() {
		return StringUtil.filterNull(submit_time);
	}

	public void setSubmit_time(String submit_time) {
		this.submit_time = submit_time;
	}

	public ArrayList<OrderPrice> getPrice_list() {
		return price_list;
	}

	public void setPrice_list(ArrayList<OrderPrice> price_list) {
		this.price_list = price_list;
	}

	public boolean isCan_review() {
		return can_review;
	}

	public void setCan_review(boolean can_review) {
		this.can_review = can_review;
	}

	public String getStart_date() {
		return StringUtil.filterNull(start_date);
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public ProductBasicInfo getBasic() {
		return basic;
	}

	public void setBasic(ProductBasicInfo basic) {
		this.basic = basic;
	}

	public OrderPriceInfo getPrice_info() {
		return price_info;
	}

	public void setPrice_info(OrderPriceInfo price_info) {
		this.price_info = price_info;
	}

	/**
	 * Codes are sparse, with no constant for 8, 9 or 16 to 19, so ordinal() does not match the
	 * code. For example, ORDER_STATUS_OUT_TIME_LESS_THAN_7_DAYS has ordinal 9 but code 10, so
	 * store and compare values through getCode().
	 */
	public enum OrderStatusEnum {
		NONE(-1),
		ORDER_STATUS_PAY_NO(0),														// 待付款
		ORDER_STATUS_CLOSED(1),														// 已关闭
		ORDER_STATUS_REFUNDING(2),													// 退款中
		ORDER_STATUS_SUPPLIER_AGREE_REFUND(3),										// 供应商已同意退款
		ORDER_STATUS_SUPPLIER_RUFUSE_REFUND(4),										// 供应商拒绝退款
		ORDER_STATUS_PAY_OK(5),														// 待确定
		ORDER_STATUS_REFUND_SUCCESS(6),
		ORDER_STATUS_PAY_OUT_TIME(7),												// 未支付过期
		ORDER_STATUS_OUT_TIME_LESS_THAN_7_DAYS(10),
		ORDER_STATUS_OUT_TIME_MORE_THAN_7_DAYS(11),
		ORDER_STATUS_PAY_SUCCESS_AND_FILL_INFO(12),
		ORDER_STATUS_PAY_SUCCESS(13),
		ORDER_STATUS_PAY_SUCCESS_CONFIRMED_NOT_START(14),
		ORDER_STATUS_PAY_SUCCESS_AND_CONFIRMED_STARTED(15),
		ORDER_STATUS_CONFIRMED_REFUND_AND_FILL_INFO(20);

		/**
		 * Set only by the constructor; no setter exists, so each constant keeps its code for its
		 * lifetime.
		 */
		private int	code;

		private OrderStatusEnum(int status) {
			this.code = status;
		}

		public int getCode() {
			return code;
		}

		// Unknown codes map to NONE
		public static OrderStatusEnum valueOfCode(int status) {
			// Linear scan over values(), which returns a new array on each call. The first
			// constant with a matching code wins, so codes must stay unique for the lookup to be
			// unambiguous.
			for (OrderStatusEnum lastminColorEnum : values()) {
				if (lastminColorEnum.getCode() == status) {
					return lastminColorEnum;
				}
			}
			// Because of this fallback getStatus never returns null, but a NONE result cannot tell
			// an unset order (-1) from a code that no constant carries.
			return NONE;
		}
	}
}
