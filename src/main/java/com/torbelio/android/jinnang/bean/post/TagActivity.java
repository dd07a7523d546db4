/*
 * Holds an activity linked from a tag, namely a url, a title and a time string. It can be carried
 * between Android components as a Parcelable.
 */
package com.torbelio.android.jinnang.bean.post;

import android.os.Parcel;
import android.os.Parcelable;

public class TagActivity implements Parcelable {
	private String url;
	private String r_title;
	private String r_timestr;

	public TagActivity() {
	}

	/**
	 * Reads the three strings in the same order that writeToParcel writes them. Reordering one
	 * side without the other swaps the fields.
	 */
	protected TagActivity(Parcel in) {
		url = in.readString();
		r_title = in.readString();
		r_timestr = in.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getR_title() {
		return r_title;
	}

	public void setR_title(String r_title) {
		this.r_title = r_title;
	}

	public String getR_timestr() {
		return r_timestr;
	}

	public void setR_timestr(String r_timestr) {
		this.r_timestr = r_timestr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(r_title);
		dest.writeString(r_timestr);
	}

	/**
	 * CREATOR is the static field that Android looks up to rebuild instances from a Parcel.
	 */
	public static final Creator<TagActivity> CREATOR = new Creator<TagActivity>() {
		@Override
		public TagActivity createFromParcel(Parcel in) {
			return new TagActivity(in);
		}

		@Override
		public TagActivity[] newArray(int size) {
			return new TagActivity[size];
		}
	};
}
