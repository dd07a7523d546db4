package com.torbelio.payment.bean;

import java.util.Map;

/**
 * Alipay's answer to a payment: its result status ("9000" paid, "6001" cancelled, "6002" no network, else failed).
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> answer) {
        String status = answer == null ? null : answer.get("resultStatus");
        resultStatus = status == null ? "" : status;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
