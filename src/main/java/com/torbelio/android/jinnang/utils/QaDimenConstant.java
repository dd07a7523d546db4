package com.torbelio.android.jinnang.utils;

/**
 * A plain int shared by implementing classes; no unit conversion is applied here.
 */
public interface QaDimenConstant {

    /** title bar 高度 */
    public static final int TITLE_BAR_HEIGHT = 56;

}
