/*
 * Holds a single DealDetail, stored exactly as JsonParserHelper.parseDealDetail returns it after
 * the base status and info are read.
 */
package com.torbelio.android.lastminute.response;

import com.torbelio.android.lastminute.bean.DealDetail;
import com.torbelio.android.lastminute.helper.JsonParserHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取劲爆详情
 */
public class DealDetailResponse extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 9165111785901968291L;
	private DealDetail dealDetail;

	public DealDetail getDealDetail() {
		return dealDetail;
	}

	public void setDealDetail(DealDetail dealDetail) {
		this.dealDetail = dealDetail;
	}

	@Override
	protected void onSetDataFromJsonObj(JSONObject jsonObj) throws JSONException {
		super.onSetDataFromJsonObj(jsonObj);
		// If this throws, setDataFromJson replaces the parsed status with the broken marker.
		dealDetail = JsonParserHelper.parseDealDetail(jsonObj);
	}

}
