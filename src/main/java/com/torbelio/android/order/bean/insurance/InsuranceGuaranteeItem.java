/*
 * Holds one guarantee row with its money and title strings, always reports row type 3, and writes
 * itself to an Android Parcel and reads itself back.
 */
package com.torbelio.android.order.bean.insurance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A guarantee row: the item covered and its amount (row type 3).
 */
public class InsuranceGuaranteeItem implements IInsuranceDetailItem, Parcelable {
	private String money;
	private String title;

	public InsuranceGuaranteeItem() {
	}

	/**
	 * Reads money before title to match writeToParcel. Both are strings, so swapping only one of
	 * the two orders would exchange the values with no error.
	 */
	protected InsuranceGuaranteeItem(Parcel in) {
		money = in.readString();
		title = in.readString();
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The type is a constant and is not written to the parcel, so a rebuilt item still reports 3.
	 */
	@Override
	public int getItemType() {
		return 3;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(money);
		dest.writeString(title);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android rebuilds Parcelable objects through this public static CREATOR field.
	 * InsuranceDetailItem's Parcel constructor also passes it to createTypedArrayList to rebuild
	 * its list.
	 */
	public static final Creator<InsuranceGuaranteeItem> CREATOR = new Creator<InsuranceGuaranteeItem>() {
		@Override
		public InsuranceGuaranteeItem createFromParcel(Parcel in) {
			return new InsuranceGuaranteeItem(in);
		}

		@Override
		public InsuranceGuaranteeItem[] newArray(int size) {
			return new InsuranceGuaranteeItem[size];
		}
	};
}
