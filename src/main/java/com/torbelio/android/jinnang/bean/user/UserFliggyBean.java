/*
 * Holds an activation flag, a level string, mileage strings with a link, a list of QFLevelBean
 * level icons and an optional ActbannerBean with a flag to show it, and implements Parcelable so
 * it can be passed between Android components. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them, and the nested ActbannerBean parcels itself the same way.
 */
package com.torbelio.android.jinnang.bean.user;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class UserFliggyBean implements Parcelable {
	private UserFliggyBean.ActbannerBean actbanner;
	private boolean activated;
	private String fz_mileages;
	private List<QFLevelBean> level_icon_info;
	private String qyfz_level;
	private String qyfz_mileages;
	private String qyfz_mileages_url;
	private boolean showActbanner;

	public UserFliggyBean() {
	}

	protected UserFliggyBean(Parcel in) {
		// readParcelable needs ActbannerBean's class loader to find its CREATOR; a null banner
		// written by writeParcelable comes back as null.
		actbanner = in.readParcelable(UserFliggyBean.ActbannerBean.class.getClassLoader());
		// Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte reads
		// back as true.
		activated = in.readByte() != 0;
		fz_mileages = in.readString();
		// readValue rebuilds the list that writeValue stored; the cast is unchecked, so it holds
		// only while every element written is a QFLevelBean.
		level_icon_info = (List<QFLevelBean>) in.readValue(getClass().getClassLoader());
		qyfz_level = in.readString();
		qyfz_mileages = in.readString();
		qyfz_mileages_url = in.readString();
		showActbanner = in.readByte() != 0;
	}

	public UserFliggyBean.ActbannerBean getActbanner() {
		return actbanner;
	}

	public void setActbanner(UserFliggyBean.ActbannerBean actbanner) {
		this.actbanner = actbanner;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public String getFz_mileages() {
		return fz_mileages;
	}

	public void setFz_mileages(String fz_mileages) {
		this.fz_mileages = fz_mileages;
	}

	public List<QFLevelBean> getLevel_icon_info() {
		return level_icon_info;
	}

	public void setLevel_icon_info(List<QFLevelBean> level_icon_info) {
		this.level_icon_info = level_icon_info;
	}

	/**
	 * The membership level ("1", "2" or "3").
	 */
	public String getQyfz_level() {
		return qyfz_level;
	}

	public void setQyfz_level(String qyfz_level) {
		this.qyfz_level = qyfz_level;
	}

	public String getQyfz_mileages() {
		return qyfz_mileages;
	}

	public void setQyfz_mileages(String qyfz_mileages) {
		this.qyfz_mileages = qyfz_mileages;
	}

	public String getQyfz_mileages_url() {
		return qyfz_mileages_url;
	}

	public void setQyfz_mileages_url(String qyfz_mileages_url) {
		this.qyfz_mileages_url = qyfz_mileages_url;
	}

	public boolean isShowActbanner() {
		return showActbanner;
	}

	public void setShowActbanner(boolean showActbanner) {
		this.showActbanner = showActbanner;
	}

	/**
	 * 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is actbanner, activated, fz_mileages, level_icon_info, qyfz_level,
		// qyfz_mileages, qyfz_mileages_url, showActbanner, exactly the read order above; a field
		// added on one side only would shift every later read.
		dest.writeParcelable(actbanner, flags);
		dest.writeByte((byte) (activated ? 1 : 0));
		dest.writeString(fz_mileages);
		// writeValue can store this list because QFLevelBean is Serializable, so each element is
		// written in serialized form.
		dest.writeValue(level_icon_info);
		dest.writeString(qyfz_level);
		dest.writeString(qyfz_mileages);
		dest.writeString(qyfz_mileages_url);
		dest.writeByte((byte) (showActbanner ? 1 : 0));
	}

	/**
	 * Android looks up this factory through the public static final field named CREATOR when it
	 * unmarshals the class, so the field name must stay.
	 */
	public static final Creator<UserFliggyBean> CREATOR = new Creator<UserFliggyBean>() {
		@Override
		public UserFliggyBean createFromParcel(Parcel in) {
			return new UserFliggyBean(in);
		}

		@Override
		public UserFliggyBean[] newArray(int size) {
			return new UserFliggyBean[size];
		}
	};

	public static class ActbannerBean implements Parcelable {
		private String cover;
		private String url;

		public ActbannerBean() {
		}

		/**
		 * Reads cover then url, the same order ActbannerBean.writeToParcel writes them.
		 */
		protected ActbannerBean(Parcel in) {
			cover = in.readString();
			url = in.readString();
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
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
			dest.writeString(cover);
			dest.writeString(url);
		}

		public static final Creator<ActbannerBean> CREATOR = new Creator<ActbannerBean>() {
			@Override
			public ActbannerBean createFromParcel(Parcel in) {
				return new ActbannerBean(in);
			}

			@Override
			public ActbannerBean[] newArray(int size) {
				return new ActbannerBean[size];
			}
		};
	}
}
