/*
 * Holds a cover and a url and implements Parcelable by hand, so an instance can be put into an
 * Android Bundle or Intent.
 */
package com.torbelio.android.jinnang.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The mileage banner: its picture and the page it opens.
 */
public class FliggyBanner implements Parcelable {
	private String cover;
	private String url;

	public FliggyBanner() {
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them, cover then url; changing
	 * either order on its own swaps the two values.
	 */
	protected FliggyBanner(Parcel in) {
		cover = in.readString();
		url = in.readString();
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cover);
		dest.writeString(url);
	}

	/**
	 * Required by Parcelable to rebuild single instances and arrays from a parcel.
	 */
	public static final Creator<FliggyBanner> CREATOR = new Creator<FliggyBanner>() {
		@Override
		public FliggyBanner createFromParcel(Parcel in) {
			return new FliggyBanner(in);
		}

		@Override
		public FliggyBanner[] newArray(int size) {
			return new FliggyBanner[size];
		}
	};
}
