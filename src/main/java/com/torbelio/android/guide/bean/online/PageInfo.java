/*
 * Holds one page entry (catalog and page ids, names, cover, address, position and a pay-to-read
 * flag) and can nest more PageInfo entries in pageInfoList, so a tree of pages can travel between
 * Android components as a Parcel. writeToParcel flattens the fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The nested list goes
 * through the same CREATOR recursively. The getters and setters only read and replace the fields.
 */
package com.torbelio.android.guide.bean.online;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class PageInfo implements Parcelable {
	private String catalogId;
	private int is_jnpage;
	private String jn_coverUrl;
	private String jn_enname;
	private String jn_id;
	private String jn_name;
	private String name;
	private boolean needPayToRead;
	/**
	 * Child entries, parcelled recursively through CREATOR; a null list is written as a null
	 * marker and read back as null, not as an empty list.
	 */
	private List<PageInfo> pageInfoList;
	private String page_cover;
	private String page_id;
	private int position;
	private String url;

	public PageInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
	 * reordering a field on one side alone shifts every later read.
	 */
	protected PageInfo(Parcel in) {
		// Fields written with writeValue carry a type tag ahead of the value, so they must be read
		// with readValue and cast; reading one with readString would misread the rest of the
		// stream.
		catalogId = (String) in.readValue(getClass().getClassLoader());
		is_jnpage = in.readInt();
		jn_coverUrl = in.readString();
		jn_enname = (String) in.readValue(getClass().getClassLoader());
		jn_id = (String) in.readValue(getClass().getClassLoader());
		jn_name = in.readString();
		name = in.readString();
		// The flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads as
		// true.
		needPayToRead = in.readByte() != 0;
		pageInfoList = in.createTypedArrayList(PageInfo.CREATOR);
		page_cover = in.readString();
		page_id = (String) in.readValue(getClass().getClassLoader());
		position = in.readInt();
		url = (String) in.readValue(getClass().getClassLoader());
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public int getIs_jnpage() {
		return is_jnpage;
	}

	public void setIs_jnpage(int is_jnpage) {
		this.is_jnpage = is_jnpage;
	}

	public String getJn_coverUrl() {
		return jn_coverUrl;
	}

	public void setJn_coverUrl(String jn_coverUrl) {
		this.jn_coverUrl = jn_coverUrl;
	}

	public String getJn_enname() {
		return jn_enname;
	}

	public void setJn_enname(String jn_enname) {
		this.jn_enname = jn_enname;
	}

	public String getJn_id() {
		return jn_id;
	}

	public void setJn_id(String jn_id) {
		this.jn_id = jn_id;
	}

	public String getJn_name() {
		return jn_name;
	}

	public void setJn_name(String jn_name) {
		this.jn_name = jn_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNeedPayToRead() {
		return needPayToRead;
	}

	public void setNeedPayToRead(boolean needPayToRead) {
		this.needPayToRead = needPayToRead;
	}

	public List<PageInfo> getPageInfoList() {
		return pageInfoList;
	}

	public void setPageInfoList(List<PageInfo> pageInfoList) {
		this.pageInfoList = pageInfoList;
	}

	public String getPage_cover() {
		return page_cover;
	}

	public void setPage_cover(String page_cover) {
		this.page_cover = page_cover;
	}

	public String getPage_id() {
		return page_id;
	}

	public void setPage_id(String page_id) {
		this.page_id = page_id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(catalogId);
		dest.writeInt(is_jnpage);
		dest.writeString(jn_coverUrl);
		dest.writeValue(jn_enname);
		dest.writeValue(jn_id);
		dest.writeString(jn_name);
		dest.writeString(name);
		dest.writeByte((byte) (needPayToRead ? 1 : 0));
		dest.writeTypedList(pageInfoList);
		dest.writeString(page_cover);
		dest.writeValue(page_id);
		dest.writeInt(position);
		dest.writeValue(url);
	}

	/**
	 * Parcelable needs this static field to rebuild objects. It also rebuilds each child in
	 * pageInfoList, because createTypedArrayList is given this same CREATOR.
	 */
	public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
		@Override
		public PageInfo createFromParcel(Parcel in) {
			return new PageInfo(in);
		}

		@Override
		public PageInfo[] newArray(int size) {
			return new PageInfo[size];
		}
	};
}
