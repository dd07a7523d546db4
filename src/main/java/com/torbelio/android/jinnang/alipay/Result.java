package com.torbelio.android.jinnang.alipay;

import java.util.Map;

/**
 * The answer of the Alipay client to a payment: its status code (9000 paid, 6001 cancelled, 6002 no network...),
 * its result text and memo.
 */
public class Result {

    private final String resultStatus;
    private final String result;
    private final String memo;

    public Result(Map<String, String> answer) {
        resultStatus = answer == null ? null : answer.get("resultStatus");
        result = answer == null ? null : answer.get("result");
        memo = answer == null ? null : answer.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
