/*
 * A list row with item type 25 carrying a destination's guide list together with its id, its name
 * and whether it is a country or a city.
 */
package com.torbelio.android.jinnang.bean.dest.country;

import com.torbelio.android.jinnang.bean.guide.JnInfoJson;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import java.util.List;

public class DestDetailGuideInfoData implements IMainPostItem {
	private String destId;
	private String destName;
	/**
	 * Null until set, so a switch on it throws NullPointerException.
	 */
	private DestDetailGuideInfoData.DEST_TYPE destType;
	private List<JnInfoJson> guideList;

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

	public DestDetailGuideInfoData.DEST_TYPE getDestType() {
		return destType;
	}

	public void setDestType(DestDetailGuideInfoData.DEST_TYPE destType) {
		this.destType = destType;
	}

	public List<JnInfoJson> getGuideList() {
		return guideList;
	}

	public void setGuideList(List<JnInfoJson> guideList) {
		this.guideList = guideList;
	}

	public int getItemIType() {
		return 25;
	}

	/**
	 * This enum is separate from the DEST_TYPE of the same name in DestHotelPackageData, so values
	 * of one cannot be passed where the other is expected.
	 */
	public static enum DEST_TYPE {
		COUNTRY, CITY;
	}
}
