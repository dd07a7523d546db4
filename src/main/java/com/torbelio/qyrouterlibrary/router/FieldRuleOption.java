/*
 * Holds a list of url fragments and reports whether a url contains any of them. Both constructors
 * start from a null list, so each creates a fresh ArrayList before adding.
 */
package com.torbelio.qyrouterlibrary.router;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FieldRuleOption {
    public String tag = "";

    public List<String> matchUrls;

    public FieldRuleOption(String matchUrl) {
        if (matchUrls == null) {
            matchUrls = new ArrayList<>();
        }
        matchUrls.add(matchUrl);
    }

    public FieldRuleOption(List<String> matchUrls) {
        if (this.matchUrls == null) {
            this.matchUrls = new ArrayList<>();
        }
        this.matchUrls.addAll(matchUrls);
    }

    public boolean checkHttpUrl(String url) {
        if (TextUtils.isEmpty(url) || matchUrls == null || matchUrls.size() == 0) {
            return false;
        }

        for (String host : matchUrls) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }
}
