/*
 * Declares a single back-press hook whose boolean result is returned to its caller.
 */
package com.torbelio.android.lastminute.activity.des;

public interface OnBackPressedListener {

	public boolean onBackPressed();
}
