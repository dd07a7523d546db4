/*
 * A map place row of type 1 that can be passed between Android components as a Parcelable. The
 * string constructor turns latitude and longitude text into doubles through NumberUtil.parseDouble
 * with 0 as its second argument. The Parcel constructor reads the fields back in the exact order
 * writeToParcel writes them, with the selecrt flag as one byte.
 */
package com.torbelio.android.jinnang.bean.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalor.util.NumberUtil;

public class MapPoi implements IMapListType, Parcelable {
	private String cnname;
	private String des;
	private String enname;
	private String id;
	private double lat;
	private double lng;
	private String name;
	private String photo;
	/**
	 * Spelled selecrt, and its accessors follow that spelling.
	 */
	private boolean selecrt;
	private String url;

	public MapPoi() {
	}

	/**
	 * Leaves cnname and enname null and selecrt false; only the given fields are filled.
	 */
	public MapPoi(String id, String name, String des, String lat, String lng, String photo, String url) {
		this.id = id;
		this.name = name;
		this.des = des;
		// lat arrives as text, and parseDouble gets 0 as its second argument.
		this.lat = NumberUtil.parseDouble(lat, 0);
		this.lng = NumberUtil.parseDouble(lng, 0);
		this.photo = photo;
		this.url = url;
	}

	/**
	 * The read order must match writeToParcel field for field; adding or moving a field on only
	 * one side shifts every later value.
	 */
	protected MapPoi(Parcel in) {
		cnname = in.readString();
		des = in.readString();
		enname = in.readString();
		id = in.readString();
		lat = in.readDouble();
		lng = in.readDouble();
		name = in.readString();
		photo = in.readString();
		// Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
		selecrt = in.readByte() != 0;
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cnname);
		dest.writeString(des);
		dest.writeString(enname);
		dest.writeString(id);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(name);
		dest.writeString(photo);
		dest.writeByte((byte) (selecrt ? 1 : 0));
		dest.writeString(url);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * Parcelable needs this static creator; it rebuilds a MapPoi through the Parcel constructor
	 * and makes empty arrays of the given size.
	 */
	public static final Creator<MapPoi> CREATOR = new Creator<MapPoi>() {
		@Override
		public MapPoi createFromParcel(Parcel in) {
			return new MapPoi(in);
		}

		@Override
		public MapPoi[] newArray(int size) {
			return new MapPoi[size];
		}
	};

	/** A place row of a map's list. */
	@Override
	public int getItemIType() {
		return 1;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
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

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public boolean isSelecrt() {
		return selecrt;
	}

	public void setSelecrt(boolean selecrt) {
		this.selecrt = selecrt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
