/*
 * Adds nothing to ExSharedPrefs; it opens the named preferences file under this class name.
 */
package com.rentalor.prefs;

import android.content.Context;

public class BasePrefs extends ExSharedPrefs {

	public BasePrefs(Context context, String name) {
		super(context, name);
	}
}
