/*
 * Holds one banner slide with a photo, url, des_link, monitor url, content type string and an
 * optional QyerBaseAd. It implements Parcelable so the slide can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the six fields in the same
 * order, because a Parcel is read back by position, not by name. CREATOR is how the platform
 * rebuilds instances. As a BaseBannerSlide, it answers isAds from whether an ad is attached.
 */
package com.torbelio.android.jinnang.bean.post;

import android.os.Parcel;
import android.os.Parcelable;
import com.rentalor.view.autoscrollviewpager.BaseBannerSlide;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;

public class HomeSlide implements Parcelable, BaseBannerSlide {
	private String des_link;
	private String photo;
	private QyerBaseAd qyerBaseAd;
	private String url;
	private String click_monitor_url;
	private String content_type_op;

	public HomeSlide() {
	}

	/**
	 * Reads in the exact order writeToParcel wrote. Adding or reordering a field on one side only
	 * would shift every later value. The ad's class loader is passed so that its Parcelable class
	 * can be found.
	 */
	protected HomeSlide(Parcel in) {
		des_link = in.readString();
		photo = in.readString();
		qyerBaseAd = in.readParcelable(QyerBaseAd.class.getClassLoader());
		url = in.readString();
		click_monitor_url = in.readString();
		content_type_op = in.readString();
	}

	public String getDes_link() {
		return des_link;
	}

	public void setDes_link(String des_link) {
		this.des_link = des_link;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public QyerBaseAd getQyerBaseAd() {
		return qyerBaseAd;
	}

	public void setQyerBaseAd(QyerBaseAd qyerBaseAd) {
		this.qyerBaseAd = qyerBaseAd;
	}

	/**
	 * A slide that carries an ad shows the ad mark.
	 */
	@Override
	public boolean isAds() {
		return qyerBaseAd != null;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getClick_monitor_url() {
		return click_monitor_url;
	}

	public void setClick_monitor_url(String click_monitor_url) {
		this.click_monitor_url = click_monitor_url;
	}

	public String getContent_type_op() {
		return content_type_op;
	}

	public void setContent_type_op(String content_type_op) {
		this.content_type_op = content_type_op;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(des_link);
		dest.writeString(photo);
		// When there is no ad, this writes a null marker, which readParcelable turns back into
		// null.
		dest.writeParcelable(qyerBaseAd, flags);
		dest.writeString(url);
		dest.writeString(click_monitor_url);
		dest.writeString(content_type_op);
	}

	public static final Creator<HomeSlide> CREATOR = new Creator<HomeSlide>() {
		@Override
		public HomeSlide createFromParcel(Parcel in) {
			return new HomeSlide(in);
		}

		@Override
		public HomeSlide[] newArray(int size) {
			return new HomeSlide[size];
		}
	};
}
