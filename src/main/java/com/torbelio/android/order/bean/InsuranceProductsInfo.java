/*
 * Wraps InsuranceInstruction, a name and url entry that is both a row of the insurance detail list
 * and a Parcelable value. The Parcel constructor reads the fields in the order writeToParcel
 * writes them, name then url. Changing one order without the other swaps the two fields.
 */
package com.torbelio.android.order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbelio.android.order.bean.insurance.IInsuranceDetailItem;

public class InsuranceProductsInfo {
	/**
	 * An insurance document (terms, instructions): its name and the page it opens; row type 2 of the insurance detail.
	 */
	public static class InsuranceInstruction implements IInsuranceDetailItem, Parcelable {
		private String name;
		private String url;

		public InsuranceInstruction() {
		}

		protected InsuranceInstruction(Parcel in) {
			name = in.readString();
			url = in.readString();
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public int getItemType() {
			// Not 0, so the detail adapter draws this row's title in normal weight.
			return 2;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(url);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Required by Parcelable to rebuild instances and arrays from a Parcel.
		 */
		public static final Creator<InsuranceInstruction> CREATOR = new Creator<InsuranceInstruction>() {
			@Override
			public InsuranceInstruction createFromParcel(Parcel in) {
				return new InsuranceInstruction(in);
			}

			@Override
			public InsuranceInstruction[] newArray(int size) {
				return new InsuranceInstruction[size];
			}
		};
	}
}
