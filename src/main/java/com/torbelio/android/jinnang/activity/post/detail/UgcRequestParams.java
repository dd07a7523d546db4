/*
 * Serializable bag of string parameters, filled with chained put calls and carried in an intent to
 * the ugc detail page. copyParams merges the entries into a request map under their own names, and
 * copyParamsWithDefinedKey merges them under names wrapped in a prefix and suffix. Values live in
 * one HashMap, so putting a key again replaces its value.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：传递给ugc详情页的参数设置
 */

public class UgcRequestParams implements Serializable {

    public static final String KEY_IS_FROM_HOME_TAB = "isfromhometab";
    public static final String KEY_IS_FROM_HOME_TAGIDS = "fromhometab_tagids";
    public static final String KEY_AD_CONTENTTYPE_OP = "content_type_op";
    // for 广告类
    public static final String KEY_IS_AD = "isad";

    private HashMap<String, String> paramsMap = new HashMap<>();

    /**
     * Returns this so that puts can be chained; RequestKeys has source retention, so nothing
     * checks the key at run time.
     */
    public UgcRequestParams put(@RequestKeys String key, String value) {
        this.paramsMap.put(key, value);
        return this;
    }

    /**
     * Gives null for a key that was never put.
     */
    public String get(String key) {
        return paramsMap.get(key);
    }

    /**
     * Writes into the caller's map and returns that same map. A null target is returned unchanged,
     * and keys already present in the target are overwritten.
     */
    public Map<String, String> copyParams(Map<String, String> paramsTarget) {
        if (paramsTarget == null || paramsMap == null) {
            return paramsTarget;
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (isIgnoreWhenCopy(entry.getKey())) {
                continue;
            }
            paramsTarget.put(entry.getKey(), entry.getValue());
        }
        return paramsTarget;
    }

    public Map<String, String> copyParamsWithDefinedKey(Map<String, String> paramsTarget,
                                                        String strBeforeKey,
                                                        String strAfterKey
    ) {
        if (paramsTarget == null || paramsMap == null) {
            return paramsTarget;
        }
        // The builder is created at the first copied entry and emptied after each one, so every
        // key is built fresh. For example, prefix "p[" and suffix "]" turn isad into p[isad].
        StringBuilder sb = null;
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (isIgnoreWhenCopy(entry.getKey())) {
                continue;
            }
            if (sb == null) {
                sb = new StringBuilder();
            }
            sb.append(strBeforeKey).append(entry.getKey()).append(strAfterKey);
            paramsTarget.put(sb.toString(), entry.getValue());
            sb.delete(0, sb.length());
        }
        return paramsTarget;
    }

    private boolean isIgnoreWhenCopy(String key) {
        return false;
    }

    /**
     * Only marks put's key parameter; with SOURCE retention it does not reach the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestKeys {
    }

}
