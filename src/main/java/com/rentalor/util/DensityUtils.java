/*
 * Every method forwards to DensityUtil, so the four dp-to-pixel names give the same rounded result
 * and pxToDp matches px2dip.
 */
package com.rentalor.util;

public class DensityUtils {

	public static int dip2px(float dip) {
		return DensityUtil.dip2px(dip);
	}

	public static int dp2px(float dip) {
		return DensityUtil.dip2px(dip);
	}

	public static int dpToPx(float dip) {
		return DensityUtil.dip2px(dip);
	}

	public static int dipToPx(float dip) {
		return DensityUtil.dip2px(dip);
	}

	public static int pxToDp(float px) {
		return DensityUtil.px2dip(px);
	}
}
