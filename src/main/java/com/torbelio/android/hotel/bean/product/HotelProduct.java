package com.torbelio.android.hotel.bean.product;

import com.torbelio.android.hotel.bean.IMainHotelItem;

import java.util.List;

/**
 * The hotel's packages row: the first packages and a footer holding the others.
 */
public class HotelProduct implements IMainHotelItem {
	private List<IHotelProduct> list;

	public HotelProduct(List<IHotelProduct> list) {
		this.list = list;
	}

	public List<IHotelProduct> getList() {
		return list;
	}

	public int getItemIType() {
		return 26;
	}
}
