/*
 * Holds one DealProducts object, read by JsonParserHelper.parseDealProducts once the base status
 * and info are set. The setter lets callers fill it without JSON.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.product.DealProducts;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取相同劲爆的其他商品
 */
public class DealProductsResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -373857136942948817L;
	private DealProducts dealproducts;

	public DealProducts getDealproducts() {
		return dealproducts;
	}

	public void setDealproducts(DealProducts dealproducts) {
		this.dealproducts = dealproducts;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		// A JSONException here leaves the old value and makes setDataFromJson mark the status
		// broken.
		dealproducts = JsonParserHelper.parseDealProducts(jsonObj);
	}
}
