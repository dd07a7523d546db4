/*
 * Wraps SharedPreferences behind one shared instance that reads and writes typed values, and whole
 * Serializable objects as Base64 text, in one named preferences file. The Context and file name
 * are static, so every holder of the instance sees the same state. The first getInstance call
 * fixes the Context, and each getInstance call sets the file that all later operations use. Every
 * method looks the file up again by mFileName and writes with commit, so a save has reached
 * storage when it returns.
 */
package com.torbelio.android.lastminute.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class SharePreferenceHelper {
	
	public static final String QY_SP_FILE = "qy_last_minute";
	
	public static final String SP_APP = "sp_key_app";
	
	public static final String SP_PUSH_KEY = "sp_key_receive_push";
	
	public static final String SP_ACCESS_TOKEN_RESPONSE_KEY = "sp_key_access_token_response";
	
	private static SharePreferenceHelper self = null;
	
	/**
	 * Kept from the first getInstance call only; a Context passed to later calls is ignored.
	 */
	private static Context mContext = null;
	
	/**
	 * Replaced by every getInstance call. Code still holding the instance after another caller
	 * picked a different file will read and write that other file.
	 */
	private static String mFileName = null;
	
	private SharePreferenceHelper(Context context,String fileName){
		mContext = context;
		mFileName = fileName;
	}
	
	public static SharePreferenceHelper getInstance(Context context) {
		if (self == null) {
			self = new SharePreferenceHelper(context,QY_SP_FILE);
		}
		// Resets to the default file even when the instance already exists, undoing any file
		// chosen through the two-argument overload.
		mFileName = QY_SP_FILE;
		return self;
	}
	
	public static SharePreferenceHelper getInstance(Context context,String fileName) {
		if (self == null) {
			self = new SharePreferenceHelper(context,fileName);
		}
		mFileName = fileName;
		return self;
	}

	/**
	 * Each save opens its own editor and commits a single key, so storing several keys costs one
	 * commit per key.
	 */
	public void saveIntValueToSharePreferences(String key, int value) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor SPEditor = sharePre.edit();
		SPEditor.putInt(key, value);
		SPEditor.commit();
	}
	
	public void saveLongValueToSharePreferences(String key, long value) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor SPEditor = sharePre.edit();
		SPEditor.putLong(key, value);
		SPEditor.commit();
	}
	
	public void saveStringValueToSharePreferences(String key, String value) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor SPEditor = sharePre.edit();
		SPEditor.putString(key, value);
		SPEditor.commit();
	}

	public void saveBooleanValueToSharePreferences(String key, boolean value) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor SPEditor = sharePre.edit();
		SPEditor.putBoolean(key, value);
		SPEditor.commit();
	}

	public void removeSharePreferences(String key) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor SPEditor = sharePre.edit();
		SPEditor.remove(key);
		SPEditor.commit();
	}
	
	public boolean contains(String key) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		return sharePre.contains(key);
	}

	public Integer getIntValueByKey(String key) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		// Returns -1 when the key is missing, so a stored -1 cannot be told apart from no value;
		// use contains to check.
		return sharePre.getInt(key, -1);
	}
	
	public Integer getIntValueByKey(String key, int defValue) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		return sharePre.getInt(key, defValue);
	}
	
	public long getLongValueByKey(String key) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		// A missing key reads as 0 here; in the one-argument getters below, a missing string reads
		// as null and a missing boolean as false.
		return sharePre.getLong(key, 0);
	}
	
	public long getLongValueByKey(String key, long defValue) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		return sharePre.getLong(key, defValue);
	}

	public String getStringValueByKey(String key) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		return sharePre.getString(key, null);
	}
	
	public String getStringValueByKey(String key,String defValue) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		return sharePre.getString(key, defValue);
	}

	public Boolean getBooleanValueByKey(String key) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		return sharePre.getBoolean(key, false);
	}
	
	public Boolean getBooleanValueByKey(String key,boolean defValue) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		return sharePre.getBoolean(key, defValue);
	}
	
	public void clearSharePreferences() {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor SPEditor = sharePre.edit();
		SPEditor.clear();
		SPEditor.commit();
	}
	
	/**
	 * Same effect as removeSharePreferences.
	 */
	public void clearShareByKey(String key) {
		SharedPreferences sharePre = mContext.getSharedPreferences(mFileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor SPEditor = sharePre.edit();
		SPEditor.remove(key);
		SPEditor.commit();
	}
	
	//将实现Serializable的对象保存到Shared
	public void saveSerializableToSharePreferences(String key, Serializable data){
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
	    try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			// The serialized bytes are Base64 encoded so they fit in a string preference. If
			// writing fails, the exception is printed and the key keeps its previous value.
			String dataString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			saveStringValueToSharePreferences(key, dataString);
			oos.close();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	//从Shared中提取Serializable对象
	public Serializable getSerializableFromSharePreferences(String key) {
		String DataString = getStringValueByKey(key);

		Serializable data = null;
		
		// A missing key or an empty string yields null without any decoding.
		if (TextUtils.isEmpty(DataString)) {
			return null;
		}

		byte[] temp = Base64.decode(DataString.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(temp);
		ObjectInputStream ois;
		try {
			ois = new ObjectInputStream(bais);
			// On a corrupt stream, a read error or an unknown class, the exception is printed and
			// data stays null. Callers therefore get null just as for a missing key, and must cast
			// the result to the type they expect.
			data = (Serializable) ois.readObject();
			ois.close();
			bais.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return data;
	}

}
