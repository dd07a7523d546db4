/*
 * Carries a list of orders and a count, both read by the order parser helper from the same JSON
 * object after the base response has read it.
 */
package com.torbelio.android.lastminute.response.order;

import com.torbelio.android.lastminute.bean.order.OrderInfo;
import com.torbelio.android.lastminute.helper.OrderJsonParserHelper;
import com.torbelio.android.lastminute.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersListResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1008236656322022884L;

	/**
	 * Defaults to zero and is parsed separately from the list, so it is not derived from the list
	 * size.
	 */
	private int counts = 0;

	/**
	 * Stays null until parsed or set, unlike the count, which has a default.
	 */
	private List<OrderInfo> list_orders;

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<OrderInfo> getList_orders() {
		return list_orders;
	}

	public void setList_orders(List<OrderInfo> list_orders) {
		this.list_orders = list_orders;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		list_orders = OrderJsonParserHelper.parseOrdersList(jsonObj);
		counts = OrderJsonParserHelper.parseOrdersListCount(jsonObj);
	}

}
