/*
 * Keeps a deal list's state in string fields that are never null, because the fields start empty
 * and every setter maps null to "". getRequestUrl turns that state into one page's GET parameters.
 * equals leaves out the display names, so two managers that differ only in names compare equal.
 * getStateId covers only what is listed, so a caller can tell a new list from a re-filtered one.
 * copy gives a snapshot with its own filter map, to compare against later.
 */
package com.torbelio.android.lastminute.request;

import android.net.Uri;

import com.rentalor.http.params.HttpTaskParams;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.httptask.HttpApi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * What a deal list shows: the place, category, keyword, tag, sort order and filters, and the request for one page of
 * it. It travels between screens in intents.
 */
public class DealFilterManager implements Serializable {

	/**
	 * Empty means no value; getRequestUrl passes it on unchanged.
	 */
	private String categoryId = "";
	private String categoryName = "";
	private String continentId = "";
	private String countryId = "";
	private String countryName = "";
	private String cityId = "";
	private String cityName = "";
	private String keyword = "";
	private String tag = "";
	private String tagName = "";
	private String sequence = "";
	/** Extra query parameters from a link, as "a=1&b=2". */
	private String encodedParams = "";
	/**
	 * Keys lack their prefix: key "3" with value "5" is sent as filter3=5.
	 */
	private HashMap<String, String> filters = new HashMap<>();

	/** One page of the deals, page numbers from 1. */
	public HttpTaskParams getRequestUrl(int page, int pageSize) {
		HttpTaskParams params = BaseHtpUtil.getBaseGetParams(HttpApi.URL_DISCOUNT_LIST_NEW);
		params.addParam("product_type", categoryId);
		params.addParam("continent_id", continentId);
		params.addParam("country_id", countryId);
		params.addParam("city_id", cityId);
		params.addParam("kw", keyword);
		params.addParam("tag", tag);
		params.addParam("sequence", sequence);
		for (Map.Entry<String, String> filter : filters.entrySet()) {
			params.addParam("filter" + filter.getKey(), filter.getValue());
		}
		// These come after the fixed fields, so a name they repeat, such as kw, reaches addParam a
		// second time.
		if (encodedParams != null && encodedParams.length() > 0) {
			// The "?" lets Uri read the text as a query: "a=1&b=2" yields a=1 and b=2, decoded,
			// with only the first value of a repeated name.
			Uri extra = Uri.parse("?" + encodedParams);
			for (String name : extra.getQueryParameterNames()) {
				params.addParam(name, extra.getQueryParameter(name));
			}
		}
		params.addParam("page", String.valueOf(page));
		params.addParam("pagesize", String.valueOf(pageSize));
		return params;
	}

	/** Identifies what is listed (category, place, keyword), so a change of it can be told from a change of filters. */
	public int getStateId() {
		// Sort, filters and link parameters are left out, so changing the sort keeps the id while
		// a new city or keyword changes it.
		return Objects.hash(categoryId, continentId, countryId, cityId, keyword, tag);
	}

	/** Drops the sort order, the filters and the link's extra parameters; the place, category and keyword stay. */
	public void resetFilters() {
		sequence = "";
		filters.clear();
		encodedParams = "";
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null.
		if (!(o instanceof DealFilterManager)) {
			return false;
		}
		DealFilterManager other = (DealFilterManager) o;
		// Leaves out the display names, as hashCode does.
		return Objects.equals(categoryId, other.categoryId) && Objects.equals(continentId, other.continentId)
				&& Objects.equals(countryId, other.countryId) && Objects.equals(cityId, other.cityId)
				&& Objects.equals(keyword, other.keyword) && Objects.equals(tag, other.tag)
				&& Objects.equals(sequence, other.sequence)
				&& filters.equals(other.filters) && Objects.equals(encodedParams, other.encodedParams);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal managers hash alike.
		return Objects.hash(getStateId(), sequence, filters, encodedParams);
	}

	/** A copy to compare with (equals) after this one has changed. */
	public DealFilterManager copy() {
		DealFilterManager copy = new DealFilterManager();
		copy.categoryId = categoryId;
		copy.categoryName = categoryName;
		copy.continentId = continentId;
		copy.countryId = countryId;
		copy.countryName = countryName;
		copy.cityId = cityId;
		copy.cityName = cityName;
		copy.keyword = keyword;
		copy.tag = tag;
		copy.tagName = tagName;
		copy.sequence = sequence;
		copy.encodedParams = encodedParams;
		// A new map, so later filter changes here do not reach the copy; the strings can be shared
		// because they are immutable.
		copy.filters = new HashMap<>(filters);
		return copy;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = nonNull(categoryId);
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = nonNull(categoryName);
	}

	public String getContinentId() {
		return continentId;
	}

	public void setContinentId(String continentId) {
		this.continentId = nonNull(continentId);
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = nonNull(countryId);
	}

	public void setCountryName(String countryName) {
		this.countryName = nonNull(countryName);
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = nonNull(cityId);
	}

	public void setCityName(String cityName) {
		this.cityName = nonNull(cityName);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = nonNull(keyword);
	}

	public void setTag(String tag) {
		this.tag = nonNull(tag);
	}

	public void setTagName(String tagName) {
		this.tagName = nonNull(tagName);
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = nonNull(sequence);
	}

	public void setEncodedParams(String encodedParams) {
		this.encodedParams = nonNull(encodedParams);
	}

	public Map<String, String> getFilterMap() {
		// The live map: changes through it alter the request and equality.
		return filters;
	}

	public void setFilters(Map<String, String> filters) {
		// Copies the caller's map so its later changes stay out; a null map throws
		// NullPointerException.
		this.filters = new HashMap<>(filters);
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
