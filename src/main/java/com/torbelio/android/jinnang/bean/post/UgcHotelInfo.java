/*
 * Holds a hotel entry attached to a user post, adding city fields and a separate price, check-in
 * and check-out set to HotelSubItem. changeRadarPriceDate writes those dates into the inherited
 * url, and getDynamicPriceSpread reads the supplier list the superclass supplies.
 */
package com.torbelio.android.jinnang.bean.post;

import com.rentalor.util.TextUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;

public class UgcHotelInfo extends HotelSubItem {

	private String city_id;
	private String city_name;
	private String hotel_city_id;
	private String radar_price;
	private String radar_checkin;
	private String radar_checkout;

	/**
	 * Valid only when url is non-empty and at least one of the two names is non-empty, so an
	 * English name alone is enough.
	 */
	public boolean isValid() {
		return TextUtil.isNotEmpty(url) && (TextUtil.isNotEmpty(cn_name) || TextUtil.isNotEmpty(en_name));
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getHotel_city_id() {
		return hotel_city_id;
	}

	public void setHotel_city_id(String hotel_city_id) {
		this.hotel_city_id = hotel_city_id;
	}

	public String getRadar_price() {
		return radar_price;
	}

	public void setRadar_price(String radar_price) {
		this.radar_price = radar_price;
	}

	public String getRadar_checkin() {
		return radar_checkin;
	}

	public void setRadar_checkin(String radar_checkin) {
		this.radar_checkin = radar_checkin;
	}

	public String getRadar_checkout() {
		return radar_checkout;
	}

	public void setRadar_checkout(String radar_checkout) {
		this.radar_checkout = radar_checkout;
	}

	/**
	 * Does nothing unless all three radar fields and the url are non-empty, so a price is required
	 * even though only the two dates are written.
	 */
	public void changeRadarPriceDate() {
		if (TextUtil.isNotEmpty(getRadar_price()) && TextUtil.isNotEmpty(getRadar_checkin())
				&& TextUtil.isNotEmpty(getRadar_checkout()) && TextUtil.isNotEmpty(getUrl())) {
			// Each pattern needs an ampersand on both sides, so a parameter right after the query
			// mark or at the very end is left unchanged; the trailing ampersand is put back, so in
			// "&check_in=1-2-3&check_out=4-5-6&" both values are replaced.
			setUrl(getUrl().replaceFirst("&check_in=\\d+-\\d+-\\d+&", "&check_in=" + getRadar_checkin() + "&")
					.replaceFirst("&check_out=\\d+-\\d+-\\d+&", "&check_out=" + getRadar_checkout() + "&"));
		}
	}


	/**
	 * The dearest of the suppliers' real-time prices (those not full) when it is above the cheapest one, which the
	 * card shows as the struck-through old price; "" when there is no such spread.
	 */
	public String getDynamicPriceSpread() {
		java.util.List<com.torbelio.android.hotel.bean.hotel.Supplier> suppliers = getDynamicSuppliersWithoutFull();
		if (suppliers == null || suppliers.size() < 2) {
			return "";
		}
		// The bar starts at the first supplier's price, not the lowest: prices 300, 250, 420 give
		// "420", while 500, 300 give "" because nothing beats the first.
		float first = com.ixletro.utils.MathUtil.parseFloat(suppliers.get(0).getPrice(), 0);
		String dearest = "";
		float max = first;
		for (com.torbelio.android.hotel.bean.hotel.Supplier supplier : suppliers) {
			float price = com.ixletro.utils.MathUtil.parseFloat(supplier.getPrice(), 0);
			if (price > max) {
				max = price;
				dearest = supplier.getPrice();
			}
		}
		return dearest;
	}
}
