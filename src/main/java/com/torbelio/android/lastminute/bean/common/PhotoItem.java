package com.torbelio.android.lastminute.bean.common;

public class PhotoItem implements java.io.Serializable {
	private String dir;
	private int photoID;
	private boolean select;

	public PhotoItem() {
	}

	/** A photo of the media store; its date taken and size are not kept, the picker shows none of them. */
	public PhotoItem(int photoID, String dir, String dateTaken, int width, int height) {
		this.photoID = photoID;
		this.dir = dir;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public int getPhotoID() {
		return photoID;
	}

	public void setPhotoID(int photoID) {
		this.photoID = photoID;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
