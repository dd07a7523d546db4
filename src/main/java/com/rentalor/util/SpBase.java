/*
 * Exposes ExSharedPrefs in this package by passing the context and preference file name straight
 * to it.
 */
package com.rentalor.util;

import android.content.Context;

import com.rentalor.prefs.ExSharedPrefs;

public class SpBase extends ExSharedPrefs {

	public SpBase(Context context, String name) {
		super(context, name);
	}
}
