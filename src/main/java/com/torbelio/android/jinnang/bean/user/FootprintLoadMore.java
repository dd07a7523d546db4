package com.torbelio.android.jinnang.bean.user;

import java.util.List;

/**
 * The "more" row of a country: the cities after the ninth, shown in its place when tapped.
 */
public class FootprintLoadMore implements IFootPrint {
	private List<IFootPrint> cityListOther;

	public FootprintLoadMore(List<IFootPrint> cityListOther) {
		this.cityListOther = cityListOther;
	}

	public List<IFootPrint> getCityListOther() {
		return cityListOther;
	}

	public void setCityListOther(List<IFootPrint> cityListOther) {
		this.cityListOther = cityListOther;
	}

	@Override
	public int getItemIType() {
		return 3;
	}
}
