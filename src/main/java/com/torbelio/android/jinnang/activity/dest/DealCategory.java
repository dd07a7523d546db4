package com.torbelio.android.jinnang.activity.dest;

/**
 * The kinds of deals a destination page offers, each with its display title and the category id(s) the deal
 * list is filtered by (the deal blocks' stgid).
 */
public enum DealCategory {

    PLAN("机票", "1"),
    RECOMMEND_FUN("当地游", "4"),
    VIEW("门票", "5"),
    VISA("签证", "6"),
    TOPIC("专题", "7"),
    WIFI("WiFi电话卡", "8"),
    INSURANCE("保险", "9");

    public final String title;
    public final String ids;

    DealCategory(String title, String ids) {
        this.title = title;
        this.ids = ids;
    }
}
