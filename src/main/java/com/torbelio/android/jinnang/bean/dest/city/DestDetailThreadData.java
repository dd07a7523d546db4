/*
 * A list row with item type 17 that holds a list of PostItem posts and the destination name they
 * belong to.
 */
package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.post.PostItem;

import java.util.List;

public class DestDetailThreadData implements IMainPostItem {
	private String destName;
	/**
	 * Null until setList is called.
	 */
	private List<PostItem> list;

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public int getItemIType() {
		return 17;
	}

	public List<PostItem> getList() {
		return list;
	}

	public void setList(List<PostItem> list) {
		this.list = list;
	}
}
