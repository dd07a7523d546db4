/*
 * Holds search results as a list of UgcDetail under entry, which is null until it is set.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.post.UgcDetail;

import java.util.List;

public class UgcSearchDataBean {
	private List<UgcDetail> entry;

	public List<UgcDetail> getEntry() {
		return entry;
	}

	public void setEntry(List<UgcDetail> entry) {
		this.entry = entry;
	}
}
