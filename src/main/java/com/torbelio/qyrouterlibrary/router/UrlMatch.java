/*
 * Keeps the registered TypePool list in insertion order and resolves a url to the first pool whose
 * rules fit it. The url is parsed once into a UrlOption. A rule fits when its scheme list contains
 * every scheme of the url, and either it has no host, or its host equals the url's host and
 * UrlRuleOption.isSame accepts the path segments and query. Registration order decides lookups;
 * the priority field plays no part here.
 */
package com.torbelio.qyrouterlibrary.router;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UrlMatch {
    private List<TypePool> mTypePool = null;


    public UrlMatch() {
        if (mTypePool == null) {
            mTypePool = new ArrayList<>();
        }
    }

    List<TypePool> getTypePool() {
        return mTypePool;
    }

    /**
     * Returns the urlType of the first fitting rule, or -1 when none fits, which includes an empty
     * pool list.
     */
    public int match(String url) {
        UrlOption urlOption = new UrlOption(url);
        for (TypePool item : mTypePool) {
            for (UrlRuleOption element : item.getUrlRuleOptions()) {

                if (element.getListScheme().containsAll(urlOption.getListScheme())) {
                    if (TextUtils.isEmpty(element.host)) {
                        return item.getUrlType();
                    } else if (element.host.equals(urlOption.host) && element.isSame(urlOption)) {
                        return item.getUrlType();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * It neither checks whether a rule fits the url nor reads tag. Over all rules in order, it
     * returns the url segment at the first wildcard index that lies inside the url's segment
     * count, else an empty string.
     */
    public String getValue(String url, String tag) {
        UrlOption urlOption = new UrlOption(url);
        for (TypePool item : mTypePool) {
            for (UrlRuleOption element : item.getUrlRuleOptions()) {
                for (int i : element.getTagIndexList()) {
                    if (i > -1 && i < urlOption.getListPath().size()) {
                        return urlOption.getListPath().get(i);
                    }
                }

            }
        }
        return "";
    }

    /**
     * 先按字段规则匹配，再按url规则匹配，匹配到第一个即回调；都未匹配时以type -1 回调
     */
    public boolean doMatch(String url, MatchListener callback) {

        // A null callback or an empty url returns false with no callback. Otherwise the callback
        // fires exactly once, either for a match or with type -1.
        if (callback == null || TextUtils.isEmpty(url)) return false;
        boolean isMatched = false;
        UrlOption urlOption = new UrlOption(url);

        // The label lets any hit leave both loops, so no later pool is tried.
        byDestNext:
        for (TypePool item : mTypePool) {
            // A pool's field rules are tried before its own url rules, but the next pool is
            // reached only after this pool's url rules fail.
            for (FieldRuleOption fieldRule : item.getFieldRuleOptions()) {
                if (fieldRule.checkHttpUrl(url)) {
                    callback.callBack(item, urlOption, null);
                    isMatched = true;
                    break byDestNext;
                }
            }
            for (UrlRuleOption element : item.getUrlRuleOptions()) {
                if (!element.getListScheme().containsAll(urlOption.getListScheme()))
                    continue;
                if (TextUtils.isEmpty(element.host)) {
                    callback.callBack(item, urlOption, null);
                    isMatched = true;
                    break byDestNext;
                } else if (element.host.equals(urlOption.host) && element.isSame(urlOption)) {
                    // A rule without wildcards passes a null value.
                    if (element.getTagIndexList().size() == 0) {
                        callback.callBack(item, urlOption, null);
                        isMatched = true;
                        break byDestNext;
                    } else {
                        // The value is the url segment at the first wildcard index that exists in
                        // the url. If none is in range, this rule is skipped and the search
                        // continues.
                        for (int i : element.getTagIndexList()) {
                            if (i > -1 && i < urlOption.getListPath().size()) {
                                callback.callBack(item, urlOption, urlOption.getListPath().get(i));
                                isMatched = true;
                                break byDestNext;
                            }
                        }
                    }
                }
            }
        }

        if (!isMatched) {
            // A fresh pool with type -1 signals no match, so the callback never receives a null
            // pool.
            callback.callBack(new TypePool(-1, "", 1), urlOption, null);
        }
        return isMatched;

    }

    /**
     * Forwards to the listener set by setMatchListener and does nothing if none is set; doMatch
     * uses its own callback argument, not this listener.
     */
    public void callMatchListener(TypePool pool, UrlOption option, String value) {
        if (mOnClickListener != null) {
            mOnClickListener.callBack(pool, option, value);
        }
    }

    private MatchListener mOnClickListener;

    public void setMatchListener(MatchListener listener) {
        mOnClickListener = listener;
    }

    /**
     * @param tag      通配符
     * @param type     对应的功能类型
     * @param msg      对应的描述，日志追踪功能类型
     * @param priority 优先级 ，如果需要提示 >3
     * @param schemes  匹配的scheme  列表
     * @param paths    匹配的  规则（host + path）
     * @param nofields 不通配的元素
     * @param field    字段规则列表
     */
    public void register(String tag, int type, String msg, int priority, List<String> schemes, List<String> paths, List<String> nofields, List<String> field) {
        // Appending means earlier registrations win in match and doMatch.
        mTypePool.add(new TypePool(type, tag, msg, priority, schemes, paths, nofields, field));
    }
}
