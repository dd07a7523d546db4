/*
 * Shares pixel sizes as interface constants, which are computed once, when the interface is first
 * initialized, from the device's screen size and its 1dp size. Each dp constant is an integer
 * multiple of DP_1_PX; for example, with DP_1_PX at 3 the title bar is 56 × 3 = 168px.
 */
package com.torbelio.android.lastminute.utils;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;

public interface QaDimenConstant {
	/** 屏幕宽度px **/
	final int	SCREEN_WIDTH		= DeviceUtil.getScreenWidth();
	/** 屏幕高度px **/
	final int	SCREEN_HEIGHT		= DeviceUtil.getScreenHeight();

	/** 1dp对应大小 **/
	final int	DP_1_PX				= DensityUtil.dip2px(1.0F);

	/** titlebar高度 = 56dp **/
	final int	TITLE_BAR_HEIGHT	= 56 * DP_1_PX;

	/** 16dp **/
	final int	DP_16_PX			= 16 * DP_1_PX;
	/** 20dp **/
	final int	DP_20_PX			= 20 * DP_1_PX;
	/** 30dp **/
	final int	DP_30_PX			= 30 * DP_1_PX;
	/** 40dp **/
	final int	DP_40_PX			= 40 * DP_1_PX;
	/** 60dp **/
	final int	DP_60_PX			= 60 * DP_1_PX;
	/** 80dp **/
	final int	DP_80_PX			= 80 * DP_1_PX;


	/** 66dp **/
	final int	DP_66_PX			= 66 * DP_1_PX;

	/** 10dp **/
	final int	DP_10_PX			= 10 * DP_1_PX;


}
