/*
 * Describes a topic tag with a name, an id, a kind code in type and a ptype, and can be sent
 * through an Android Parcel. The is* methods sort a tag either by its type code or by matching its
 * id against fixed channel ids.
 */
package com.torbelio.android.jinnang.bean.post;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SubTag implements Parcelable {

	public static final String FIND = "-1";     		//发现
	public static final String TOGETHER_TAG_ID = "126043";     	//约吧
	public static final String FOLLOW 		= "-2";     //关注
	public static final String ASK 		= "-3";         //问答
	public static final String TRAVEL_NOTE 	= "-4";     //游记
	public static final String HOTEL_PACKAGE= "-5";     //精选套餐
	public static final String WORLD 		= "-6";     //世界
	public String tag_name;
	public String tag_id;
	public String type = "0";
	public String ptype = "0";

	/**
	 * Reads fields in the same order that writeToParcel writes them: name, id, type. ptype keeps
	 * its default "0".
	 */
	protected SubTag(Parcel in) {
		tag_name = in.readString();
		tag_id = in.readString();
		type = in.readString();
	}
	public SubTag() {
	}

	public static final Creator<SubTag> CREATOR = new Creator<SubTag>() {
		@Override
		public SubTag createFromParcel(Parcel in) {
			return new SubTag(in);
		}

		@Override
		public SubTag[] newArray(int size) {
			return new SubTag[size];
		}
	};

	public String getTagNameNoEmpty() {
		// Falls back to a fixed label when the name is null or empty.
		return TextUtils.isEmpty(tag_name) ? "相关热门话题" : tag_name;
	}

	public String getTagName() {
		return tag_name;
	}

	public String getTagNameFormat() {
		// Wraps the name as "# name ", so "Tokyo" becomes "# Tokyo " and a null name becomes "#
		// null ".
		return String.format("# %s ", tag_name);
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	/**
	 * 0->普通话题 1->poi发帖 2->酒店 3->外链 4->用户
	 */
	public String getType() {
		return type;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public void setType(String type) {
		this.type = type;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes three fields in the order the Parcel constructor reads them back. Changing one
		// side without the other would shift every field.
		dest.writeString(tag_name);
		dest.writeString(tag_id);
		dest.writeString(type);
	}

	public boolean isLink() {
		return TextUtils.equals("3", getType());
	}
	public boolean isTopic() {
		return TextUtils.equals("0", getType());
	}

	public boolean isUser() {
		return TextUtils.equals("4", getType());
	}

	public boolean isLocation() {
		return TextUtils.equals("1", getType());
	}

	public boolean isHotel() {
		return TextUtils.equals("2", getType());
	}

	public boolean isTogether() {
		// Matches by tag id against TOGETHER_TAG_ID, not by type code.
		return TextUtils.equals(TOGETHER_TAG_ID,
				getTag_id());
	}

	public boolean isAsk() {
		// Same value as the ASK constant; the three methods below likewise match the TRAVEL_NOTE,
		// WORLD and HOTEL_PACKAGE ids.
		return TextUtils.equals("-3", getTag_id());
	}

	public boolean isTravelNote() {
		return TextUtils.equals("-4", getTag_id());
	}

	public boolean isWorld() {
		return TextUtils.equals("-6", getTag_id());
	}

	public boolean isHotelPackage() {
		return TextUtils.equals("-5", getTag_id());
	}

}
