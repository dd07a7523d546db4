/*
 * A node of a guide's catalog tree that travels as a Parcelable. children holds nested nodes of
 * the same type and pagelist holds the node's pages, next to three strings. The tree is written
 * and rebuilt recursively, each child through this class's CREATOR.
 */
package com.torbelio.android.guide.bean.online;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class PageDetail implements Parcelable {
	private List<PageDetail> children;
	private String display_abstract;
	private String display_type;
	private String id;
	private List<PageInfo> pagelist;

	public PageDetail() {
	}

	/**
	 * Reads fields in the order writeToParcel writes them; swapping any two corrupts every later
	 * field. A null list written by writeTypedList comes back as null.
	 */
	protected PageDetail(Parcel in) {
		children = in.createTypedArrayList(PageDetail.CREATOR);
		display_abstract = (String) in.readValue(getClass().getClassLoader());
		display_type = (String) in.readValue(getClass().getClassLoader());
		id = (String) in.readValue(getClass().getClassLoader());
		pagelist = in.createTypedArrayList(PageInfo.CREATOR);
	}

	public List<PageDetail> getChildren() {
		return children;
	}

	public void setChildren(List<PageDetail> children) {
		this.children = children;
	}

	public String getDisplay_abstract() {
		return display_abstract;
	}

	public void setDisplay_abstract(String display_abstract) {
		this.display_abstract = display_abstract;
	}

	public String getDisplay_type() {
		return display_type;
	}

	public void setDisplay_type(String display_type) {
		this.display_type = display_type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<PageInfo> getPagelist() {
		return pagelist;
	}

	public void setPagelist(List<PageInfo> pagelist) {
		this.pagelist = pagelist;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each child writes its own subtree here, so a deep tree gives a deep chain of calls.
		dest.writeTypedList(children);
		dest.writeValue(display_abstract);
		dest.writeValue(display_type);
		dest.writeValue(id);
		dest.writeTypedList(pagelist);
	}

	/**
	 * Passed to createTypedArrayList for the children, which is what makes the rebuild recursive.
	 */
	public static final Creator<PageDetail> CREATOR = new Creator<PageDetail>() {
		@Override
		public PageDetail createFromParcel(Parcel in) {
			return new PageDetail(in);
		}

		@Override
		public PageDetail[] newArray(int size) {
			return new PageDetail[size];
		}
	};
}
