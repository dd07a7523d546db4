package com.torbelio.android.jinnang.bean.post;

import android.os.Parcel;
import android.os.Parcelable;

public class TagActivity implements Parcelable {
	private String url;

	public TagActivity() {
	}

	protected TagActivity(Parcel in) {
		url = in.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
	}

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
