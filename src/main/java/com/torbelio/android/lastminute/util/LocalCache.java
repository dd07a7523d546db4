/*
 * A lazily built singleton over one private SharedPreferences file. Each getter reads straight
 * from the prefs, returning false or the stated default when the key was never written, and each
 * setter writes through apply().
 */
package com.torbelio.android.lastminute.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbelio.android.lastminute.QyerApplication;

/**
 * Flags kept across starts, in the prefs file "lastminute_local_cache".
 */
public class LocalCache {

	private static final String KEY_SKIP_START_IMAGE = "skip_start_image";
	private static final String KEY_DATA_PRELOADED = "data_preloaded";
	private static final String KEY_MESSAGE_TIME = "message_time";
	private static LocalCache instance;
	private final SharedPreferences prefs;

	private LocalCache() {
		// QyerApplication.getContext() must already return a context when getInstance() is first
		// called.
		prefs = QyerApplication.getContext().getSharedPreferences("lastminute_local_cache", Context.MODE_PRIVATE);
	}

	public static synchronized LocalCache getInstance() {
		if (instance == null) {
			instance = new LocalCache();
		}
		return instance;
	}

	public boolean isSkipStartImage() {
		return prefs.getBoolean(KEY_SKIP_START_IMAGE, false);
	}

	public boolean isDataPreloaded() {
		return prefs.getBoolean(KEY_DATA_PRELOADED, false);
	}

	public void setDataPreloaded() {
		// apply() updates the in-memory prefs at once and writes to disk later, so an immediate
		// isDataPreloaded() already returns true.
		prefs.edit().putBoolean(KEY_DATA_PRELOADED, true).apply();
	}

	/** The time of the newest message the user has seen, "" before any. */
	public String getMessageTime() {
		return prefs.getString(KEY_MESSAGE_TIME, "");
	}

	public void saveMessageTime(String time) {
		// The time string is stored as given; getMessageTime returns the last one saved.
		prefs.edit().putString(KEY_MESSAGE_TIME, time).apply();
	}
}
