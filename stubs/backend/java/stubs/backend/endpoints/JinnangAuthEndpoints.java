package stubs.backend.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;
import stubs.backend.Store;

/**
 * Stand-in for the jinnang sign-in calls (auth.http.AuthApi): the image code (a picture of digits; the code is kept
 * like an SMS code under "captcha:SCENE", so Store.sentSmsCode gives it to tests), the two-step check of the "next"
 * button (step 1 asks for the image code, step 2 then sends the SMS code or signs in with the password), sign-in by
 * phone and SMS code, binding a phone or a third-party account, and the code check of a risky account.
 */
public class JinnangAuthEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::captcha, "/qyer/user/captcha", "/app/user/captcha");
        server.route(this::verify, "/qyer/user/login_verify");
        server.route(this::verifyStep2, "/qyer/user/login_verify_step2");
        server.route(this::mobileLogin, "/qyer/user/mobile_login");
        server.route(this::bindPhone, "/qyer/user/bind_phone");
        server.route(this::bindSns, "/qyer/user/bind_sns");
        server.route(this::sendVerifyCode, "/qyer/user/send_verify_code");
        server.route(this::checkVerifyCode, "/qyer/user/check_verify_code");
    }

    /** A new image code of the scene: {captcha: base64 PNG}. */
    private Object captcha(Request r) throws IOException {
        String code = r.store().sendSmsCode("captcha:" + r.param("scene"));
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 8, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JSONObject data = new JSONObject();
        data.put("captcha", Base64.getEncoder().encodeToString(png.toByteArray()));
        return data;
    }

    /** Step 1: the input is checked, then the image code is asked for (mode 2). */
    private Object verify(Request r) {
        checkInput(r);
        JSONObject data = new JSONObject();
        data.put("mode", 2);
        return data;
    }

    /**
     * Step 2 with the image code of the sign-in scene: type 1 sends the SMS code ({mobile}), type 2 signs in with the
     * password.
     */
    private Object verifyStep2(Request r) {
        checkInput(r);
        if (!r.store().checkSmsCode("captcha:account_login", r.param("captcha"))) {
            throw new ApiException(ApiException.FAILED, "图形验证码错误");
        }
        String phone = phone(r.param("mobile"));
        if ("1".equals(r.param("type"))) {
            r.store().sendSmsCode(phone);
            JSONObject data = new JSONObject();
            data.put("mobile", phone);
            return data;
        }
        JSONObject user = findAccount(r.store(), r.param("mobile"));
        if (user == null || !r.param("password").equals(user.getString("password"))) {
            throw new ApiException(ApiException.WRONG_PASSWORD, "用户名或密码错误");
        }
        return session(r.store(), user);
    }

    private Object mobileLogin(Request r) {
        String phone = r.param("mobile");
        if (!r.store().checkSmsCode(phone, r.param("code"))) {
            throw new ApiException(ApiException.FAILED, "验证码错误");
        }
        JSONObject user = r.store().find("users", "mobile", phone);
        if (user == null) {
            user = new JSONObject(true);
            user.put("uid", String.valueOf(2000 + r.store().list("users").size()));
            user.put("username", "用户" + phone.substring(Math.max(phone.length() - 4, 0)));
            user.put("mobile", phone);
            user.put("nationcode", r.param("nationcode"));
            user.put("newuid", true);
            r.store().add("users", user);
        }
        return session(r.store(), user);
    }

    private Object bindPhone(Request r) {
        JSONObject user = r.user();
        String phone = phone(r.param("mobile"));
        if (!r.store().checkSmsCode(phone, r.param("code"))) {
            throw new ApiException(ApiException.FAILED, "验证码错误");
        }
        user.put("mobile", phone);
        return null;
    }

    private Object bindSns(Request r) {
        JSONObject user = r.user();
        JSONObject sns = user.getJSONObject("sns");
        if (sns == null) {
            sns = new JSONObject();
            user.put("sns", sns);
        }
        sns.put(r.param("type"), AccountEndpoints.snsUserId(r));
        return null;
    }

    /** A code to the account's phone or mail address, to verify a risky account. */
    private Object sendVerifyCode(Request r) {
        String target = target(r);
        r.store().sendSmsCode(target);
        JSONObject data = new JSONObject();
        data.put("mobile", target);
        return data;
    }

    private Object checkVerifyCode(Request r) {
        JSONObject user = r.user();
        if (!r.store().checkSmsCode(target(r), r.param("code"))) {
            throw new ApiException(ApiException.FAILED, "验证码错误");
        }
        user.put("risk", false);
        return null;
    }

    private static String target(Request r) {
        JSONObject user = r.user();
        String target = "email".equals(r.param("way")) ? user.getString("email") : user.getString("mobile");
        if (target == null || target.isEmpty()) {
            throw new ApiException(ApiException.FAILED, "email".equals(r.param("way")) ? "账号未绑定邮箱" : "账号未绑定手机");
        }
        return target;
    }

    private static void checkInput(Request r) {
        if (r.param("mobile").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "手机号/邮箱不能为空");
        }
        if ("1".equals(r.param("type")) && !phone(r.param("mobile")).matches("\\d{5,15}")) {
            throw new ApiException(ApiException.FAILED, "请输入正确的手机号");
        }
        if ("2".equals(r.param("type")) && r.param("password").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "密码不能为空");
        }
    }

    /** "86-13800000001" gives "13800000001". */
    private static String phone(String mobile) {
        return mobile.substring(mobile.indexOf('-') + 1);
    }

    private static JSONObject findAccount(Store store, String account) {
        for (JSONObject user : store.list("users")) {
            String phone = user.getString("mobile");
            if (account.equals(user.getString("username")) || account.equals(user.getString("email"))
                    || account.equals(phone) || account.equals(user.getString("nationcode") + "-" + phone)) {
                return user;
            }
        }
        return null;
    }

    /** A new session: the user's fields with the token flat and under oauth_token, and the sign-in flags. */
    static JSONObject session(Store store, JSONObject user) {
        if (user.getBooleanValue("forbidden")) {
            throw new ApiException(ApiException.USER_FORBIDDEN, "该账号已被禁用");
        }
        JSONObject token = new JSONObject(true);
        token.put("access_token", store.issueToken(user));
        token.put("expires_in", AccountEndpoints.EXPIRES_IN);
        JSONObject data = AccountEndpoints.publicUser(user);
        data.putAll(token);
        data.put("oauth_token", token);
        data.put("isrisk", user.getBooleanValue("risk"));
        data.put("needphone", user.getString("mobile") == null || user.getString("mobile").isEmpty());
        data.put("newuid", user.getBooleanValue("newuid"));
        user.remove("newuid");
        return data;
    }
}
