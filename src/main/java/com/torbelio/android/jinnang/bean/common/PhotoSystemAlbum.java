/*
 * Describes one album: a name, a dir id, a count, an int id for its first bitmap, and the list of
 * PhotoItem entries it contains.
 */
package com.torbelio.android.jinnang.bean.common;

import java.io.Serializable;
import java.util.List;

public class PhotoSystemAlbum implements Serializable {
	/**
	 * Fixed serialization id. Serializing the album also serializes bitList, which works because
	 * PhotoItem is Serializable, provided the list implementation is too.
	 */
	private static final long serialVersionUID = 1L;
	private List<PhotoItem> bitList;
	/**
	 * Count is a String that is set separately from bitList, so the two values can disagree.
	 */
	private String count;
	private String dirId;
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

	public String getDirId() {
		return dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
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
