/*
 * Holds an ad's flag, click-monitor link, content type, cover and two links, and moves them
 * between components as a Parcelable or as a Serializable. The Parcel constructor and
 * writeToParcel use the same field order, and CREATOR rebuilds instances from that order. Only
 * ads, cover and url have setters; the other fields come from a constructor or from a parcel.
 */
package com.torbelio.android.jinnang.bean.ad;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

public class QyerBaseAd implements Serializable, Parcelable {
	/**
	 * Fixed id for Java serialization; serialized copies are read back only by a class with the
	 * same id.
	 */
	private static final long serialVersionUID = 1L;
	private boolean ads;
	private String click_monitor_url;
	private String content_type_op;
	private String cover;
	private String des_link;
	private String url;

	/** As the server's answer is read (the search page's promotion). */
	public QyerBaseAd() {
	}

	protected QyerBaseAd(Parcel in) {
		// The boolean travels as one byte, with nonzero meaning true, matching writeToParcel.
		ads = in.readByte() != 0;
		click_monitor_url = in.readString();
		content_type_op = in.readString();
		cover = in.readString();
		des_link = in.readString();
		url = in.readString();
	}

	/**
	 * This constructor leaves ads false and cover null.
	 */
	public QyerBaseAd(String url, String des_link, String content_type_op, String click_monitor_url) {
		this.url = url;
		this.des_link = des_link;
		this.content_type_op = content_type_op;
		this.click_monitor_url = click_monitor_url;
	}

	public boolean isAds() {
		return ads;
	}

	public void setAds(boolean ads) {
		this.ads = ads;
	}

	public String getClick_monitor_url() {
		return click_monitor_url;
	}

	public String getContent_type_op() {
		return content_type_op;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDes_link() {
		return des_link;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the Parcel constructor field by field. A new field has to be added at the
		// same place in both, or every later field is read into the wrong member.
		dest.writeByte((byte) (ads ? 1 : 0));
		dest.writeString(click_monitor_url);
		dest.writeString(content_type_op);
		dest.writeString(cover);
		dest.writeString(des_link);
		dest.writeString(url);
	}

	public static final Creator<QyerBaseAd> CREATOR = new Creator<QyerBaseAd>() {
		@Override
		public QyerBaseAd createFromParcel(Parcel in) {
			return new QyerBaseAd(in);
		}

		@Override
		public QyerBaseAd[] newArray(int size) {
			return new QyerBaseAd[size];
		}
	};
}
