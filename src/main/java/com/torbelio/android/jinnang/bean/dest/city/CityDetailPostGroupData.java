/*
 * Wraps a city's post groups as a single list row with item type 29, so an adapter can show the
 * whole group list as one item. The list is null until setList is called.
 */
package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import java.util.List;

public class CityDetailPostGroupData implements IMainPostItem {
	private List<CityHomeBean.CityPostGroup> list;

	public int getItemIType() {
		return 29;
	}

	public List<CityHomeBean.CityPostGroup> getList() {
		return list;
	}

	public void setList(List<CityHomeBean.CityPostGroup> list) {
		this.list = list;
	}
}
