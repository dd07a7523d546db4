/*
 * Marks one photo by its dir string and a select flag that starts false. It is Serializable so it
 * can be serialized as part of PhotoSystemAlbum.
 */
package com.torbelio.android.jinnang.bean.common;

public class PhotoItem implements java.io.Serializable {
	private String dir;
	private boolean select;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
