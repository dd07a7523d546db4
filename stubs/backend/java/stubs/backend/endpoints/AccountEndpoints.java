package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the account calls of the apps' API server: sign-in by password, by phone and SMS code, and by a
 * third-party account already bound; registration; logout. Sign-in issues the oauth_token that later calls carry.
 */
public class AccountEndpoints implements Endpoints {

    static final int EXPIRES_IN = 30 * 24 * 3600;

    @Override
    public void register(BackendServer server) {
        server.route(this::login, "/app/user/login", "/qyer/user/login", "/user/login");
        server.route(this::signup, "/app/user/signup", "/qyer/user/signup", "/user/register", "/app/user/mobile_register_oauth");
        server.route(r -> captcha(), "/app/user/pre_register");
        server.route(this::sendCode, "/app/user/send_active_code", "/qyer/user/active_code", "/lastminute/user/send_phone_code");
        server.route(this::loginByPhone, "/lastminute/user/login_by_phone");
        server.route(r -> oauth(r, ApiException.NEEDS_BINDING), "/app/user/oauth");
        server.route(r -> oauth(r, ApiException.BIND_FIRST), "/qyer/user/oauth");
        server.route(this::logout, "/app/user/logout", "/qyer/user/logout");
    }

    private Object login(Request r) {
        String account = r.anyParam("username", "account");
        String password = r.param("password");
        for (JSONObject user : r.store().list("users")) {
            String phone = user.getString("mobile");
            if (account.equals(user.getString("username")) || account.equals(user.getString("email"))
                    || account.equals(phone) || account.equals(user.getString("nationcode") + "-" + phone)) {
                if (password.isEmpty() || !password.equals(user.getString("password"))) {
                    break;
                }
                return session(r.store(), user);
            }
        }
        throw new ApiException(ApiException.WRONG_PASSWORD, "用户名或密码错误");
    }

    private Object signup(Request r) {
        Store store = r.store();
        String username = r.param("username");
        String mobile = r.anyParam("mobile", "phone");
        mobile = mobile.substring(mobile.indexOf('-') + 1); // "countrycode-number" from the registration by phone
        if (username.isEmpty() || r.param("password").length() < 6) {
            throw new ApiException(ApiException.FAILED, "请填写用户名和至少6位的密码");
        }
        if (store.find("users", "username", username) != null
                || (!mobile.isEmpty() && store.find("users", "mobile", mobile) != null)) {
            throw new ApiException(ApiException.FAILED, "该用户名或手机号已注册");
        }
        if (!mobile.isEmpty() && !store.checkSmsCode(mobile, r.anyParam("code", "activecode"))) {
            throw new ApiException(ApiException.FAILED, "验证码错误");
        }
        return session(store, newUser(store, username, r.param("password"), mobile, r.param("email")));
    }

    /** No image captcha is asked before an SMS code: an empty captcha. */
    private Object captcha() {
        JSONObject data = new JSONObject();
        data.put("captcha", "");
        return data;
    }

    private Object sendCode(Request r) {
        String phone = r.anyParam("mobile", "phone");
        if (!phone.matches("\\d{5,15}")) {
            throw new ApiException(ApiException.FAILED, "请输入正确的手机号");
        }
        r.store().sendSmsCode(phone);
        JSONObject data = new JSONObject();
        data.put("time", 60);
        return data;
    }

    /** Sign-in by phone and SMS code; an unknown phone number gets a new account. */
    private Object loginByPhone(Request r) {
        Store store = r.store();
        String phone = r.anyParam("phone", "mobile");
        if (!store.checkSmsCode(phone, r.anyParam("activecode", "code"))) {
            throw new ApiException(ApiException.FAILED, "验证码错误");
        }
        JSONObject user = store.find("users", "mobile", phone);
        return session(store, user != null ? user : newUser(store, "用户" + phone.substring(Math.max(phone.length() - 4, 0)), "", phone, ""));
    }

    /**
     * A third-party sign-in works for an account bound to that SNS id; else the app's "bind first" status: 20325 for
     * lastminute (/app/user/oauth), 246306 for the jinnang sign-in module (/qyer/user/oauth).
     */
    private Object oauth(Request r, int bindFirst) {
        String type = r.param("type");
        String snsId = snsUserId(r);
        for (JSONObject user : r.store().list("users")) {
            JSONObject sns = user.getJSONObject("sns");
            if (!snsId.isEmpty() && sns != null && snsId.equals(sns.getString(type))) {
                return session(r.store(), user);
            }
        }
        throw new ApiException(bindFirst, "该" + type + "账号尚未绑定，请先绑定已有账号");
    }

    /** The third-party account's id: the one the app sends, else (a WeChat sign-in sends only its code) its token's. */
    static String snsUserId(Request r) {
        return r.param("sns_user_id").isEmpty() ? r.param("access_token") : r.param("sns_user_id");
    }

    /** Ends the session of the token sent; a token no longer valid (or none) has nothing left to end. */
    private Object logout(Request r) {
        r.store().revoke(r.param("oauth_token"));
        return null;
    }

    static JSONObject newUser(Store store, String username, String password, String mobile, String email) {
        JSONObject user = new JSONObject(true);
        user.put("uid", String.valueOf(2000 + store.list("users").size()));
        user.put("username", username);
        user.put("password", password);
        user.put("mobile", mobile);
        user.put("nationcode", "86");
        user.put("email", email);
        user.put("gender", 0);
        user.put("avatar", "");
        user.put("cover", "");
        user.put("title", "");
        user.put("im_user_id", "im" + user.getString("uid"));
        store.add("users", user);
        return user;
    }

    /** The public fields of a user, as the profile beans name them. */
    public static JSONObject publicUser(JSONObject user) {
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"uid", "username", "gender", "avatar", "cover", "title", "im_user_id"}) {
            data.put(key, user.get(key));
        }
        return data;
    }

    /**
     * A new session: the user's fields with the token flat (access_token, expires_in, scope), under oauth_token, and the
     * user again under user_info and userinfo, the shapes the apps' login beans read.
     */
    private static JSONObject session(Store store, JSONObject user) {
        if (user.getBooleanValue("forbidden")) {
            throw new ApiException(ApiException.USER_FORBIDDEN, "该账号已被禁用");
        }
        JSONObject token = new JSONObject(true);
        token.put("access_token", store.issueToken(user));
        token.put("expires_in", EXPIRES_IN);
        token.put("scope", "");
        JSONObject data = publicUser(user);
        data.putAll(token);
        data.put("oauth_token", token);
        data.put("user_info", publicUser(user));
        data.put("userinfo", publicUser(user));
        return data;
    }
}
