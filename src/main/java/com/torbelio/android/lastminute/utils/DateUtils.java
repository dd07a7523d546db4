package com.torbelio.android.lastminute.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic on the dates the order screens show.
 */
public class DateUtils {

	private static final String[] PATTERNS = {"yyyy-MM-dd"};

	/**
	 * Whole days from the first date to the second, e.g. 2017-05-01 to 2017-05-03 gives 2.
	 *
	 * @param pattern index of the date pattern; 0 is yyyy-MM-dd
	 * @throws IllegalArgumentException when a date does not follow the pattern
	 */
	public static int compareDate(String from, String to, int pattern) {
		SimpleDateFormat format = new SimpleDateFormat(PATTERNS[pattern], Locale.CHINA);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			long diff = format.parse(to).getTime() - format.parse(from).getTime();
			return (int) TimeUnit.MILLISECONDS.toDays(diff);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
