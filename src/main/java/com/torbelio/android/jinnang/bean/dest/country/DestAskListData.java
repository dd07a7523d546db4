/*
 * Wraps a city's question holder as a list row with item type 27. The questions sit one level down
 * in ask_list.getList(), so either the holder or the list can be null.
 */
package com.torbelio.android.jinnang.bean.dest.country;

import com.torbelio.android.jinnang.bean.dest.city.CityDetailGuideBean;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

public class DestAskListData implements IMainPostItem {
	private CityDetailGuideBean.AskListBean ask_list;

	public int getItemIType() {
		return 27;
	}

	public CityDetailGuideBean.AskListBean getAsk_list() {
		return ask_list;
	}

	public void setAsk_list(CityDetailGuideBean.AskListBean ask_list) {
		this.ask_list = ask_list;
	}
}
