/*
 * Parses Alipay's answer text into its resultStatus and result values by splitting on semicolons
 * and reading each key={value} part. The memo and any unknown keys are ignored. Both fields stay
 * empty strings when raw is null or a part is missing.
 */
package com.torbelio.android.lastminute.alipay;

/**
 * Alipay's answer to a payment, read from its text form "resultStatus={9000};memo={...};result={...}".
 */
public class Result {

	private String resultStatus = "";
	private String result = "";

	public Result(String raw) {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			int eq = part.indexOf("={");
			if (eq < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, eq);
			String value = part.substring(eq + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
