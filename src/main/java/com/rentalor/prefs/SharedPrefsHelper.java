/*
 * Adds nothing to ExSharedPrefs; it opens the named preferences file under this class name.
 */
package com.rentalor.prefs;

import android.content.Context;

public class SharedPrefsHelper extends ExSharedPrefs {

	public SharedPrefsHelper(Context context, String name) {
		super(context, name);
	}
}
