/*
 * Fixed set of POI categories, each pairing a display title with an id string exposed as public
 * final fields.
 */
package com.torbelio.android.jinnang.activity.dest;

public enum PoiCategory {

    VIEW("景点玩乐", "151"),
    FOOD("美食", "78"),
    GUIDE("城市指南", ""),
    SHOPPING("购物", "147"),
    FUN("休闲娱乐", "152");

    public final String title;
    public final String id;

    PoiCategory(String title, String id) {
        this.title = title;
        this.id = id;
    }

}
