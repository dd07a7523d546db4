/*
 * Holds one order's details: product and supplier strings, contact data, prices, payment times,
 * stock, and four enum-typed states. Each nested enum pairs a display label with an int code and
 * offers valueOfCode to turn a raw code back into a constant. balance_order points to another
 * OrderInfo, so an order can carry a linked order of the same shape. Prices, counts and times are
 * strings, so any arithmetic or time comparison on them needs parsing first.
 */
package com.torbelio.android.lastminute.bean.order;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	/**
	 * A fixed id, so adding or removing fields does not by itself make older serialized orders
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String alipayAccount;
	/**
	 * Has the same type as the enclosing class, so serializing an order also writes its linked
	 * order, then that order's own link, down the chain until a null link ends it.
	 */
	private OrderInfo balance_order;
	private String email;
	private String firstpay_end_time;
	private String lastalipaydatetime;
	private String lastminute_id;
	private String lastminute_pic;
	private String lastminute_price;
	private String lastminute_title;
	private String name;
	private String num;
	private String orderId;
	/**
	 * Enum fields serialize by constant name, so renaming a constant stops older serialized orders
	 * from reading back.
	 */
	private OrderInfo.PayTypeTagEnum payType;
	private OrderInfo.OrderPaymemtTagEnum payment;
	private String phone;
	private String price;
	private String productTitle;
	/**
	 * Like payType and payment, this stays null until set, even though valueOfCode itself never
	 * returns null.
	 */
	private OrderInfo.ProductTypeTagEnum productType;
	private String productsDepartureDate;
	private String qyerDes;
	private String return_time;
	private String roomPriceTotal;
	private String secondpay_end_time;
	private String secondpay_start_time;
	/**
	 * An int, unlike the other quantities here such as num, which are strings.
	 */
	private int stock;
	private String supplierPhone;
	private String supplierTitle;
	private OrderInfo.SupplierTypeTagEnum supplierType;
	private String unitPrice;

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	/**
	 * Returns the linked order, or null if none was set.
	 */
	public OrderInfo getBalance_order() {
		return balance_order;
	}

	public void setBalance_order(OrderInfo balance_order) {
		this.balance_order = balance_order;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstpay_end_time() {
		return firstpay_end_time;
	}

	public void setFirstpay_end_time(String firstpay_end_time) {
		this.firstpay_end_time = firstpay_end_time;
	}

	public String getLastalipaydatetime() {
		return lastalipaydatetime;
	}

	public void setLastalipaydatetime(String lastalipaydatetime) {
		this.lastalipaydatetime = lastalipaydatetime;
	}

	public String getLastminute_id() {
		return lastminute_id;
	}

	public void setLastminute_id(String lastminute_id) {
		this.lastminute_id = lastminute_id;
	}

	public String getLastminute_pic() {
		return lastminute_pic;
	}

	public void setLastminute_pic(String lastminute_pic) {
		this.lastminute_pic = lastminute_pic;
	}

	public String getLastminute_price() {
		return lastminute_price;
	}

	public void setLastminute_price(String lastminute_price) {
		this.lastminute_price = lastminute_price;
	}

	public String getLastminute_title() {
		return lastminute_title;
	}

	public void setLastminute_title(String lastminute_title) {
		this.lastminute_title = lastminute_title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public OrderInfo.PayTypeTagEnum getPayType() {
		return payType;
	}

	public void setPayType(OrderInfo.PayTypeTagEnum payType) {
		this.payType = payType;
	}

	public OrderInfo.OrderPaymemtTagEnum getPayment() {
		return payment;
	}

	public void setPayment(OrderInfo.OrderPaymemtTagEnum payment) {
		this.payment = payment;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public OrderInfo.ProductTypeTagEnum getProductType() {
		return productType;
	}

	public void setProductType(OrderInfo.ProductTypeTagEnum productType) {
		this.productType = productType;
	}

	public String getProductsDepartureDate() {
		return productsDepartureDate;
	}

	public void setProductsDepartureDate(String productsDepartureDate) {
		this.productsDepartureDate = productsDepartureDate;
	}

	public String getQyerDes() {
		return qyerDes;
	}

	public void setQyerDes(String qyerDes) {
		this.qyerDes = qyerDes;
	}

	public String getReturn_time() {
		return return_time;
	}

	public void setReturn_time(String return_time) {
		this.return_time = return_time;
	}

	public String getRoomPriceTotal() {
		return roomPriceTotal;
	}

	public void setRoomPriceTotal(String roomPriceTotal) {
		this.roomPriceTotal = roomPriceTotal;
	}

	public String getSecondpay_end_time() {
		return secondpay_end_time;
	}

	public void setSecondpay_end_time(String secondpay_end_time) {
		this.secondpay_end_time = secondpay_end_time;
	}

	public String getSecondpay_start_time() {
		return secondpay_start_time;
	}

	public void setSecondpay_start_time(String secondpay_start_time) {
		this.secondpay_start_time = secondpay_start_time;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public String getSupplierPhone() {
		return supplierPhone;
	}

	public void setSupplierPhone(String supplierPhone) {
		this.supplierPhone = supplierPhone;
	}

	public String getSupplierTitle() {
		return supplierTitle;
	}

	public void setSupplierTitle(String supplierTitle) {
		this.supplierTitle = supplierTitle;
	}

	public OrderInfo.SupplierTypeTagEnum getSupplierType() {
		return supplierType;
	}

	public void setSupplierType(OrderInfo.SupplierTypeTagEnum supplierType) {
		this.supplierType = supplierType;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * Declares two constants: NONE, with -1 and an empty label, and PAY_TYPE_WEB, with code 0.
	 */
	public static enum PayTypeTagEnum {
		NONE("", -1),
		PAY_TYPE_WEB("网页支付", 0);

		private final String name;
		private final int code;

		/**
		 * The constants are built once when the enum class loads, and because name and code are
		 * final they never change.
		 */
		PayTypeTagEnum(String name, int code) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Unknown codes map to NONE.
		 */
		public static PayTypeTagEnum valueOfCode(int code) {
			// Scans values() in declaration order: code 0 returns PAY_TYPE_WEB on the second
			// check, while code 3 matches nothing and falls through.
			for (PayTypeTagEnum value : values()) {
				if (value.code == code) {
					return value;
				}
			}
			// Reached for any code other than -1 and 0.
			return NONE;
		}
	}

	/**
	 * Payment states with codes -1 to 2; NONE carries a label here, unlike the empty label of
	 * PayTypeTagEnum.
	 */
	public static enum OrderPaymemtTagEnum {
		NONE("无效状态", -1),
		ORDER_PAYMENT_PAY_NO("待付款", 0),
		ORDER_PAYMENT_PAY_OK("已付款", 1),
		ORDER_PAYMENT_PAY_OUTTIME("已过期", 2);

		private final String name;
		private final int code;

		OrderPaymemtTagEnum(String name, int code) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Unknown codes map to NONE.
		 */
		public static OrderPaymemtTagEnum valueOfCode(int code) {
			// A linear scan; the codes are distinct, so at most one constant matches, and for
			// example 1 returns ORDER_PAYMENT_PAY_OK.
			for (OrderPaymemtTagEnum value : values()) {
				if (value.code == code) {
					return value;
				}
			}
			// Reached only when no constant has the code, such as 5 or -2, because -1 already
			// returns NONE from inside the loop.
			return NONE;
		}
	}

	/**
	 * Declares four constants with codes -1 to 2, each with its own label.
	 */
	public static enum ProductTypeTagEnum {
		NONE("无效状态", -1),
		PRODUCT_TYPE_PAY_ALL("全款", 0),
		PRODUCT_TYPE_PAY_HEADER("预付款", 1),
		PRODUCT_TYPE_PAY_FOOTER("尾款", 2);

		private final String name;
		private final int code;

		ProductTypeTagEnum(String name, int code) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Unknown codes map to NONE.
		 */
		public static ProductTypeTagEnum valueOfCode(int code) {
			// For example, 2 returns PRODUCT_TYPE_PAY_FOOTER after four comparisons, while 9
			// checks all four and falls through.
			for (ProductTypeTagEnum value : values()) {
				if (value.code == code) {
					return value;
				}
			}
			// Reached for any code outside -1 to 2.
			return NONE;
		}
	}

	/**
	 * Declares only NONE, so every value that valueOfCode yields for this type is NONE.
	 */
	public static enum SupplierTypeTagEnum {
		NONE("", -1);

		private final String name;
		private final int code;

		/**
		 * Follows the same label and code layout as the other tag enums here.
		 */
		SupplierTypeTagEnum(String name, int code) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Unknown codes map to NONE.
		 */
		public static SupplierTypeTagEnum valueOfCode(int code) {
			// With NONE as the only constant, every code, whether it matches -1 or not, yields
			// NONE.
			for (SupplierTypeTagEnum value : values()) {
				if (value.code == code) {
					return value;
				}
			}
			return NONE;
		}
	}
}
