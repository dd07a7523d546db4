/*
 * Holds one insurance detail row (itemType, title, content and a list of InsuranceGuaranteeItem
 * rows) and can be written to an Android Parcel and rebuilt from it. The list is rebuilt through
 * InsuranceGuaranteeItem.CREATOR.
 */
package com.torbelio.android.order.bean.insurance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InsuranceDetailItem implements IInsuranceDetailItem, Parcelable {
	/**
	 * itemType is stored per instance through setItemType, unlike InsuranceGuaranteeItem, whose
	 * type is always the constant 3.
	 */
	private int itemType;
	private String title;
	private String content;
	private List<InsuranceGuaranteeItem> list_content;

	public InsuranceDetailItem() {
	}

	/**
	 * Reads an int, two strings, then the typed list, in the same order that writeToParcel writes
	 * them. Changing one order without the other puts values in the wrong fields or misreads the
	 * parcel.
	 */
	protected InsuranceDetailItem(Parcel in) {
		itemType = in.readInt();
		title = in.readString();
		content = in.readString();
		list_content = in.createTypedArrayList(InsuranceGuaranteeItem.CREATOR);
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<InsuranceGuaranteeItem> getList_content() {
		return list_content;
	}

	public void setList_content(List<InsuranceGuaranteeItem> list_content) {
		this.list_content = list_content;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(itemType);
		dest.writeString(title);
		dest.writeString(content);
		// writeTypedList writes -1 for a null list, and createTypedArrayList reads that back as
		// null, so an unset list_content comes back as null after the round trip.
		dest.writeTypedList(list_content);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<InsuranceDetailItem> CREATOR = new Creator<InsuranceDetailItem>() {
		@Override
		public InsuranceDetailItem createFromParcel(Parcel in) {
			return new InsuranceDetailItem(in);
		}

		@Override
		public InsuranceDetailItem[] newArray(int size) {
			return new InsuranceDetailItem[size];
		}
	};
}
