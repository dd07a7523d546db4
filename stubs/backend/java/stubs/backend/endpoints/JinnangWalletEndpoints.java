package stubs.backend.endpoints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import stubs.backend.ApiException;
import stubs.backend.BackendServer;
import stubs.backend.Endpoints;
import stubs.backend.Request;

/**
 * Stand-in for the jinnang wallet's calls (data: jinnang-wallet.json): the signed-in user's balance with its recent
 * entries, the withdrawal settings, the entries page by page, the identity on file, the WeChat account withdrawals go
 * to, and a withdrawal (its amount and the server's time sent Base64-encoded JSON), which lowers the balance and is
 * logged.
 */
public class JinnangWalletEndpoints implements Endpoints {

    @Override
    public void register(BackendServer server) {
        server.route(this::detail, "/qyer/wallet/detail");
        server.route(this::config, "/qyer/wallet/config");
        server.route(r -> r.page(logs(r), 10), "/qyer/wallet/log");
        server.route(this::upidentity, "/qyer/wallet/upidentity");
        server.route(this::wxauthStatus, "/qyer/wallet/wxauth_status");
        server.route(this::wxauth, "/qyer/wallet/wxauth");
        server.route(this::draw, "/qyer/wallet/draw");
    }

    /** The user's wallet, an empty one made on first use. */
    private JSONObject wallet(Request r) {
        String uid = r.user().getString("uid");
        JSONObject wallet = r.store().byId("wallets", uid);
        if (wallet == null) {
            wallet = new JSONObject(true);
            wallet.put("id", uid);
            wallet.put("remain", 0);
            wallet.put("draw_count_left", 3);
            wallet.put("drawn_today", 0);
            r.store().add("wallets", wallet);
        }
        return wallet;
    }

    /** The user's entries, newest first. */
    private List<JSONObject> logs(Request r) {
        String uid = r.user().getString("uid");
        List<JSONObject> logs = new ArrayList<>();
        for (JSONObject log : r.store().list("wallet_logs")) {
            if (uid.equals(log.getString("uid"))) {
                logs.add(0, log);
            }
        }
        return logs;
    }

    private Object detail(Request r) {
        JSONObject wallet = wallet(r);
        JSONObject settings = r.store().object("wallet_settings");
        BigDecimal remain = wallet.getBigDecimal("remain");
        JSONObject detail = new JSONObject(true);
        detail.put("remain", remain.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
        detail.put("remainDouble", remain.doubleValue());
        detail.put("draw_count_left", wallet.getIntValue("draw_count_left"));
        detail.put("showWithDraw", wallet.getDoubleValue("drawn_today") < settings.getDoubleValue("day_limit"));
        detail.put("idsEmpty", wallet.get("identityinfo") == null);
        detail.put("identityinfo", wallet.get("identityinfo"));
        List<JSONObject> logs = logs(r);
        detail.put("wallet_activity", logs.subList(0, Math.min(5, logs.size())));
        return detail;
    }

    private Object config(Request r) {
        JSONObject settings = r.store().object("wallet_settings");
        JSONObject config = new JSONObject(true);
        config.put("draw_range", settings.get("draw_range"));
        JSONObject warn = new JSONObject();
        warn.put("content", settings.getString("draw_warn"));
        config.put("draw_warn", warn);
        config.put("identityinfo", wallet(r).get("identityinfo"));
        return config;
    }

    private Object upidentity(Request r) {
        if (r.param("identity").isEmpty() || r.param("realname").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "身份信息不可以为空");
        }
        JSONObject identity = new JSONObject(true);
        identity.put("realname", r.param("realname"));
        identity.put("identity", r.param("identity"));
        wallet(r).put("identityinfo", identity);
        return null;
    }

    private Object wxauthStatus(Request r) {
        Object auth = wallet(r).get("wxauth");
        if (auth == null) {
            throw new ApiException(ApiException.FAILED, "未绑定微信");
        }
        return auth;
    }

    private Object wxauth(Request r) {
        if (r.param("openid").isEmpty()) {
            throw new ApiException(ApiException.FAILED, "微信授权失败");
        }
        JSONObject auth = new JSONObject(true);
        auth.put("nickname", r.param("nickname"));
        auth.put("headimgurl", r.param("avatar"));
        auth.put("openid", r.param("openid"));
        JSONObject wallet = wallet(r);
        wallet.put("wxauth", auth);
        if (!r.param("identity").isEmpty()) {
            upidentity(r);
        }
        return null;
    }

    private Object draw(Request r) {
        JSONObject wallet = wallet(r);
        JSONObject sent;
        try {
            sent = JSON.parseObject(new String(Base64.getDecoder().decode(r.param("data")), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.FAILED, "参数错误");
        }
        String amountText = null;
        for (String key : sent.keySet()) {
            if (!"t".equals(key)) {
                amountText = sent.getString(key);
            }
        }
        BigDecimal amount = amountText == null ? BigDecimal.ZERO : new BigDecimal(amountText);
        BigDecimal remain = wallet.getBigDecimal("remain");
        if (amount.signum() <= 0 || amount.compareTo(remain) > 0) {
            throw new ApiException(ApiException.FAILED, "余额不足");
        }
        if (wallet.getIntValue("draw_count_left") <= 0) {
            throw new ApiException(ApiException.FAILED, "今日提现次数已超");
        }
        if (wallet.get("wxauth") == null || wallet.get("identityinfo") == null) {
            throw new ApiException(ApiException.FAILED, "请先绑定微信和身份信息");
        }
        wallet.put("remain", remain.subtract(amount));
        wallet.put("draw_count_left", wallet.getIntValue("draw_count_left") - 1);
        wallet.put("drawn_today", wallet.getBigDecimal("drawn_today").add(amount));
        JSONObject log = new JSONObject(true);
        log.put("id", String.valueOf(r.store().nextId("wallet_logs")));
        log.put("uid", wallet.getString("id"));
        log.put("title", "提现到微信");
        log.put("money", -amount.intValue());
        log.put("moneyStr", "-" + amount.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());
        log.put("submittime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        r.store().add("wallet_logs", log);
        return log;
    }
}
