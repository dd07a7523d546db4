package com.torbelio.payment;

/**
 * The current payment's user and token, read back by the order check and the pay-info decoding.
 */
public class ParamsConfig {

    private static final ParamsConfig INSTANCE = new ParamsConfig();

    public String oauth_token   = "";
    public String track_user_id = "";
    public String client_secret = System.getProperty("payment.client.secret", "");

    public static ParamsConfig getInstance() {
        return INSTANCE;
    }
}
