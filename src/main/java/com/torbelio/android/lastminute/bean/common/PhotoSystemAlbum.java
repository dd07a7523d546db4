/*
 * Serializable album summary made of a name, a count kept as a string, the id of a first bitmap,
 * and the album's list of PhotoItem entries.
 */
package com.torbelio.android.lastminute.bean.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoSystemAlbum implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ArrayList, so getBitList never returns null unless setBitList is passed
	 * null.
	 */
	private List<PhotoItem> bitList = new ArrayList<>();
	private String count;
	private int firstBitmapId;
	private String name;

	public List<PhotoItem> getBitList() {
		return bitList;
	}

	public void setBitList(List<PhotoItem> bitList) {
		this.bitList = bitList;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getFirstBitmapId() {
		return firstBitmapId;
	}

	public void setFirstBitmapId(int firstBitmapId) {
		this.firstBitmapId = firstBitmapId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
