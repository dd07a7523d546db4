/*
 * Fires short one-shot vibrations of fixed lengths, or a patterned vibration, through the system
 * vibrator service. Each vibrateNN shortcut passes its MS_NN constant to vibrate(long), which uses
 * the application context so callers need no Context of their own.
 */
package com.ixletro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;

import com.ixletro.ui.BaseApplication;

public class VibrateUtil {

	public static final int MS_30 = 30;
	public static final int MS_35 = 35;
	public static final int MS_40 = 40;
	public static final int MS_50 = 50;
	public static final int MS_60 = 60;
	public static final int MS_70 = 70;
	public static final int MS_100 = 100;
	public static final int MS_150 = 150;
	public static final int MS_200 = 200;

	public static void vibrate50() {
		vibrate(MS_50);
	}

	public static void vibrate100() {
		vibrate(MS_100);
	}

	public static void vibrate150() {
		vibrate(MS_150);
	}

	public static void vibrate200() {
		vibrate(MS_200);
	}

	public static void vibrate30() {
		vibrate(MS_30);
	}

	public static void vibrate40() {
		vibrate(MS_40);
	}

	public static void vibrate35() {
		vibrate(MS_35);
	}

	public static void vibrate60() {
		vibrate(MS_60);
	}

	public static void vibrate70() {
		vibrate(MS_70);
	}

	/***
	 * @param milliseconds 震动时间
	 */

	@SuppressLint("MissingPermission")
	public static void vibrate(long milliseconds) {
		// Uses the application-wide context; the call needs the VIBRATE permission, which the
		// annotation only hides from lint.
		Vibrator vibrator = (Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		// If no vibrator service is available, the call does nothing.
		if (vibrator != null) {
			vibrator.vibrate(milliseconds);
		}
	}

	/***
	 * 震动方法
	 *
	 * @param context 上下文
	 * @param pattern 震动形式
	 * @param repeat  重复开始的下标，-1 表示不重复
	 */

	@SuppressLint("MissingPermission")
	public static void vibrate(Context context, long[] pattern, int repeat) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			// Android reads the pattern as alternating wait and vibrate times, starting with a
			// wait: {0, 100, 50, 100} vibrates 100 ms, pauses 50 ms, then vibrates 100 ms, and a
			// repeat of 0 would loop from the first entry until cancelled.
			vibrator.vibrate(pattern, repeat);
		}
	}
}
