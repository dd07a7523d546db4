package com.torbelio.android.lastminute.activity.des;

import android.view.View;

/**
 * Told when a tab of the deal filter bar is tapped, before its options open.
 */
public interface DealFilterClickListener {

	void onFilterClick(View view);
}
