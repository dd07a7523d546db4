/*
 * Millisecond arithmetic for deal countdowns. Timestamp strings are taken as seconds since the
 * epoch and multiplied by 1000, and the device clock comes from System.currentTimeMillis.
 * getDifference splits a millisecond period into days, hours, minutes and seconds and renders a
 * Chinese label, with some numbers wrapped in em tags.
 */
package com.torbelio.android.lastminute.utils;

import android.text.TextUtils;

public class DealTimeUtil {


    /**
     * Unit sizes in milliseconds; the casts make the multiplication run in long arithmetic.
     */
    private static final long dayLevelValue = (long) 60 * 60 * 24 * 1000;
    private static final long hourLevelValue = (long) 60 * 60 * 1000;
    private static final long minuteLevelValue = (long) 60 * 1000;
    private static final long secondLevelValue = 1000;
    /**
     * A margin subtracted from the payment countdowns; at zero it changes no result.
     */
    private static final long SAFE_TIME_FOR_ALIPAY = (long) 0;


    public static long getServerTimeDiff(String ntp) {
        // Positive when the server is ahead, e.g. ntp "1000" with the device at 999500 ms gives
        // 500. Non-numeric input throws NumberFormatException.
        return Long.parseLong(ntp) * 1000 - System.currentTimeMillis();
    }

    /**
     * @param nowTime    毫秒
     * @param targetTime 毫秒
     * @return
     */
    public static String getDifference(long nowTime, long targetTime) {
        // Type -1 selects the else branch, which wraps only the day count in em tags.
        return getDifference(targetTime - nowTime, -1);
    }

    /**
     * 计算时间差，并且添加html标签。
     *
     * @param period
     * @param type   类型，用于区分显示效果
     */
    public static String getDifference(long period, int type) {
        String strDifference = "";
        // Each unit comes from what remains after the larger units. Example: 90061000 ms gives day
        // 1, then 3661000 gives hour 1, 61000 gives minute 1 and 1000 gives second 1; with type 0
        // this renders "<em>1</em>天<em>1</em>小时<em>01</em>分<em>01</em>秒".
        int day = getDay(period);
        int hour = getHour(period - day * dayLevelValue);
        int minute = getMinute(period - day * dayLevelValue - hour * hourLevelValue);
        int second = getSecond(period - day * dayLevelValue - hour * hourLevelValue - minute * minuteLevelValue);
        if (type == 0) {
            // Zero days and zero hours are left out, while minutes and seconds always appear,
            // padded to two digits.
            if (day != 0) {
                strDifference += "<em>" + day + "</em>天";
            }
            if (hour != 0) {
                if (hour > 9999) {
                    hour = 9999;
                }
                strDifference += "<em>" + hour + "</em>小时";
            }
            if (minute != 0) {
                if (minute < 10) {
                    strDifference += "<em>0" + minute + "</em>分";
                } else {
                    strDifference += "<em>" + minute + "</em>分";
                }
            } else {
                strDifference += "<em>00</em>分";
            }
            if (second != 0) {
                if (second < 10) {
                    strDifference += "<em>0" + second + "</em>秒";
                } else {
                    strDifference += "<em>" + second + "</em>秒";
                }
            } else {
                strDifference += "<em>00</em>秒";
            }
        } else {
            if (day != 0) {
                strDifference += "<em>" + day + "</em>天";
            }
            if (hour != 0) {
                strDifference += hour + "小时";
            }
            if (minute != 0) {
                if (minute < 10) {
                    strDifference += "0" + minute + "分";
                } else {
                    strDifference += minute + "分";
                }
            } else {
                strDifference += "00分";
            }
            if (second != 0) {
                if (second < 10) {
                    strDifference += "0" + second + "秒";
                } else {
                    strDifference += second + "秒";
                }
            } else {
                strDifference += "00秒";
            }
        }
        return strDifference;
    }

    public static int getDay(long period) {
        // Integer division truncates, e.g. 172799999 ms is 1 day.
        return (int) (period / dayLevelValue);
    }

    public static int getHour(long period) {
        return (int) (period / hourLevelValue);
    }

    public static int getMinute(long period) {
        return (int) (period / minuteLevelValue);
    }

    public static int getSecond(long period) {
        return (int) (period / secondLevelValue);
    }


    /**
     * An end that cannot be parsed becomes 1 ms, so the result is close to minus the current time,
     * a large negative value.
     */
    public static long getSafeTimeDifference(String timeEnd) {
        long timeNow = System.currentTimeMillis();
        long time_end ;
        try {
            time_end  =  Long.parseLong(timeEnd) * 1000 ;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            time_end = 1 ;
        }
        return time_end - timeNow - SAFE_TIME_FOR_ALIPAY ;
    }

    public static long getTimeToPayBalance(String timeEnd, String serverTime) {
        long timeNow = 0 ;
        long time_end = 0 ;
        // If timeEnd is empty, the end stays 0 and the result is minus the device time. When
        // serverTime fails to parse, neither value is set and the result is 0. When only timeEnd
        // fails, the result is minus the server time.
        if (TextUtils.isEmpty(timeEnd)) {
            timeNow = System.currentTimeMillis() ;
        } else {
            try {
                timeNow = Long.parseLong(serverTime) * 1000;
                time_end = Long.parseLong(timeEnd) * 1000 ;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return time_end  - timeNow   ;
    }

    /**
     * Same parsing and fallbacks as getTimeToPayBalance, minus SAFE_TIME_FOR_ALIPAY.
     */
    public static long getTimeToPayOrder(String timeEnd, String serverTime) {
        long timeNow = 0 ;
        long time_end = 0 ;
        if (TextUtils.isEmpty(timeEnd)) {
            timeNow = System.currentTimeMillis() ;
        } else {
            try {
                timeNow = Long.parseLong(serverTime) * 1000;
                time_end = Long.parseLong(timeEnd) * 1000 ;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return time_end  - timeNow - SAFE_TIME_FOR_ALIPAY   ;
    }
}
