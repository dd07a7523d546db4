package com.torbelio.analytics.bean;

import java.util.Map;

/**
 * One recorded event: its key, its values, the page (dpl) it happened on and when, in milliseconds.
 */
public class Page {

    public String key;
    public Map<String, Object> params;
    public String dpl;
    public long time;

    public Page() {
    }

    public Page(String key, Map<String, Object> params, String dpl, long time) {
        this.key = key;
        this.params = params;
        this.dpl = dpl;
        this.time = time;
    }
}
