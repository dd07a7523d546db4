package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * The together post editor: the signed-in user's settings with the together subjects and backgrounds
 * (/qyer/user/order_switch), and whether the user may post a together note (/qyer/check/together_status).
 */
public class JinnangBiuEditEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::orderSwitch, "/qyer/user/order_switch");
        server.route(this::togetherStatus, "/qyer/check/together_status");
    }

    private Object orderSwitch(Request r) {
        r.user();
        JSONObject data = new JSONObject(true);
        data.put("together", r.store().object("together_config"));
        return data;
    }

    /** The rules a together poster meets: a bound mobile and an avatar; the pop-up shows when one is unmet. */
    private Object togetherStatus(Request r) {
        JSONObject user = r.user();
        JSONArray rules = new JSONArray();
        rules.add(rule("绑定手机号", !user.getOrDefault("mobile", "").toString().isEmpty())); // a missing field is an empty one
        rules.add(rule("设置头像", !user.getOrDefault("avatar", "").toString().isEmpty()));
        boolean unmet = false;
        for (Object rule : rules) {
            unmet |= ((JSONObject) rule).getIntValue("status") == 0;
        }
        JSONObject data = new JSONObject(true);
        data.put("show_pop", unmet);
        data.put("title", "发布Biu伴需要先完成以下设置");
        data.put("rules", rules);
        return data;
    }

    private static JSONObject rule(String title, boolean met) {
        JSONObject rule = new JSONObject(true);
        rule.put("title", title);
        rule.put("status", met ? 1 : 0);
        return rule;
    }
}
