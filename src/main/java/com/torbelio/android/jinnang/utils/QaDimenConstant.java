/*
 * Shared sizes as interface constants: the screen width and pixel values converted from dp, all
 * computed once when the interface is first initialised.
 */
package com.torbelio.android.jinnang.utils;

public interface QaDimenConstant {

    /** title bar 高度 */
    public static final int TITLE_BAR_HEIGHT = 56;

    /** 屏幕宽度px */
    int SCREEN_WIDTH = com.rentalor.util.DeviceUtil.getScreenWidth();

    /** 1dp对应大小 */
    int DP_1_PX = com.rentalor.util.DensityUtil.dip2px(1.0F);
    int DP_10_PX = com.rentalor.util.DensityUtil.dip2px(10.0F);
    int DP_15_PX = com.rentalor.util.DensityUtil.dip2px(15.0F);
    int DP_20_PX = com.rentalor.util.DensityUtil.dip2px(20.0F);
    int DP_30_PX = com.rentalor.util.DensityUtil.dip2px(30.0F);
    int DP_40_PX = com.rentalor.util.DensityUtil.dip2px(40.0F);
    int DP_86_PX = com.rentalor.util.DensityUtil.dip2px(86.0F);
    int DP_154_PX = com.rentalor.util.DensityUtil.dip2px(154.0F);

    /**
     * This and the fields below scale the already integer 1dp value, so any rounding in it is
     * multiplied, here by 9.
     */
    int DP_9_PX = 9 * DP_1_PX;

    int DP_12_PX = 12 * DP_1_PX;

    int DP_16_PX = 16 * DP_1_PX;

    int DP_60_PX = 60 * DP_1_PX;

}
