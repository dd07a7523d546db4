/*
 * Holds user post search results: the post items and a list of related tags.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.adapter.search.ISearchAllType;

import java.util.ArrayList;
import java.util.List;

public class SearchUgcList implements ISearchAllType {

	private List<UgcItem> entry;
	private List<UgcAboutTag> tag_list;

	public List<UgcItem> getEntry() {
		// A null entry gives a new empty list, while getTag_list returns null as stored.
		return entry == null ? new ArrayList<UgcItem>() : entry;
	}

	public void setEntry(List<UgcItem> entry) {
		this.entry = entry;
	}

	public List<UgcAboutTag> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<UgcAboutTag> tag_list) {
		this.tag_list = tag_list;
	}

	@Override
	public int getItemIType() {
		return 23;
	}

}
