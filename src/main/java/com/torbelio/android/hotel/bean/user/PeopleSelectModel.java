/*
 * Holds the guests of a stay (adults, children and a children detail string) as strings and passes
 * them between Android components as a Parcelable. The int constructors turn counts into decimal
 * text, so new PeopleSelectModel(2, 1, d) stores "2" and "1".
 */
package com.torbelio.android.hotel.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

public class PeopleSelectModel implements Parcelable {
	private String adultCount;
	private String childrenCount;
	private String childrenDetail;

	/**
	 * Must read the three strings in the same order writeToParcel writes them; reordering either
	 * side mixes up the fields.
	 */
	protected PeopleSelectModel(Parcel in) {
		adultCount = in.readString();
		childrenCount = in.readString();
		childrenDetail = in.readString();
	}

	/**
	 * Leaves childrenCount and childrenDetail null; writeString and readString carry the nulls
	 * through a parcel round trip.
	 */
	public PeopleSelectModel(int adultCount) {
		this.adultCount = String.valueOf(adultCount);
	}

	public PeopleSelectModel(int adultCount, int childrenCount, String childrenDetail) {
		this.adultCount = String.valueOf(adultCount);
		this.childrenCount = String.valueOf(childrenCount);
		this.childrenDetail = childrenDetail;
	}

	public String getAdultCount() {
		return adultCount;
	}

	public void setAdultCount(String adultCount) {
		this.adultCount = adultCount;
	}

	public String getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(String childrenCount) {
		this.childrenCount = childrenCount;
	}

	public String getChildrenDetail() {
		return childrenDetail;
	}

	public void setChildrenDetail(String childrenDetail) {
		this.childrenDetail = childrenDetail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(adultCount);
		dest.writeString(childrenCount);
		dest.writeString(childrenDetail);
	}

	public static final Creator<PeopleSelectModel> CREATOR = new Creator<PeopleSelectModel>() {
		@Override
		public PeopleSelectModel createFromParcel(Parcel in) {
			return new PeopleSelectModel(in);
		}

		@Override
		public PeopleSelectModel[] newArray(int size) {
			return new PeopleSelectModel[size];
		}
	};
}
