/*
 * Carries one image of a user post: its address variants, flags, pixel size and the post it
 * belongs to, and it can travel through an Android Parcel. Setting width or height recomputes a
 * height-to-width ratio. getType uses the attached post to choose between a plain picture and a
 * text-on-background image. Only part of the state is written to a Parcel.
 */
package com.torbelio.android.jinnang.bean.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentalor.util.TextUtil;

public class UgcImageInfo implements Parcelable {

	public static final int TYPE_NORMAL_IMG = 1;
	public static final int TYPE_TOGETHER_TEXT_IMG = 2;

	private String url;
	private String list_url;
	private String ori_url;
	private String fullviewpos;
	private String audi;
	private String id;
	private String has_voice;
	private String has_tag;
	private int width;
	private int height;
	/**
	 * Height divided by width, set only by the width and height setters; stays 0 until both sides
	 * are positive.
	 */
	private float picHeightScale;
	private String size;
	private UgcDetail ugcDetail;

	public UgcDetail getUgcDetail() {
		return ugcDetail;
	}

	public void setUgcDetail(UgcDetail ugcDetail) {
		this.ugcDetail = ugcDetail;
	}

	/**
	 * The text-image type needs a post that is not a salon and whose together info has a non-empty
	 * background id; a missing post or any other case gives the normal type.
	 */
	public int getType() {
		if (ugcDetail != null && !ugcDetail.isSalon() && ugcDetail.getTogether_info() != null && TextUtil.isNotEmpty(ugcDetail.getTogether_info().getBg_id())) {
			return TYPE_TOGETHER_TEXT_IMG;
		}
		return TYPE_NORMAL_IMG;
	}

	public String getFullviewpos() {
		return fullviewpos;
	}

	public void setFullviewpos(String fullviewpos) {
		this.fullviewpos = fullviewpos;
	}

	public String getOri_url() {
		return ori_url;
	}

	public void setOri_url(String ori_url) {
		this.ori_url = ori_url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getList_url() {
		return list_url;
	}

	public void setList_url(String list_url) {
		this.list_url = list_url;
	}

	public String getAudi() {
		return audi;
	}

	public void setAudi(String audi) {
		this.audi = audi;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHas_voice() {
		return has_voice;
	}

	public void setHas_voice(String has_voice) {
		this.has_voice = has_voice;
	}

	public String getHas_tag() {
		return has_tag;
	}

	public void setHas_tag(String has_tag) {
		this.has_tag = has_tag;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
		calculateScale();
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
		calculateScale();
	}

	public float getPicHeightScale() {
		return picHeightScale;
	}

	/**
	 * Skipped while either side is zero or negative, so the last good ratio is kept; width 600 and
	 * height 400 give 400/600, about 0.667.
	 */
	private void calculateScale() {
		if (this.height > 0 && this.width > 0) {
			this.picHeightScale = Integer.valueOf(this.height).floatValue() / this.width;
		}
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor exactly; ori_url, picHeightScale and
		// ugcDetail are not written, so they come back unset on the copy.
		dest.writeString(this.url);
		dest.writeString(this.list_url);
		dest.writeString(this.audi);
		dest.writeString(this.id);
		dest.writeString(this.has_voice);
		dest.writeString(this.has_tag);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeString(this.size);
		dest.writeString(this.fullviewpos);
	}

	public UgcImageInfo() {
	}

	protected UgcImageInfo(Parcel in) {
		this.url = in.readString();
		this.list_url = in.readString();
		this.audi = in.readString();
		this.id = in.readString();
		this.has_voice = in.readString();
		this.has_tag = in.readString();
		// These fields are assigned directly and not through the setters, so calculateScale does
		// not run and picHeightScale reads 0 on the copy.
		this.width = in.readInt();
		this.height = in.readInt();
		this.size = in.readString();
		this.fullviewpos = in.readString();
	}

	public static final Parcelable.Creator<UgcImageInfo> CREATOR = new Parcelable.Creator<UgcImageInfo>() {
		public UgcImageInfo createFromParcel(Parcel source) {
			return new UgcImageInfo(source);
		}

		public UgcImageInfo[] newArray(int size) {
			return new UgcImageInfo[size];
		}
	};

}
