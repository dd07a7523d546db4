/*
 * Holds a SimpleDeal list that is set only through setSimpleDeals, since the inherited JSON parse
 * reads just status and info.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.SimpleDeal;

import java.io.Serializable;
import java.util.ArrayList;

public class SimpleDealResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -3867724246307246484L;
	private ArrayList<SimpleDeal> simpleDeals;

	public ArrayList<SimpleDeal> getSimpleDeals() {
		return simpleDeals;
	}

	public void setSimpleDeals(ArrayList<SimpleDeal> simpleDeals) {
		this.simpleDeals = simpleDeals;
	}

}
