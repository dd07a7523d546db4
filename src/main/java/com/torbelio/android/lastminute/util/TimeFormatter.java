package com.torbelio.android.lastminute.util;

public class TimeFormatter {

	/** Whole seconds in the given milliseconds, e.g. 3050 gives 3. */
	public static long formatSeconds(long millis) {
		return millis / 1000;
	}
}
