/*
 * Callbacks for taps on a country or a city, identified by numeric ids.
 */
package com.torbelio.android.lastminute.activity.search;

public interface OnPoiClick {
	public void onClickCountry(int countryId, int cityId, boolean isClickExitState);
	public void onClickCity(int countryId, int cityId);
}
