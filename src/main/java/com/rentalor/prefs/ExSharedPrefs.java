/*
 * Wraps one preferences file private to the app. Every put opens its own editor and applies at
 * once, so writes are asynchronous and never grouped. Serializable objects are Java-serialized,
 * Base64-encoded without line breaks and stored as strings, which getSerializable reads back. save
 * chooses the stored type from the value's runtime class.
 */
package com.rentalor.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One SharedPreferences file: typed values, and Serializable objects kept as Base64 text.
 */
public class ExSharedPrefs {

	private final SharedPreferences mPrefs;

	public ExSharedPrefs(Context context, String name) {
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * A fresh editor; its changes are written only when the caller applies or commits them.
	 */
	public SharedPreferences.Editor editor() {
		return mPrefs.edit();
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return mPrefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		mPrefs.edit().putLong(key, value).apply();
	}

	public void removeKey(String key) {
		mPrefs.edit().remove(key).apply();
	}

	public void removeAllKey() {
		mPrefs.edit().clear().apply();
	}

	public void putSerializable(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The object stream is closed before the bytes are taken, so its buffered data is
			// flushed into them.
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(value);
			}
			putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (IOException e) {
			removeKey(key);
		}
	}

	/** The object kept under the key, or null when there is none or it no longer reads. */
	public Object getSerializable(String key) {
		String text = getString(key, null);
		if (text == null) {
			return null;
		}
		// IllegalArgumentException comes from Base64.decode when the stored text is not Base64,
		// such as a plain string saved under that key.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			return null;
		}
	}

	/** Keeps a value of any kind: text, flags and numbers as such, other objects serialized. */
	public void save(String key, Object value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		// String, Boolean, Integer, Long and Float are all Serializable, so they are tested before
		// that branch to stay plain values; a Double, for example, is stored serialized and reads
		// back only through getSerializable.
		if (value instanceof String) {
			editor.putString(key, (String) value).apply();
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value).apply();
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value).apply();
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value).apply();
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value).apply();
		} else if (value instanceof Serializable) {
			putSerializable(key, (Serializable) value);
		} else {
			// A null value or a non-serializable object removes the key.
			editor.remove(key).apply();
		}
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public void remove(String key) {
		removeKey(key);
	}
}
