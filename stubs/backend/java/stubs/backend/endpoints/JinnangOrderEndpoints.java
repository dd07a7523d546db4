package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang deal orders' own calls (the order itself and its refund are the lastminute order calls):
 * a bill's pay data for Alipay (/qyer/discount/get_pay_info: an unpaid order's parameters, wrapped as the jinnang
 * Alipay helper unwraps them), the client's report that an order was paid (/qyer/discount/update_order_status: kept
 * only for an order that the payment service marked paid, which the stand-in never does) and deleting an unpaid
 * or expired order (/qyer/discount/del_order).
 */
public class JinnangOrderEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::payInfo, "/qyer/discount/get_pay_info");
        server.route(this::updateStatus, "/qyer/discount/update_order_status");
        server.route(this::delete, "/qyer/discount/del_order");
    }

    private static JSONObject order(Request r, String id) {
        JSONObject order = r.store().byId("orders", id);
        if (order == null || !r.user().getString("uid").equals(order.getString("uid"))) {
            throw new ApiException(ApiException.FAILED, "订单不存在");
        }
        return order;
    }

    private Object payInfo(Request r) {
        String billId = r.param("bill_id");
        JSONObject order = order(r, billId.substring(0, Math.max(0, billId.lastIndexOf('-'))));
        JSONObject data = new JSONObject(true);
        if (!"unpaid".equals(order.getString("status"))) {
            data.put("is_payable", "0");
            data.put("msg", "该订单无需支付");
            return data;
        }
        Base64.Encoder base64 = Base64.getEncoder();
        String params = "out_trade_no=\"" + billId + "\"&total_fee=\"" + order.getString("price") + "\"";
        String wrapped = r.user().getString("uid") + base64.encodeToString(params.getBytes(StandardCharsets.UTF_8))
                + "00000000000000000000";
        data.put("is_payable", "1");
        data.put("des", base64.encodeToString(wrapped.getBytes(StandardCharsets.UTF_8)));
        return data;
    }

    private Object updateStatus(Request r) {
        JSONObject order = order(r, r.param("id"));
        if (!"paid".equals(order.getString("status"))) {
            throw new ApiException(ApiException.FAILED, "订单尚未支付");
        }
        return null;
    }

    private Object delete(Request r) {
        JSONObject order = order(r, r.param("id"));
        if (!"unpaid".equals(order.getString("status")) && !"expired".equals(order.getString("status"))) {
            throw new ApiException(ApiException.FAILED, "该订单不能删除");
        }
        r.store().remove("orders", order);
        return null;
    }
}
