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

	public HomeSlide() {
	}

	protected HomeSlide(Parcel in) {
		des_link = in.readString();
		photo = in.readString();
		qyerBaseAd = in.readParcelable(QyerBaseAd.class.getClassLoader());
		url = in.readString();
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(des_link);
		dest.writeString(photo);
		dest.writeParcelable(qyerBaseAd, flags);
		dest.writeString(url);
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
