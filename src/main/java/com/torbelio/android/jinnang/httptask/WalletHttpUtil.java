package com.torbelio.android.jinnang.httptask;

import com.torbelio.android.jinnang.QaApplication;

import java.util.Map;

/**
 * Parameters of the wallet screens, all for the signed-in user: balance and settings, the log, the identity check,
 * the WeChat account that withdrawals go to, and a withdrawal.
 */
public class WalletHttpUtil extends BaseHtpUtil {

    public static Map<String, String> getWalletDetail() {
        return user();
    }

    public static Map<String, String> getWalletLog(int page, int count) {
        Map<String, String> params = user();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    public static Map<String, String> upidentity(String identity, String realname) {
        Map<String, String> params = user();
        params.put("identity", identity);
        params.put("realname", realname);
        return params;
    }

    public static Map<String, String> getWallet2WxAuth(String nickname, String realname, String identity, String avatar, String openid) {
        Map<String, String> params = upidentity(identity, realname);
        params.put("nickname", nickname);
        params.put("avatar", avatar);
        params.put("openid", openid);
        return params;
    }

    /** A withdrawal: its amount and the server's time, as the wallet's settings page encodes them. */
    public static Map<String, String> getWalletDraw(String data) {
        Map<String, String> params = user();
        params.put("data", data);
        return params;
    }

    private static Map<String, String> user() {
        Map<String, String> params = getBaseParams();
        params.put("oauth_token", QaApplication.getUserManager().getUserToken());
        return params;
    }
}
