package com.torbelio.android.jinnang.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

public class FliggyBanner implements Parcelable {
	public FliggyBanner() {
	}

	protected FliggyBanner(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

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
