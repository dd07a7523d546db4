package com.torbelio.android.lastminute.adapter.config;

import com.rentalor.util.DensityUtil;

/**
 * Sizes of the destination pages' headers, in px.
 */
public class ItemLayoutConfig {
	/** The header cover; the title bar is opaque once this much is scrolled. */
	public static final int height = DensityUtil.dip2px(200);
}
