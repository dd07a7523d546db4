package com.torbelio.android.hotel.bean.channel;

import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import java.util.List;

public class SearchHotelItem extends HotelSubItem {
	private List<Supplier> dynamicSuppliers;
	private String starDes;

	public void setDynamicSuppliers(List<Supplier> dynamicSuppliers) {
		this.dynamicSuppliers = dynamicSuppliers;
	}

	public String getStarDes() {
		return starDes;
	}

	public void setStarDes(String starDes) {
		this.starDes = starDes;
	}
}
