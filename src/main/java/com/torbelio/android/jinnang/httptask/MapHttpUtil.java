package com.torbelio.android.jinnang.httptask;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Map;

/**
 * Request parameters of the map screens: a city's POIs (all, or those in the shown area by
 * category and page), a country's cities, the POIs and hotels near a POI, and the city at a place.
 */
public class MapHttpUtil extends BaseHtpUtil {

	public static final String URL_CITY_MAP_WITH_POI = HttpApi.URL_CITY_MAP_WITH_POI;

	/**
	 * The POIs of a city inside the area from topLeft to bottomRight (left out when no area is
	 * known yet), of one category and tag, one page at a time.
	 */
	public static Map<String, String> getCityPoiMapParams(String cityId, LatLng topLeft, LatLng bottomRight,
			String categoryId, String tagId, int page) {
		Map<String, String> params = getBaseParams();
		params.put("city_id", cityId);
		params.put("category_id", categoryId);
		params.put("tag_id", tagId);
		params.put("page", String.valueOf(page));
		if (topLeft != null && bottomRight != null) {
			params.put("top_left_lat", String.valueOf(topLeft.getLatitude()));
			params.put("top_left_lng", String.valueOf(topLeft.getLongitude()));
			params.put("bottom_right_lat", String.valueOf(bottomRight.getLatitude()));
			params.put("bottom_right_lng", String.valueOf(bottomRight.getLongitude()));
		}
		return params;
	}

	public static Map<String, String> getPoiListMap(String cityId, String categoryId, String userToken) {
		Map<String, String> params = getBaseParams();
		params.put("city_id", cityId);
		params.put("category_id", categoryId);
		params.put("oauth_token", userToken);
		return params;
	}

	public static Map<String, String> getCountryMap(String countryId, String userToken) {
		Map<String, String> params = getBaseParams();
		params.put("country_id", countryId);
		params.put("oauth_token", userToken);
		return params;
	}

	public static Map<String, String> getNearPoiMap(String poiId, String categoryId, String lat, String lng, String userToken) {
		Map<String, String> params = getBaseParams();
		params.put("poi_id", poiId);
		params.put("category_id", categoryId);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("oauth_token", userToken);
		return params;
	}

	public static Map<String, String> getNearHotleMap(String cityId, String poiId, String lat, String lng, String userToken) {
		Map<String, String> params = getBaseParams();
		params.put("city_id", cityId);
		params.put("poi_id", poiId);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("oauth_token", userToken);
		return params;
	}

	/**
	 * The city at a place, from its coordinates.
	 */
	public static Map<String, String> getLocationCity(String lat, String lng) {
		Map<String, String> params = getBaseParams();
		params.put("lat", lat);
		params.put("lng", lng);
		return params;
	}
}
