/*
 * Carries one message of five strings (url, title, content, cover, dateline) that can be written
 * to and rebuilt from an Android Parcel. The protected Parcel constructor and writeToParcel must
 * keep the same field order, and CREATOR is the entry point the platform uses to rebuild it.
 */
package com.torbelio.android.jinnang.bean.user.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One broadcast of the app (an activity or campaign): title, text, cover and the page it opens.
 */
public class ActivityMessage implements Parcelable {
	private String url;
	private String title;
	private String content;
	private String cover;
	private String dateline;

	public ActivityMessage() {
	}

	/**
	 * Reads the strings back in the order writeToParcel wrote them; reordering one side alone
	 * would put, say, the title into url.
	 */
	protected ActivityMessage(Parcel in) {
		url = in.readString();
		title = in.readString();
		content = in.readString();
		cover = in.readString();
		dateline = in.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	@Override
	public int describeContents() {
		// 0 because only strings are written, no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(cover);
		dest.writeString(dateline);
	}

	/**
	 * Android looks up this static field by name to rebuild instances; newArray serves typed
	 * arrays of them.
	 */
	public static final Creator<ActivityMessage> CREATOR = new Creator<ActivityMessage>() {
		@Override
		public ActivityMessage createFromParcel(Parcel in) {
			return new ActivityMessage(in);
		}

		@Override
		public ActivityMessage[] newArray(int size) {
			return new ActivityMessage[size];
		}
	};
}
