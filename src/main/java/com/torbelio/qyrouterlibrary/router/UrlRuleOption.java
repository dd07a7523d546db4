/*
 * A single rule pattern built from schemes and a host-plus-path string, which UrlMatch checks
 * against parsed urls. Segments containing the tag string are wildcards, and their indices are
 * collected once at construction. isSame compares equal-length segment lists position by position.
 * A differing segment passes only at a wildcard index, and only if the url segment keeps the
 * wildcard's prefix. Afterwards the rule's query pairs must all be present in the url.
 */
package com.torbelio.qyrouterlibrary.router;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UrlRuleOption extends UrlOption {


    public String tag = "";
    public List<Integer> tagIndexList;
    public List<String> noFieldLists;


    /**
     * @param scheme scheme 数组
     * @param path   ulrPath: host;path
     * @param tag    通配符
     * @param nofield 不通配的元素
     */
    public UrlRuleOption(List<String> scheme, String path, String tag, List<String> nofield) {
        super(scheme, path);
        this.tag = tag;
        // Runs after super so the rule's segments exist. It always creates tagIndexList, even for
        // an empty tag, so getTagIndexList never returns null for a built rule.
        getParamsIndex();
        if (nofield != null && nofield.size() > 0) {
            getNofields().addAll(nofield);
        }

    }


    public List<String> getNofields() {
        if (noFieldLists == null)
            noFieldLists = new ArrayList<>();
        return noFieldLists;
    }

    public List<Integer> getTagIndexList() {
        return tagIndexList;
    }

    public boolean isSame(UrlOption option) {
        // Unequal segment counts fail at once, so each wildcard stands for exactly one segment,
        // and a url with no segments never matches.
        if (option.getListPath().size() == 0 || option.getListPath().size() != getListPath().size()) {
            return false;
        }
        boolean isSame = true;
        byIsSame:
        for (int i = 0; i < option.getListPath().size(); i++) {
            if (i >= getListPath().size()) {
                isSame = false;
                break;
            }
            String value = getListPath().get(i);
            if (!option.getListPath().get(i).equals(value)) {
                // A url segment listed in nofield cannot fill a wildcard, and a rule without
                // wildcards fails on any difference.
                if ((noFieldLists != null && noFieldLists.contains(option.getListPath().get(i))) || tagIndexList.isEmpty()) {
                    isSame = false;
                    break;
                } else {
                    //value 包含通配符，当前位置须是通配位置且前缀相符
                    for (int index : tagIndexList) {
                        // Wildcards at other indexes are skipped; a differing segment fails only
                        // if the current index is not a wildcard segment.
                        if (index != i) {
                            if (tagIndexList.contains(i)) {
                                continue;
                            }
                            isSame = false;
                            break byIsSame;
                        }

                        // With tag "*" and rule segment "thread-*", head and sub are both
                        // "thread-", so "thread-2305338-1" passes and "forum-1" fails. head
                        // removes every tag occurrence, while sub keeps only the text before the
                        // first one.
                        String head = value.replace(tag, "");
                        String sub = value.substring(0, value.indexOf(tag));
                        String repreStr = value.substring(value.indexOf(tag), value.length());
                        if (!(option.getListPath().get(i).startsWith(head) || option.getListPath().get(i).startsWith(sub))) {
                            isSame = false;
                            break byIsSame;
                        }
                    }
                }

            }

        }

        // The rule's query parameters are compared by name and value. For a rule with "?type=1", the
        // url needs the parameter type with the value "1".
        if (isSame && queryNames != null && queryNames.size() > 0) {
            isSame = option.getQueryMap().entrySet().containsAll(getQueryMap().entrySet());
        }
        return isSame;

    }


    /**
     * Rule "bbs/thread-*.html" with tag "*" has host "bbs" and segments [thread-*.html], giving
     * indices [0]. Any segment whose text contains tag counts.
     */
    private List<Integer> getParamsIndex() {

        if (tagIndexList == null)
            tagIndexList = new ArrayList<>();

        if (!TextUtils.isEmpty(tag)) {
            for (int i = 0; i < getListPath().size(); i++) {
                if (getListPath().get(i).contains(tag)) {
                    tagIndexList.add(i);

                }
            }

        }
        return tagIndexList;
    }

    /**
     * This static helper ignores the rule's own fields and returns true when url contains any of
     * hosts as a substring.
     */
    public static boolean checkHttpUrl(String url, String... hosts) {
        if (TextUtils.isEmpty(url) || hosts == null || hosts.length == 0) {
            return false;
        }

        for (String item : hosts) {
            if (url.contains(item)) {
                return true;
            }
        }
        return false;
    }


}
