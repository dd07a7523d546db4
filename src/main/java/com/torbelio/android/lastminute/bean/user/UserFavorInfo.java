/*
 * Holds a favourites result: a list of DealItem entries, a separate list of recommended DealItem
 * entries, and a list of selection strings. Each list stays null until it is set.
 */
package com.torbelio.android.lastminute.bean.user;

import com.torbelio.android.lastminute.bean.deal.DealItem;
import java.util.List;

public class UserFavorInfo {
	private List<DealItem> list;
	private List<DealItem> recommend;
	private List<String> selection;

	public List<DealItem> getList() {
		return list;
	}

	public void setList(List<DealItem> list) {
		this.list = list;
	}

	public List<DealItem> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<DealItem> recommend) {
		this.recommend = recommend;
	}

	public List<String> getSelection() {
		return selection;
	}

	public void setSelection(List<String> selection) {
		this.selection = selection;
	}
}
