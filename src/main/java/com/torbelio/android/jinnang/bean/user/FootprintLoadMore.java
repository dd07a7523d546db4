package com.torbelio.android.jinnang.bean.user;

public class FootprintLoadMore {
	private int cityListOther;

	public int getCityListOther() {
		return cityListOther;
	}

	public void setCityListOther(int cityListOther) {
		this.cityListOther = cityListOther;
	}
}
