/*
 * Callback that hands a Bundle from an adapter click to its listener.
 */
package com.torbelio.android.jinnang.activity.search;

import android.os.Bundle;

public interface AdapterClickListener {
	public void OnClickListener(Bundle bundle);
}
