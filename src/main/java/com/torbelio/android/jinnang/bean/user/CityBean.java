/*
 * Holds a city's id, cnname, enname, pyname and section, and implements Parcelable so it can be
 * passed between Android components; the Parcel constructor and writeToParcel must use the same
 * field order.
 */
package com.torbelio.android.jinnang.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

public class CityBean implements Parcelable {
	private String cnname;
	private String enname;
	private String id;
	private String pyname;
	private String section;

	public CityBean() {
	}

	protected CityBean(Parcel in) {
		cnname = in.readString();
		enname = in.readString();
		// id and pyname pair with writeValue below, which writes a type tag before each value and
		// so also carries null; the String cast holds because only strings are written there.
		id = (String) in.readValue(getClass().getClassLoader());
		pyname = (String) in.readValue(getClass().getClassLoader());
		section = in.readString();
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPyname() {
		return pyname;
	}

	public void setPyname(String pyname) {
		this.pyname = pyname;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is cnname, enname, id, pyname, section, the same as the reads above; a field added
		// or moved on one side only shifts every later read.
		dest.writeString(cnname);
		dest.writeString(enname);
		dest.writeValue(id);
		dest.writeValue(pyname);
		dest.writeString(section);
	}

	public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
		@Override
		public CityBean createFromParcel(Parcel in) {
			return new CityBean(in);
		}

		@Override
		public CityBean[] newArray(int size) {
			return new CityBean[size];
		}
	};
}
