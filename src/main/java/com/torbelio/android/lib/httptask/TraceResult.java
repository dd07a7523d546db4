package com.torbelio.android.lib.httptask;

/**
 * The trace beacon's answer: "true" or "false" switches page tracing on or off.
 */
public class TraceResult {

    private String value = "";

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
