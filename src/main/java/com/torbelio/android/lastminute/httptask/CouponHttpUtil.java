/*
 * Builds coupon list and add-coupon requests, and holds two methods that serialize fixed
 * responses, built in code, to JSON. Both requests include the current oauth token. They send cid
 * and price only when these are non-empty, so the server sees those filters absent rather than
 * blank.
 */
package com.torbelio.android.lastminute.httptask;

import com.alibaba.fastjson.JSON;
import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.coupon.CouponAddResponse;
import com.torbelio.android.lastminute.bean.coupon.CouponInfo;
import com.torbelio.android.lastminute.bean.coupon.CouponResult;
import com.torbelio.android.lib.httptask.QyerResponse;

import java.util.ArrayList;
import java.util.List;

public class CouponHttpUtil extends BaseHtpUtil {
	public static HttpTaskParams getCouponList(String status, String cid, String price, int page, int pagesize) {
		HttpTaskParams htp = BaseHtpUtil.getBaseGetParams("https://api.example/lastminute/get_coupon_list");
		htp.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		htp.addParam("status", status);
		if (!TextUtil.isEmpty(cid)) {
			htp.addParam("cid", cid);
		}
		if (!TextUtil.isEmpty(price)) {
			htp.addParam("price", price);
		}
		htp.addParam("page", String.valueOf(page));
		// page and pagesize are sent as decimal strings, so page 2 with pagesize 20 becomes "2"
		// and "20".
		htp.addParam("rows_per_page", String.valueOf(pagesize));
		return htp;
	}

	public static HttpTaskParams postAddCoupon(String id, String pwd, String cid, String price) {
		HttpTaskParams htp = BaseHtpUtil.getBasePostParams("https://api.example/lastminute/add_coupon");
		htp.addParam("id", id);
		htp.addParam("oauth_token", QyerApplication.getUserManager().getUserToken());
		htp.addParam("pwd", pwd);
		if (!TextUtil.isEmpty(cid)) {
			htp.addParam("cid", cid);
		}
		if (!TextUtil.isEmpty(price)) {
			htp.addParam("price", price);
		}
		return htp;
	}

	/**
	 * Returns the JSON of a response with status 1 wrapping a CouponAddResponse, whose own status
	 * is 1 and whose msg is fixed text. No request is made.
	 */
	public static String getAddTest() {
		CouponAddResponse bean = new CouponAddResponse();
		bean.setStatus(1);
		bean.setMsg("优惠券不存在");
		QyerResponse<CouponAddResponse> result = new QyerResponse<CouponAddResponse>();
		result.setStatus(1);
		result.setData(bean);
		return JSON.toJSONString(result);
	}

	public static String getTest() {
		CouponResult bean = new CouponResult();
		bean.setCount(123);
		bean.setPage(0);
		bean.setRows(0);
		List<CouponInfo> history = new ArrayList<CouponInfo>();
		// The loop builds nine coupons. Indices 1, 2, 4, 5, 7 and 8 get a rule_detail ending in
		// their index, and 0 and 5 are marked expired. Index 5 also gets the id 6666, making it
		// the only coupon with all three changes.
		for (int i = 0; i < 9; i++) {
			CouponInfo couponInfo = new CouponInfo();
			couponInfo.setId("21555");
			couponInfo.setAmount("1000");
			couponInfo.setCode("YH2003950891");
			couponInfo.setTitle("5.21大促");
			couponInfo.setRule_name("满1000即可使用");
			couponInfo.setAvailable_time("有效期:2015-05-01至2015-05-23");
			if (i % 3 != 0) {
				couponInfo.setRule_detail("本优惠券规则如下本优惠券规则如下本优惠,券规则如下本优惠,券规则如下本优惠券规则如下本优惠,请不要随意使用，一经使用要负责任的哦！！！！"+i);
			}
			if (i % 5 == 0) {
				couponInfo.setIs_expered(true);
			}
			if (i == 5) {
				couponInfo.setId("6666");
			}
			history.add(couponInfo);
		}
		bean.setList(history);
		
		QyerResponse<CouponResult> result = new QyerResponse<CouponResult>();
		result.setStatus(1);
		result.setData(bean);
		// count is 123 while the list holds 9 entries, and page and rows are both 0. The JSON is
		// built from these values alone.
		return JSON.toJSONString(result);
	}

}
