package com.rentalor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 2018-05-01 */
	public static String getSimpleTypeText(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	/** 2018-05-01 */
	public static String getSimpleTime(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	/** 05月01日 */
	public static String getSimpleTypeChineseText(long millis) {
		return format("MM月dd日", millis);
	}

	/** 2018.05.01 */
	public static String getSimpleDataText(long millis) {
		return format("yyyy.MM.dd", millis);
	}

	/** 5月1日 */
	public static String getFormatMonthDay2(long millis) {
		return format("M月d日", millis);
	}

	/** 05月01日 周二 */
	public static String getFormatMonthWeek(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return format("MM月dd日", millis) + " " + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 2018-05-01 12:30:00 */
	public static String getDetailTime(long millis) {
		return format("yyyy-MM-dd HH:mm:ss", millis);
	}

	/** Today's times as 12:30, earlier ones as 05-01 12:30. */
	public static String getFormatTime(long millis) {
		if (getSimpleTime(millis).equals(getSimpleTime(System.currentTimeMillis()))) {
			return format("HH:mm", millis);
		}
		return format("MM-dd HH:mm", millis);
	}

	public static String getFormatTime(long millis, SimpleDateFormat format) {
		return format.format(new Date(millis));
	}

	/** A number in text, 0 when it is none. */
	public static long convertStringToLong(String text) {
		return NumberUtil.parseLong(text, 0L);
	}

	/**
	 * Days from the first date to the second (both yyyy-MM-dd), plus the offset; 0 when a date does not parse.
	 */
	public static int compareDate(String start, String end, int offset) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			long days = (format.parse(end).getTime() - format.parse(start).getTime()) / DAY;
			return (int) days + offset;
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	/** A time row goes between two chat messages more than 15 minutes apart. */
	public static boolean isAddSysTime(long time, long lastTime) {
		return time - lastTime > 15 * MINUTE;
	}

	/** A countdown: 2天3小时4分 (the days only when there are any). */
	public static String translateTimeMills(long millis) {
		if (millis < 0) {
			millis = 0;
		}
		long days = millis / DAY;
		long hours = millis % DAY / HOUR;
		long minutes = millis % HOUR / MINUTE;
		return (days > 0 ? days + "天" : "") + hours + "小时" + minutes + "分";
	}
}
