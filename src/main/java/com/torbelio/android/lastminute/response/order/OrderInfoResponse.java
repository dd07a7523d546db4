/*
 * Carries one order's details: when a JSON object is parsed, the base response reads its fields
 * first, and then the order parser helper builds the order from the same object.
 */
package com.torbelio.android.lastminute.response.order;

import com.torbelio.android.lastminute.bean.order.OrderInfo;
import com.torbelio.android.lastminute.helper.OrderJsonParserHelper;
import com.torbelio.android.lastminute.response.BaseResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoResponse extends BaseResponse implements Serializable {
	
	private static final long serialVersionUID = 8780123726197248487L;

	/**
	 * Stays null until a JSON object has been parsed or the setter is called.
	 */
	private OrderInfo orderinfo;

	public OrderInfo getOrderinfo() {
		return orderinfo;
	}

	public void setOrderinfo(OrderInfo orderinfo) {
		this.orderinfo = orderinfo;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		orderinfo = OrderJsonParserHelper.parseOrderInfo(jsonObj);

	}

}
