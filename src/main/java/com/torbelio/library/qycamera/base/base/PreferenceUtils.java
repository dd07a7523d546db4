/*
 * Wraps Android SharedPreferences in static one-line readers and writers. Methods without a file
 * name use the app's default preferences, while the fileName overloads open a private named file
 * instead. Each write gets a new editor and commits it with apply(), so the in-memory value
 * changes at once and is written to disk in the background. Serializable objects are stored as
 * Base64 text of their Java serialization bytes, in a file named after their own key.
 */
package com.torbelio.library.qycamera.base.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import androidx.annotation.CheckResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

public class PreferenceUtils {


	private PreferenceUtils() {
	}

	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns defaultValue when the key is absent; CheckResult flags calls that ignore the
	 * returned value.
	 */
	@CheckResult
	public static String getString(String key, String defaultValue, Context context) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static Set<String> getStringSet(String key, Set<String> defaultValue, Context context) {
		return getPreferences(context).getStringSet(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue, Context context) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue, Context context) {
		return getPreferences(context).getLong(key, defaultValue);
	}

	public static float getFloat(String key, float defaultValue, Context context) {
		return getPreferences(context).getFloat(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue, Context context) {
		return getPreferences(context).getBoolean(key, defaultValue);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	/**
	 * Each put opens and applies its own editor, so writing several keys this way makes several
	 * separate commits; use getEditor to group them.
	 */
	public static void putString(String key, String value, Context context) {
		getEditor(context).putString(key, value).apply();
	}

	public static void putStringSet(String key, Set<String> value, Context context) {
		getEditor(context).putStringSet(key, value).apply();
	}

	public static void putInt(String key, int value, Context context) {
		getEditor(context).putInt(key, value).apply();
	}

	public static void putLong(String key, long value, Context context) {
		getEditor(context).putLong(key, value).apply();
	}

	public static void putFloat(String key, float value, Context context) {
		getEditor(context).putFloat(key, value).apply();
	}

	public static void putBoolean(String key, boolean value, Context context) {
		getEditor(context).putBoolean(key, value).apply();
	}

	public static void remove(String key, Context context) {
		getEditor(context).remove(key).apply();
	}

	/**
	 * Empties only the default preferences file; named files used by the fileName overloads keep
	 * their entries.
	 */
	public static void clear(Context context) {
		getEditor(context).clear().apply();
	}

	public static void putString(String key, String value, Context context, String fileName) {
		getEditor(context, fileName).putString(key, value).apply();
	}

	public static SharedPreferences.Editor getEditor(Context context, String fileName) {
		return getPreferences(context, fileName).edit();
	}


	/**
	 * Serializes the object with ObjectOutputStream and stores the Base64 text under key, in a
	 * preferences file whose name is also key, so it must be read back with the same key. On
	 * IOException nothing is stored and the trace is printed.
	 */
	public static void putSerializableObject(String key, Serializable serializable, Context context) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(serializable);
			String objStr = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
			getEditor(context, key).putString(key, objStr).apply();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses putSerializableObject: reads the Base64 text from the file named key, decodes it
	 * and deserializes one object, which the caller must cast. Any failure returns null.
	 */
	public static Object getSerializableObject(String key, Context context){
		Object object = null;
		String objStr = getPreferences(context, key).getString(key, null);
		try{
			byte[] mobileBytes = Base64.decode(objStr, Base64.DEFAULT);
			ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
			ObjectInputStream ois = new ObjectInputStream(bis);
			object = ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch(NullPointerException e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	private static SharedPreferences getPreferences(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defaultValue, Context context, String fileName) {
		return getPreferences(context, fileName).getString(key, defaultValue);
	}

	/**
	 * The boxed default is unboxed for getBoolean, so passing null throws NullPointerException.
	 */
	public static boolean getBoolean(String key, Boolean bb, Context context, String fileName) {
		return getPreferences(context, fileName).getBoolean(key, bb);
	}

	public static void remove(String key, Context context, String fileName) {
		getEditor(context, fileName).remove(key).apply();
	}

	public static void putBoolean(String key, boolean value, Context context, String fileName) {
		getEditor(context, fileName).putBoolean(key, value).apply();
	}

}
