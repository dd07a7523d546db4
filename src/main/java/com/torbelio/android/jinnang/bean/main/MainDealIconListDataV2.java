/*
 * Wraps a list of category icons, each an icon, a name and a link; NavBean and MarketHomeModelV2
 * hold this type.
 */
package com.torbelio.android.jinnang.bean.main;

import java.util.ArrayList;

public class MainDealIconListDataV2 {
	private ArrayList<MarketCategory> list;

	public ArrayList<MarketCategory> getList() {
		return list;
	}

	public void setList(ArrayList<MarketCategory> list) {
		this.list = list;
	}
}
