/*
 * Callback that hands a clicked item, as an untyped Object, to its listener.
 */
package com.torbelio.android.lastminute.activity.local;

public interface AdapterClickListener {
	public void OnClickListener(Object object);
}
