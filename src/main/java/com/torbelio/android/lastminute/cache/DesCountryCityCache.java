package com.torbelio.android.lastminute.cache;

import com.torbelio.android.lastminute.bean.destination.DesCountryCityResult;

/**
 * The country or city page last loaded.
 */
public class DesCountryCityCache {

	private static DesCountryCityResult last;

	public static void put(DesCountryCityResult result) {
		last = result;
	}
}
