/*
 * Carries four cover strings between screens as a Parcelable; each field is set and read without
 * checks.
 */
package com.torbelio.android.guide.bean.dest;

import android.os.Parcel;
import android.os.Parcelable;

public class JnCoverURL implements Parcelable {
	private String w140h210;
	private String w260h390;
	private String w670h420;
	private String w670h446;

	public JnCoverURL() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes: the first three as strings, the last
	 * through readValue to match its writeValue.
	 */
	protected JnCoverURL(Parcel in) {
		w140h210 = in.readString();
		w260h390 = in.readString();
		w670h420 = in.readString();
		w670h446 = (String) in.readValue(getClass().getClassLoader());
	}

	public String getW140h210() {
		return w140h210;
	}

	public void setW140h210(String w140h210) {
		this.w140h210 = w140h210;
	}

	public String getW260h390() {
		return w260h390;
	}

	public void setW260h390(String w260h390) {
		this.w260h390 = w260h390;
	}

	public String getW670h420() {
		return w670h420;
	}

	public void setW670h420(String w670h420) {
		this.w670h420 = w670h420;
	}

	public String getW670h446() {
		return w670h446;
	}

	public void setW670h446(String w670h446) {
		this.w670h446 = w670h446;
	}

	/**
	 * 0 means no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(w140h210);
		dest.writeString(w260h390);
		dest.writeString(w670h420);
		dest.writeValue(w670h446);
	}

	/**
	 * Used by the framework to rebuild a cover and to size arrays of them.
	 */
	public static final Creator<JnCoverURL> CREATOR = new Creator<JnCoverURL>() {
		@Override
		public JnCoverURL createFromParcel(Parcel in) {
			return new JnCoverURL(in);
		}

		@Override
		public JnCoverURL[] newArray(int size) {
			return new JnCoverURL[size];
		}
	};
}
