/*
 * Turns server JSON responses into order and departure-date beans. Each public static method takes
 * the whole response and works from its "data" member, which holds a single order, a page of
 * orders with an optional nested balance order, a total count, or a list of months with dated
 * categories. Most fields are read through the inherited getStringFromJson, getIntegerFromJson and
 * getJSONObjectFromJson helpers. The direct org.json calls getJSONObject, getJSONArray and getInt
 * throw JSONException when their key is missing. No state is kept between calls, and
 * parseOrderDepartureDateList hands each month's "category" array to
 * parseDepartureDateCategoryList.
 */
package com.torbelio.android.lastminute.helper;

import com.rentalor.util.JsonParser;
import com.rentalor.util.LogMgr;
import com.torbelio.android.lastminute.bean.order.OrderInfo;
import com.torbelio.android.lastminute.bean.product.DepartureDate;
import com.torbelio.android.lastminute.bean.product.DepartureDateCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderJsonParserHelper extends JsonParser {

	/**
	 * Builds one OrderInfo from the object under "data", setting fields one by one; a response
	 * without "data" makes getJSONObject throw before anything is built.
	 */
	public static OrderInfo parseOrderInfo(JSONObject obj) throws JSONException {
		JSONObject jObject = obj.getJSONObject("data");
		OrderInfo oi = new OrderInfo();
		oi.setOrderId(getStringFromJson(jObject, "id"));
		oi.setNum(getStringFromJson(jObject, "num"));

		// The lastminute id is set only when the nested "lastminute" object is present; otherwise
		// the id keeps whatever default OrderInfo gives it.
		if (getJSONObjectFromJson(jObject, "lastminute")!=null) {
			oi.setLastminute_id(getStringFromJson(getJSONObjectFromJson(jObject, "lastminute"), "id"));
		}
		
		// Contact fields fall back to the "orderform" object when empty at the top level
		if (!"".equals(getStringFromJson(jObject, "name"))){
			oi.setName(getStringFromJson(jObject, "name"));
		}else {
			oi.setName(getStringFromJson(getJSONObjectFromJson(jObject, "orderform"), "name"));
		}
		

		// Phone follows the same rule as name: an empty top-level value makes the code read the
		// "orderform" object instead.
		if (!"".equals(getStringFromJson(jObject, "phone"))){
			oi.setPhone(getStringFromJson(jObject, "phone"));
		}else {
			oi.setPhone(getStringFromJson(getJSONObjectFromJson(jObject, "orderform"), "phone"));
		}
		

		if (!"".equals(getStringFromJson(jObject, "email"))){
			oi.setEmail(getStringFromJson(jObject, "email"));
		}else {
			oi.setEmail(getStringFromJson(getJSONObjectFromJson(jObject, "orderform"), "email"));
		}
		
		oi.setUnitPrice(getStringFromJson(jObject, "unit_price"));
		oi.setPrice(getStringFromJson(jObject, "price"));

		// Integer codes are turned into enums through each enum's valueOfCode; product type,
		// supplier type and pay type below follow the same pattern.
		oi.setPayment(OrderInfo.OrderPaymemtTagEnum.valueOfCode(getIntegerFromJson(jObject, "payment")));
		oi.setLastalipaydatetime(getStringFromJson(jObject, "lastalipaydatetime"));
		oi.setLastminute_title(getStringFromJson(jObject, "lastminute_title"));
		oi.setLastminute_price(getStringFromJson(jObject, "lastminute_price"));
		oi.setProductType(OrderInfo.ProductTypeTagEnum.valueOfCode(getIntegerFromJson(jObject, "products_type")));
		oi.setProductTitle(getStringFromJson(jObject, "products_title"));
		oi.setProductsDepartureDate(getStringFromJson(jObject, "products_departure_date"));
		oi.setSupplierTitle(getStringFromJson(jObject, "supplier_title"));
		oi.setSupplierType(OrderInfo.SupplierTypeTagEnum.valueOfCode(getIntegerFromJson(jObject, "supplier_type")));
		oi.setSupplierPhone(getStringFromJson(jObject, "supplier_phone"));
		oi.setAlipayAccount(getStringFromJson(jObject, "alipay_account"));
		oi.setStock(getIntegerFromJson(jObject, "stock"));
		oi.setReturn_time(getStringFromJson(jObject, "return_time"));
		
		oi.setSecondpay_start_time(getStringFromJson(jObject, "secondpay_start_time"));
		oi.setSecondpay_end_time(getStringFromJson(jObject, "secondpay_end_time"));
		
				oi.setPayType(OrderInfo.PayTypeTagEnum.valueOfCode(getIntegerFromJson(jObject, "pay_type")));
				oi.setRoomPriceTotal(getStringFromJson(jObject, "room_price_total"));
				
				oi.setQyerDes(getStringFromJson(jObject, "qyer_des"));
				LogMgr.v("==="+oi.getQyerDes());
				
		return oi;
	}
	
	/**
	 * Reads the "res" array under "data" and builds one OrderInfo per non-null element, so [o1,
	 * null, o2] yields a list of two. Contact fields come only from each element's top level, with
	 * no "orderform" fallback as in parseOrderInfo.
	 */
	public static List<OrderInfo> parseOrdersList(JSONObject obj) throws JSONException {
		JSONArray jArray = obj.getJSONObject("data").getJSONArray("res");
		List<OrderInfo> list_orders = new ArrayList<OrderInfo>();

		if (jArray != null) {
			if (jArray.length() > 0) {
				
				for (int i = 0; i < jArray.length(); i++) {
					if (!jArray.isNull(i)) {
						JSONObject jObject = jArray.getJSONObject(i);
						OrderInfo oi = new OrderInfo();
						oi.setOrderId(getStringFromJson(jObject, "id"));
						oi.setNum(getStringFromJson(jObject, "num"));
						oi.setName(getStringFromJson(jObject, "name"));
						oi.setPhone(getStringFromJson(jObject, "phone"));
						oi.setEmail(getStringFromJson(jObject, "email"));
						
						oi.setUnitPrice(getStringFromJson(jObject, "unit_price"));
						oi.setPrice(getStringFromJson(jObject, "price"));

						oi.setPayment(OrderInfo.OrderPaymemtTagEnum.valueOfCode(getIntegerFromJson(jObject, "payment")));
						oi.setLastalipaydatetime(getStringFromJson(jObject, "lastalipaydatetime"));
						oi.setLastminute_title(getStringFromJson(jObject, "lastminute_title"));
						oi.setLastminute_price(getStringFromJson(jObject, "lastminute_price"));
						
						oi.setProductType(OrderInfo.ProductTypeTagEnum.valueOfCode(getIntegerFromJson(jObject, "products_type")));
						oi.setProductTitle(getStringFromJson(jObject, "products_title"));
						
						oi.setSupplierTitle(getStringFromJson(jObject, "supplier_title"));
						oi.setSupplierType(OrderInfo.SupplierTypeTagEnum.valueOfCode(getIntegerFromJson(jObject, "supplier_type")));
						oi.setSupplierPhone(getStringFromJson(jObject, "supplier_phone"));
						oi.setAlipayAccount(getStringFromJson(jObject, "alipay_account"));
						oi.setStock(getIntegerFromJson(jObject, "stock"));
						oi.setSecondpay_start_time(getStringFromJson(jObject, "secondpay_start_time"));
						oi.setSecondpay_end_time(getStringFromJson(jObject, "secondpay_end_time"));
						
						// Unlike parseOrderInfo, the nested "lastminute" object is read here
						// without a presence check, and firstpay_end_time is also taken from it.
						oi.setLastminute_id(getStringFromJson(getJSONObjectFromJson(jObject, "lastminute"), "id"));
						oi.setFirstpay_end_time(getStringFromJson(getJSONObjectFromJson(jObject, "lastminute"), "firstpay_end_time"));
						
						oi.setRoomPriceTotal(getStringFromJson(jObject, "room_price_total"));
						
						oi.setProductsDepartureDate(getStringFromJson(jObject, "products_departure_date"));
						
						oi.setQyerDes(getStringFromJson(jObject, "qyer_des"));
						
						// "balanceorder" is the string "false" when the order has no balance order
						if (!getStringFromJson(jObject, "balanceorder").equals("false")) {
							// Only a value that getJSONObjectFromJson returns as a non-null object
							// produces a nested OrderInfo. It is attached to its parent through
							// setBalance_order and is never added to the returned list on its own.
							JSONObject jObjec_balanceorder = getJSONObjectFromJson(jObject, "balanceorder");
							if (jObjec_balanceorder!=null) {
								OrderInfo oi_balanceorder = new OrderInfo();
								oi_balanceorder.setOrderId(getStringFromJson(jObjec_balanceorder, "id"));
								oi_balanceorder.setNum(getStringFromJson(jObjec_balanceorder, "num"));
								oi_balanceorder.setName(getStringFromJson(jObjec_balanceorder, "name"));
								oi_balanceorder.setPhone(getStringFromJson(jObjec_balanceorder, "phone"));
								oi_balanceorder.setEmail(getStringFromJson(jObjec_balanceorder, "email"));
								
								// The balance order's unit price is read from the parent element's
								// "unit_price", while every other balance field is read from the
								// "balanceorder" object.
								oi_balanceorder.setUnitPrice(getStringFromJson(jObject, "unit_price"));
								oi_balanceorder.setPrice(getStringFromJson(jObjec_balanceorder, "price"));

								oi_balanceorder.setPayment(OrderInfo.OrderPaymemtTagEnum.valueOfCode(getIntegerFromJson(jObjec_balanceorder, "payment")));
								oi_balanceorder.setLastalipaydatetime(getStringFromJson(jObjec_balanceorder, "lastalipaydatetime"));
								oi_balanceorder.setLastminute_title(getStringFromJson(jObjec_balanceorder, "lastminute_title"));
								oi_balanceorder.setLastminute_price(getStringFromJson(jObjec_balanceorder, "lastminute_price"));
								
								oi_balanceorder.setProductType(OrderInfo.ProductTypeTagEnum.valueOfCode(getIntegerFromJson(jObjec_balanceorder, "products_type")));
								oi_balanceorder.setProductTitle(getStringFromJson(jObjec_balanceorder, "products_title"));
								
								oi_balanceorder.setSupplierTitle(getStringFromJson(jObjec_balanceorder, "supplier_title"));
								oi_balanceorder.setSupplierType(OrderInfo.SupplierTypeTagEnum.valueOfCode(getIntegerFromJson(jObjec_balanceorder, "supplier_type")));
								oi_balanceorder.setSupplierPhone(getStringFromJson(jObjec_balanceorder, "supplier_phone"));
								oi_balanceorder.setAlipayAccount(getStringFromJson(jObjec_balanceorder, "alipay_account"));
								oi_balanceorder.setStock(getIntegerFromJson(jObjec_balanceorder, "stock"));
								oi_balanceorder.setSecondpay_start_time(getStringFromJson(jObjec_balanceorder, "secondpay_start_time"));
								oi_balanceorder.setSecondpay_end_time(getStringFromJson(jObjec_balanceorder, "secondpay_end_time"));
								
								oi_balanceorder.setRoomPriceTotal(getStringFromJson(jObjec_balanceorder, "room_price_total"));
								
								oi_balanceorder.setProductsDepartureDate(getStringFromJson(jObjec_balanceorder, "products_departure_date"));
								
								oi_balanceorder.setQyerDes(getStringFromJson(jObjec_balanceorder, "qyer_des"));
								
								oi.setBalance_order(oi_balanceorder);
							}
							
							
						}
						

						// Each parent order is added whether or not it has a balance order, so
						// list order matches the non-null entries of "res".
						list_orders.add(oi);
					}
				}
			}
		}
		return list_orders;
	}
	
	/**
	 * Returns the integer "counts" under "data". org.json's getInt also accepts a numeric string,
	 * but throws JSONException when the key is missing or the value is not a number.
	 */
	public static int parseOrdersListCount(JSONObject obj) throws JSONException {
		JSONObject str_Object = obj.getJSONObject("data");
		return str_Object.getInt("counts");
	}
	
	/**
	 * Unlike the order methods, "data" must be an array here, with one entry per year and month.
	 * Keys are the names of JsonTag.ProductsDepartureDateJsonTagEnum constants, so renaming a
	 * constant changes the JSON key that is read.
	 */
	public static ArrayList<DepartureDate> parseOrderDepartureDateList(JSONObject obj) throws JSONException {
		JSONArray jArray = obj.getJSONArray("data");
		ArrayList<DepartureDate> listData = new ArrayList<DepartureDate>();
		if (jArray != null && jArray.length() > 0) {
			for (int i = 0; i < jArray.length(); i++) {
				if (!jArray.isNull(i)) {
					JSONObject jObject = jArray.getJSONObject(i);
					DepartureDate data = new DepartureDate();
					data.setYear(getStringFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.year.name()));
					data.setMonth(getStringFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.month.name()));
					// getJSONArray throws when an entry has no "category" array, which aborts the
					// whole list rather than skipping that month.
					data.setCategoryList(parseDepartureDateCategoryList(jObject.getJSONArray(JsonTag.ProductsDepartureDateJsonTagEnum.category.name())));
					listData.add(data);
				}
			}
		}
		return listData;
	}

	/**
	 * Turns one month's category array into DepartureDateCategory beans in array order and skips
	 * null elements, so [c1, null, c2] gives two items.
	 */
	private static ArrayList<DepartureDateCategory> parseDepartureDateCategoryList(JSONArray jsonArray) throws JSONException {
		ArrayList<DepartureDateCategory> listData = new ArrayList<DepartureDateCategory>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.isNull(i)) {
					JSONObject jObject = jsonArray.getJSONObject(i);
					DepartureDateCategory data = new DepartureDateCategory();
					data.setCid(getStringFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.cid.name()));
					data.setPrice(getStringFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.price.name()));
					// Stock is read with optInt, which returns 0 when the key is missing or not
					// convertible, instead of going through the inherited integer helper used for
					// the other numeric fields.
					data.setStock(jObject.optInt(JsonTag.ProductsDepartureDateJsonTagEnum.stock.name()));
					data.setDate(getStringFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.date.name()));
					data.setDays(getStringFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.days.name()));
					// The buy_status code is mapped to its enum through valueOfCode, while
					// room_type, buy_limit and user_sum_new are stored as plain integers.
					data.setBuyStatus(DepartureDateCategory.BuyStatusTagEnum.valueOfCode(getIntegerFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.buy_status.name())));
					
					data.setRoomType( getIntegerFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.room_type.name()));
					data.setRoomPrice(getStringFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.room_price.name()));
					
					data.setBuyLimit( getIntegerFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.buy_limit.name()));
					data.setUserSumNew( getIntegerFromJson(jObject, JsonTag.ProductsDepartureDateJsonTagEnum.user_sum_new.name()));
					
					listData.add(data);
				}
			}
		}
		return listData;
	}
	
}
