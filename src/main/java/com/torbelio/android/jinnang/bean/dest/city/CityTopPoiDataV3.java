package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import java.util.List;

public class CityTopPoiDataV3 implements IMainPostItem {
	private List<CityTopPoiData> list;

	public int getItemIType() {
		return 45;
	}

	public List<CityTopPoiData> getList() {
		return list;
	}

	public void setList(List<CityTopPoiData> list) {
		this.list = list;
	}
}
