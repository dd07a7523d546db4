/*
 * A list row with item type 47 carrying a destination's PostItem list under hp_list, with its id,
 * its name and whether it is a country or a city.
 */
package com.torbelio.android.jinnang.bean.dest.country;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.post.PostItem;

import java.util.List;

public class DestHotelPackageData implements IMainPostItem {
	private String destId;
	private String destName;
	private DestHotelPackageData.DEST_TYPE destType;
	/**
	 * Uses the same PostItem type as CityHomeBean.getHp_list, so that list can be passed straight
	 * in.
	 */
	private List<PostItem> hp_list;

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public String getDestName() {
		return destName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public DestHotelPackageData.DEST_TYPE getDestType() {
		return destType;
	}

	public void setDestType(DestHotelPackageData.DEST_TYPE destType) {
		this.destType = destType;
	}

	public List<PostItem> getHp_list() {
		return hp_list;
	}

	public void setHp_list(List<PostItem> hp_list) {
		this.hp_list = hp_list;
	}

	public int getItemIType() {
		return 47;
	}

	/**
	 * This enum is separate from DestDetailGuideInfoData.DEST_TYPE, despite sharing its name and
	 * values, so each class needs its own constants.
	 */
	public static enum DEST_TYPE {
		COUNTRY, CITY;
	}
}
