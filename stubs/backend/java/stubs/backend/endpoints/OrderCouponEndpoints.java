package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Locale;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the order module's shop-coupon call (OrderApi.URL_BIND_COUPON): the signed-in user takes a coupon of
 * the batch (batch_no) that a deal's discounts offer (the coupon_list of "deal_discounts", order_coupons.json). It is
 * kept in "coupons" under the user, as the coupon list reads it, valid for the batch's valid_days from today; once a
 * user and batch.
 */
public class OrderCouponEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::bindCoupon, "/qyer/order/bind_coupon");
    }

    private Object bindCoupon(Request r) {
        String uid = r.user().getString("uid");
        String batch = r.param("batch_no");
        JSONObject offer = null;
        for (JSONObject discount : r.store().list("deal_discounts")) {
            JSONArray coupons = discount.getJSONArray("coupon_list");
            for (int i = 0; coupons != null && i < coupons.size(); i++) {
                if (batch.equals(coupons.getJSONObject(i).getString("batchno"))) {
                    offer = coupons.getJSONObject(i);
                }
            }
        }
        if (offer == null) {
            throw new ApiException(ApiException.FAILED, "优惠券不存在");
        }
        for (JSONObject coupon : r.store().list("coupons")) {
            if (batch.equals(coupon.getString("batchno")) && uid.equals(coupon.getString("uid"))) {
                throw new ApiException(ApiException.FAILED, "已领取过该优惠券");
            }
        }
        Calendar expire = Calendar.getInstance();
        expire.add(Calendar.DAY_OF_MONTH, offer.getIntValue("valid_days"));
        JSONObject coupon = new JSONObject(true);
        coupon.put("id", r.store().nextId("coupons"));
        coupon.put("code", batch + "-" + uid);
        coupon.put("pwd", "");
        coupon.put("title", offer.getString("title"));
        coupon.put("amount", offer.getString("amount"));
        coupon.put("min_price", offer.getString("min_price"));
        coupon.put("expire", String.format(Locale.US, "%1$tY-%1$tm-%1$td", expire));
        coupon.put("uid", uid);
        coupon.put("used", false);
        coupon.put("batchno", batch);
        r.store().add("coupons", coupon);
        return null;
    }
}
