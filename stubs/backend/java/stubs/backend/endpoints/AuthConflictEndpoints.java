package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the jinnang sign-in by phone and SMS code that binds a third-party account
 * (/qyer/user/mobile_login_oauth). When the phone's account and the third-party account's account are two accounts,
 * the answer names both (users.phone, users.oauth, with their orders) and the third-party account (oauth) until a
 * call names the chosen one (user_id): it then gets the phone and the third-party account, and signs in. The SMS
 * code stays valid until the sign-in is done.
 */
public class AuthConflictEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::mobileLoginOauth, "/qyer/user/mobile_login_oauth");
    }

    private Object mobileLoginOauth(Request r) {
        Store store = r.store();
        String phone = r.param("mobile").substring(r.param("mobile").indexOf('-') + 1);
        String code = r.param("code");
        if (code.isEmpty() || !code.equals(store.sentSmsCode(phone))) {
            throw new ApiException(ApiException.FAILED, "验证码错误");
        }
        String type = r.param("type");
        JSONObject phoneUser = store.find("users", "mobile", phone);
        JSONObject oauthUser = null;
        for (JSONObject user : store.list("users")) {
            JSONObject sns = user.getJSONObject("sns");
            if (sns != null && AccountEndpoints.snsUserId(r).equals(sns.getString(type))) {
                oauthUser = user;
            }
        }
        JSONObject target;
        if (!r.param("user_id").isEmpty()) {
            target = store.find("users", "uid", r.param("user_id"));
            if (target == null || (target != phoneUser && target != oauthUser)) {
                throw new ApiException(ApiException.FAILED, "请选择需要关联的帐号");
            }
        } else if (phoneUser != null && oauthUser != null && phoneUser != oauthUser) {
            JSONObject users = new JSONObject(true);
            users.put("phone", conflictUser(store, phoneUser));
            users.put("oauth", conflictUser(store, oauthUser));
            JSONObject oauth = new JSONObject(true);
            oauth.put("type", type);
            oauth.put("nickname", r.param("sns_username"));
            JSONObject data = new JSONObject(true);
            data.put("msg", "该手机号已注册穷游帐号");
            data.put("users", users);
            data.put("oauth", oauth);
            return data;
        } else {
            target = phoneUser != null ? phoneUser : oauthUser;
        }
        if (target == null) {
            target = new JSONObject(true);
            target.put("uid", String.valueOf(2000 + store.list("users").size()));
            target.put("username", r.param("sns_username").isEmpty() ? "用户" + phone.substring(Math.max(phone.length() - 4, 0))
                    : r.param("sns_username"));
            target.put("newuid", true);
            store.add("users", target);
        }
        store.checkSmsCode(phone, code);
        if (phoneUser != null && phoneUser != target) {
            phoneUser.remove("mobile");
        }
        if (oauthUser != null && oauthUser != target) {
            oauthUser.getJSONObject("sns").remove(type);
        }
        target.put("mobile", phone);
        target.put("nationcode", r.param("mobile").contains("-") ? r.param("mobile").substring(0, r.param("mobile").indexOf('-')) : "86");
        JSONObject sns = target.getJSONObject("sns");
        if (sns == null) {
            sns = new JSONObject();
            target.put("sns", sns);
        }
        sns.put(type, AccountEndpoints.snsUserId(r));
        return JinnangAuthEndpoints.session(store, target);
    }

    /** One account of a conflict: who it is, its group (title) and its orders. */
    private static JSONObject conflictUser(Store store, JSONObject user) {
        JSONObject bean = new JSONObject(true);
        bean.put("uid", user.getString("uid"));
        bean.put("username", user.getString("username"));
        bean.put("avatar", user.getString("avatar"));
        bean.put("group", user.getString("title"));
        JSONObject z = new JSONObject();
        z.put("orders", store.withIds("orders", "uid", java.util.Collections.singletonList(user.getString("uid"))).size());
        bean.put("z", z);
        return bean;
    }
}
