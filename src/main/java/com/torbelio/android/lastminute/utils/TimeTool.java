/*
 * Converts millisecond spans and timestamps into text and remaining-time values. getDifference
 * splits a span into days, hours, minutes and seconds by repeated division. It then writes total
 * hours, zero-padded minutes and seconds with Chinese unit labels, and wraps each number in em
 * tags when fix is 0. The other helpers reformat date strings with SimpleDateFormat and compute
 * how many milliseconds remain until a deadline given in seconds.
 */
package com.torbelio.android.lastminute.utils;

import android.text.TextUtils;

import com.torbelio.android.lastminute.Consts;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTool {
	/**
	 * Years are fixed at 365 days and months at 30 days. The long literal 1000l keeps these
	 * products from overflowing int, since a year is about 31.5 billion ms.
	 */
	private static final long yearLevelValue = 1000l * 60 * 60 * 24 * 365;
	private static final long monthLevelValue = 1000l * 60 * 60 * 24 * 30;
	private static final long dayLevelValue = 1000l * 60 * 60 * 24;
	private static final long hourLevelValue = 1000l * 60 * 60;
	private static final long minuteLevelValue = 1000l * 60;
	private static final long secondLevelValue = 1000l;

	public static String getDifference(long nowTime, long targetTime) {
		// Passing fix as -1 selects the branch without markup; a target in the past gives a
		// negative span.
		return getDifference(targetTime - nowTime,-1);
	}
	
	public static String getDifference(long date, final int fix) {
		String value = "";
		int day = TimeTool.getDay(date);
		// Each unit is taken from what is left after the larger units are subtracted. For example,
		// 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5 seconds.
		int hour = TimeTool.getHour(date - day*dayLevelValue);
		int minute = TimeTool.getMinute(date - day*dayLevelValue - hour*hourLevelValue);
		int second = TimeTool.getSecond(date - day*dayLevelValue - hour*hourLevelValue - minute*minuteLevelValue);
		
		if (fix == 0) {


			// Hours are recomputed from the whole span, so days fold into hours: 90,000,000 ms
			// shows 25 hours, not 1 day and 1 hour. Minutes and seconds still come from the
			// remainders above.
			hour = TimeTool.getHour(date);
			if (hour != 0) {
				// Caps the hours shown at 9999, so that number never exceeds four digits.
				if (hour > 9999)

					hour = 9999;
				// A zero hour part is left out, but minutes and seconds always appear, padded to
				// two digits. For example, 65,000 ms gives 01分05秒.
				value += "<em>" + hour + "</em>小时";
			}

			if (minute != 0) {
				if (minute < 10) {
					value += "<em>0" + minute + "</em>分";
				} else {

					value += "<em>" + minute + "</em>分";
				}
			} else {
				value += "<em>00</em>分";
			}
			if (second != 0) {
				if (second < 10) {
					value += "<em>0" + second + "</em>秒";
				} else {
					value += "<em>" + second + "</em>秒";
				}
			} else {
				value += "<em>00</em>秒";
			}
		} else {

			// Any fix other than 0 gives the same layout, but without em tags and without the 9999
			// cap.
			hour = TimeTool.getHour(date);
			if (hour != 0) {

				value += hour + "小时";
			}

			if (minute != 0) {
				if (minute < 10) {
					value += "0" + minute + "分";
				} else {

					value += minute + "分";
				}
			} else {
				value += "00分";
			}
			if (second != 0) {
				if (second < 10) {
					value += "0" + second + "秒";
				} else {
					value += second + "秒";
				}
			} else {
				value += "00秒";
			}
		}
		return value;
	}

	/**
	 * 获取两时间差距，到分钟
	 * 
	 * @param date
	 */
	public static String getDifferenceMinute(long date) {
		String value = "";
		// Counts whole minutes of the full span with no hour split, so 5,400,000 ms gives 90m; a
		// span under one minute gives an empty string.
		int minute = TimeTool.getMinute(date);

		if (minute != 0) {
			value += minute + "m";
		}
		return value;
	}

	/**
	 * 毫秒值换算成年数，按一年365天算
	 * 
	 * @param date
	 */
	public static int getYear(final long date) {
		return (int) (date / yearLevelValue);
	}

	/**
	 * 毫秒值换算成月数，按一个月30天算
	 * 
	 * @param date
	 */
	public static int getMonth(final long date) {
		return (int) (date / monthLevelValue);
	}

	public static int getDay(final long date) {
		return (int) (date / dayLevelValue);
	}

	public static int getHour(final long date) {
		return (int) (date / hourLevelValue);
	}

	public static int getMinute(final long date) {
		return (int) (date / minuteLevelValue);
	}

	public static int getSecond(final long date) {
		return (int) (date / secondLevelValue);
	}

	public static void main(final String[] a) {// test
		// 1,309,818,999 ms is 15 days plus 3 hours, which is 363 hours in total, with 50 minutes
		// and 18 seconds left over, so this prints 363小时50分18秒.
		System.out.println(TimeTool.getDifference(1309818999L,1));
	}
	
	/**
	 * 时间戳转换成日期格式字符串
	 */

	public static String TimeStamp2Date(final String timestampString, final String formats) {

		// The input is in seconds, and multiplying by 1000 gives the milliseconds that Date
		// expects. A non-numeric string throws NumberFormatException; the result uses the default
		// time zone.
		Long timestamp = Long.parseLong(timestampString) * 1000;

		String date = new SimpleDateFormat(formats).format(new Date(timestamp));

		return date;

		}

	/**
	 * 用途：时间格式转化
	 * 
	 * @param date 需要转化的时间字符串
	 * @param oldPattern 原时间格式
	 * @param newPattern 新时间格式
	 */
	public static String TimePattern(final String date, final String oldPattern, final String newPattern) {
		// A null argument, or a date that does not parse with oldPattern, returns an empty string
		// instead of throwing.
		if (date != null && oldPattern != null && newPattern != null) {
			SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern);
			SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern);
			Date d = null;
			try {
				d = sdf1.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			return sdf2.format(d);
		}
		else {
			return "";
		}
	}
	
	/**
	 * 获取失效时间差
	 * 
	 * @param times
	 */
	public static long getTimes(final String times) {
		long time_now = System.currentTimeMillis();
		// times is in seconds and is converted to ms before the current time and Consts.st_time
		// are subtracted. The result is negative once that moment has passed, or when times is
		// empty or null.
		return ((TextUtils.isEmpty(times) ? 0 : Long.valueOf(times)) * 1000) - time_now - 0 - Consts.st_time;
	}
	
	public static long getTimeToPayBalance(final String lastalipaydatetime, final String ServerTime) {
		long time_now;
		// When the server time is supplied in seconds, it is used instead of the device clock, so
		// the device's clock setting has no effect. For example, a deadline of 1000 s and a server
		// time of 400 s give 600,000 ms.
		if (TextUtils.isEmpty(ServerTime)) {
			time_now = System.currentTimeMillis();
		} else {
			time_now = Long.parseLong(ServerTime) * 1000;
		}

		// lastalipaydatetime must be a numeric string in seconds; an empty or null value throws
		// NumberFormatException, and a past deadline gives a negative result.
		return Long.parseLong(lastalipaydatetime) * 1000 - time_now;
	}

}
