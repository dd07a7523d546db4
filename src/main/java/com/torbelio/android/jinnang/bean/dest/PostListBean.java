/*
 * Holds a list of PostItem entries under entry; the list is null until it is set.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.post.PostItem;

import java.util.List;

public class PostListBean {
	private List<PostItem> entry;

	public List<PostItem> getEntry() {
		return entry;
	}

	public void setEntry(List<PostItem> entry) {
		this.entry = entry;
	}
}
