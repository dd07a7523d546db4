package com.torbelio.android.jinnang.bean.dest.country;

import com.torbelio.android.jinnang.bean.dest.city.CityDetailGuideBean;

public class DestAskListData {
	private CityDetailGuideBean.AskListBean ask_list;

	public void setAsk_list(CityDetailGuideBean.AskListBean ask_list) {
		this.ask_list = ask_list;
	}
}
