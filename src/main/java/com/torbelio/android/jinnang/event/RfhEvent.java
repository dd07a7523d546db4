package com.torbelio.android.jinnang.event;

/**
 * Asks the lists of one kind to reload after a change elsewhere.
 */
public class RfhEvent {

    public static final int REF_ARTICLE = 1;
    public static final int REF_USERPARTNER = 2;
    public static final int REF_USER_COLLECT_ZL = 3;
    public static final int REF_USER_ZL_ORDER = 4;

    private final int type;

    public RfhEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
