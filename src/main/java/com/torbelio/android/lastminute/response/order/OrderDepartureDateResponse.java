/*
 * Holds the departure dates parsed from an order JSON object: the overridden hook first lets the
 * base response read its own fields, then asks the order parser helper for the date list.
 */
package com.torbelio.android.lastminute.response.order;

import com.torbelio.android.lastminute.bean.product.DepartureDate;
import com.torbelio.android.lastminute.helper.OrderJsonParserHelper;
import com.torbelio.android.lastminute.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDepartureDateResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list so the getter never returns null before parsing; parsing replaces
	 * the whole list rather than adding to it.
	 */
	private ArrayList<DepartureDate> departureDateList = new ArrayList<DepartureDate>();

	public ArrayList<DepartureDate> getDepartureDateList() {
		return departureDateList;
	}

	public void setDepartureDateList(ArrayList<DepartureDate> departureDateList) {
		this.departureDateList = departureDateList;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);

		departureDateList = OrderJsonParserHelper.parseOrderDepartureDateList(jsonObj);

	}
}
