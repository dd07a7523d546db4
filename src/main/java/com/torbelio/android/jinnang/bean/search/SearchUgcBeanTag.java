/*
 * Wraps the tag list shown in user post search results, with a flag that switches the row's
 * background color.
 */
package com.torbelio.android.jinnang.bean.search;

import com.torbelio.android.jinnang.adapter.search.ISearchAllType;

import java.util.List;

public class SearchUgcBeanTag implements ISearchAllType {

	private List<UgcAboutTag> list;
	/**
	 * Stays false unless setChangeBgColor(true) is called, since the constructor sets only the
	 * list.
	 */
	private boolean changeBgColor;

	public SearchUgcBeanTag(List<UgcAboutTag> list) {
		super();
		this.list = list;
	}

	public void setChangeBgColor(boolean changeBgColor) {
		this.changeBgColor = changeBgColor;
	}

	public boolean isChangeBgColor() {
		return changeBgColor;
	}

	public List<UgcAboutTag> getList() {
		return list;
	}

	public void setList(List<UgcAboutTag> list) {
		this.list = list;
	}

	@Override
	public int getItemIType() {
		return 25;
	}

}
