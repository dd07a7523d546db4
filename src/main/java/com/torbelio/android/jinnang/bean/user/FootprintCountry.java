/*
 * Describes one country row (type 1) with two separate city lists. city_list is split on demand
 * into the first nine cities and the rest, each cached after the first call. cities and itemStatus
 * are only stored here; nothing links them to city_list.
 */
package com.torbelio.android.jinnang.bean.user;

import java.util.ArrayList;
import java.util.List;

public class FootprintCountry implements IFootPrint {
	private int biucounts;
	private List<IFootPrint> cityList9;
	private List<IFootPrint> cityListOther;
	private List<FootprintCity> city_list;
	private String cnname;
	private String color;
	private String id;
	private double lat;
	private double lng;
	private String photo;
	private ItemStatusEnum itemStatus = ItemStatusEnum.NONE;
	private List<FootprintCity> cities = new ArrayList<FootprintCity>();

	public int getBiucounts() {
		return biucounts;
	}

	public void setBiucounts(int biucounts) {
		this.biucounts = biucounts;
	}

	/** The first nine cities, shown at once. */
	public List<IFootPrint> getCityList9() {
		// Built once on first call from city_list: with 12 cities it holds indices 0 to 8, with 5
		// it holds all 5, with 0 an empty list. After that it is cached, so a later setCity_list
		// does not change it unless setCityList9(null) is called first.
		if (cityList9 == null && city_list != null) {
			// The ArrayList copy detaches the result from city_list and lets a List<FootprintCity>
			// become a List<IFootPrint>, since the constructor accepts any collection of a
			// subtype.
			cityList9 = new ArrayList<IFootPrint>(city_list.subList(0, Math.min(9, city_list.size())));
		}
		return cityList9;
	}

	public void setCityList9(List<IFootPrint> cityList9) {
		this.cityList9 = cityList9;
	}

	/** The cities after the ninth, behind a "more" row. */
	public List<IFootPrint> getCityListOther() {
		// Needs more than nine cities: with 12 it holds indices 9 to 11, while with 9 or fewer it
		// stays null unless set through setCityListOther, so callers must check; it is cached like
		// cityList9.
		if (cityListOther == null && city_list != null && city_list.size() > 9) {
			cityListOther = new ArrayList<IFootPrint>(city_list.subList(9, city_list.size()));
		}
		return cityListOther;
	}

	public void setCityListOther(List<IFootPrint> cityListOther) {
		this.cityListOther = cityListOther;
	}

	public List<FootprintCity> getCity_list() {
		return city_list;
	}

	public void setCity_list(List<FootprintCity> city_list) {
		this.city_list = city_list;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/** Where the loading of this country's cities stands (NONE until it is first asked for). */
	public ItemStatusEnum getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(ItemStatusEnum itemStatus) {
		this.itemStatus = itemStatus;
	}

	/** The cities loaded for this country (never null). */
	public List<FootprintCity> getCities() {
		return cities;
	}

	public void setCities(List<FootprintCity> cities) {
		// A null argument is replaced by an empty list, which keeps getCities from returning null.
		this.cities = cities == null ? new ArrayList<FootprintCity>() : cities;
	}

	public static enum ItemStatusEnum {
		EMPTY, FAILED, LOADING, NONE, SUCCESS;
	}

	@Override
	public int getItemIType() {
		return 1;
	}
}
