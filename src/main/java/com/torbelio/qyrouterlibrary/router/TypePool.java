/*
 * Describes one route type: a numeric urlType, a priority, a log message and the rule lists that
 * UrlMatch walks. The long constructor turns each path entry into its own UrlRuleOption that
 * shares the scheme list, tag and nofield list. With no paths but some schemes, it adds one
 * scheme-only rule. The rule lists are created lazily by their getters, so readers never get null
 * from them.
 */
package com.torbelio.qyrouterlibrary.router;

import java.util.ArrayList;
import java.util.List;

public class TypePool {
    public int urlType;
    //优先级，默认是1，大于3时在运行过程中弹提示
    public int priority = 1;
    public List<UrlRuleOption> urlRuleOptions;
    //内容指定jsonarray 字段
    @Deprecated
    public List<FieldRuleOption> fieldRuleOptions;
    public List<String> regexRuleOptions;
    //主要用于日志追踪每种type 对应的功能
    public String msg = "";

    public TypePool(int urlType, String msg, int proprity) {
        this.urlType = urlType;
        this.priority = proprity;
        this.msg = msg;
    }

    public TypePool(int urlType, String tag, String msg, int priority, List<String> scheme, List<String> paths, List<String> noField, List<String> field) {
        this.urlType = urlType;
        this.priority = priority;
        this.msg = msg;
        if (paths != null && paths.size() > 0) {
            for (String item : paths) {
                getUrlRuleOptions().add(new UrlRuleOption(scheme, item, tag, noField));
            }

        } else if (scheme != null && scheme.size() > 0) {
            // An empty path leaves the rule without a host, and UrlMatch accepts such a rule for
            // any url whose scheme is in the list.
            getUrlRuleOptions().add(new UrlRuleOption(scheme, "", "", noField));
        }

        if (field != null && field.size() > 0) {
            // All field entries go into a single FieldRuleOption, so a url containing any one of
            // them matches this pool.
            getFieldRuleOptions().add(new FieldRuleOption(field));
        }
    }

    public int getUrlType() {
        return urlType;
    }

    public boolean isThirdApp() {
        // Only types above 10000 count; 10000 itself does not.
        return getUrlType() > 10000;
    }


    public boolean isQyerApps() {
        // Both bounds are exclusive, so only types 991 to 999 qualify.
        return getUrlType() < 1000 && getUrlType() > 990;
    }

    /**
     * 根据优先级判断是否显示toast
     */
    public boolean isShowTips() {
        return priority > 3;
    }

    public String getMsg() {
        return msg;
    }

    public void setUrlType(int type) {
        this.urlType = type;
    }


    public List<UrlRuleOption> getUrlRuleOptions() {
        if (urlRuleOptions == null)
            return urlRuleOptions = new ArrayList<>();
        return urlRuleOptions;
    }

    /**
     * deprecated 由paths 列表通配
     */
    @Deprecated
    public List<FieldRuleOption> getFieldRuleOptions() {
        if (fieldRuleOptions == null)
            return fieldRuleOptions = new ArrayList<>();
        return fieldRuleOptions;
    }
}
