/*
 * Keeps the filter, sort, keyword and web-url state of a deal list and turns it into POST
 * parameters for the URL_DISCOUNT_LIST_NEW endpoint. Setters store values exactly as given,
 * getters return each field through TextUtil.filterNull, and getDealListParams reads the fields
 * directly. The three clear methods reset different amounts of the request state, and none of them
 * touches the init* display values. onFrameSaveCache tests whether the current state equals one
 * fixed unfiltered default.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;

import java.io.Serializable;

public class DealListParamsHelper implements Serializable {
	private static final long serialVersionUID = 8426141608321867505L;

	/**
	 * Values for the sequence field, which is sent as the "sequence" parameter;
	 * SEQUENCE_TYPE_DEFAULT equals the field's initial value and what clearAllParams and
	 * clearSequenceParams write.
	 */
	public static final String SEQUENCE_TYPE_DEFAULT = "";
	public static final String SEQUENCE_TYPE_TODAY_NEW = "in24";
	public static final String SEQUENCE_TYPE_PRICE_DESC = "priceDesc";
	public static final String SEQUENCE_TYPE_PRICE_ASC = "priceAsc";
	public static final String SEQUENCE_TYPE_SALESE_DESC = "salesDesc";
	public static final String SEQUENCE_TYPE_SALES_ASC = "salesAsc";

	private String productType = "";
	private String continentId = "";
	private String countryId = "";
	private String cityId = "";
	private String departure = "";
	private String times = "";
	private String orderName = "";
	private String orderValue = "";
	private String searchKeyWords = "";
	private String sequence = "";
	private String initCategoryName = "";
	private String initCountryName = "";
	private String initCityName = "";
	/**
	 * Unlike the other fields these two start as null, not empty, and no clear method resets them;
	 * their getters go through TextUtil.filterNull.
	 */
	private String initDeparture;
	private String initTimes;
	private String webUrl = "";

	/**
	 * Page and size are sent as decimal strings, so getDealListParams(2, 20) adds page "2" and
	 * page_size "20". Every field except webUrl is added even when empty. Fields are read
	 * directly, so a value stored through a setter reaches addParam without passing through the
	 * getters' filterNull.
	 */
	public HttpTaskParams getDealListParams(int pageNum, int limit) {

		HttpTaskParams params = BaseHtpUtil.getBasePostParams(HttpApi.URL_DISCOUNT_LIST_NEW);

		params.addParam("page_size", "" + limit);
		params.addParam("page", "" + pageNum);

		// web_url is the only optional parameter, sent only when TextUtil.isNotEmpty accepts
		// webUrl.
		if (TextUtil.isNotEmpty(webUrl)) {
			params.addParam("web_url", webUrl);
		}

		params.addParam("product_type", productType);
		params.addParam("continent_id", continentId);
		params.addParam("country_id", countryId);
		params.addParam("departure", departure);
		params.addParam("times", times);
		params.addParam("city_id", cityId);
		params.addParam("orderName", orderName);
		params.addParam("orderValue", orderValue);
		params.addParam("kw", searchKeyWords);
		params.addParam("sequence", sequence);
		LogMgr.e("paramHelper", webUrl);

		// The key is the bare endpoint URL with no page or filter values in it, so every page and
		// filter combination shares one cache key.
		params.setCacheKey(HttpApi.URL_DISCOUNT_LIST_NEW);

		return params;
	}

	/**
	 * Resets every field sent by getDealListParams back to empty; the init* names, initDeparture
	 * and initTimes keep their values.
	 */
	public void clearAllParams() {
		productType = "";
		continentId = "";
		countryId = "";
		cityId = "";
		departure = "";
		times = "";
		orderName = "";
		orderValue = "";
		searchKeyWords = "";
		sequence = "";
		webUrl = "";
	}

	/**
	 * Clears the sort choice in both of its forms, the sequence value and the orderName/orderValue
	 * pair.
	 */
	public void clearSequenceParams() {
		sequence = "";
		orderName = "";
		orderValue = "";
	}

	/**
	 * Like clearSequenceParams but leaves sequence set.
	 */
	public void clearOrderNameAndValue() {
		orderName = "";
		orderValue = "";
	}

	public String getProductType() {
		return TextUtil.filterNull(productType);
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getContinentId() {
		return TextUtil.filterNull(continentId);
	}

	public void setContinentId(String continentId) {
		this.continentId = continentId;
	}

	public String getCountryId() {
		return TextUtil.filterNull(countryId);
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getDeparture() {
		return TextUtil.filterNull(departure);
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getTimes() {
		return TextUtil.filterNull(times);
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getSearchKeyWords() {
		return TextUtil.filterNull(searchKeyWords);
	}

	public void setSearchKeyWords(String searchKeyWords) {
		this.searchKeyWords = searchKeyWords;
	}

	public String getSequence() {
		return TextUtil.filterNull(sequence);
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getOrderName() {
		return TextUtil.filterNull(orderName);
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderValue() {
		return TextUtil.filterNull(orderValue);
	}

	public void setOrderValue(String orderValue) {
		this.orderValue = orderValue;
	}

	public String getInitCategoryName() {
		return TextUtil.filterNull(initCategoryName);
	}

	public void setInitCategoryName(String initCategoryName) {
		this.initCategoryName = initCategoryName;
	}

	public String getCityId() {
		return TextUtil.filterNull(cityId);
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getInitCountryName() {
		return TextUtil.filterNull(initCountryName);
	}

	public void setInitCountryName(String initCountryName) {
		this.initCountryName = initCountryName;
	}

	public void setInitDeparture(String initDeparture) {
		this.initDeparture = initDeparture;
	}

	public String getInitDeparture() {
		return TextUtil.filterNull(initDeparture);
	}

	public void setInitTimes(String initTimes) {
		this.initTimes = initTimes;
	}

	public String getInitTimes() {
		return TextUtil.filterNull(initTimes);
	}

	public void setInitCityName(String initCityName) {
		this.initCityName = initCityName;
	}

	public String getInitCityName() {
		return TextUtil.filterNull(initCityName);
	}

	public String getWebUrl() {
		return TextUtil.filterNull(webUrl);
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	/**
	 * True only when productType, continentId and countryId are each "0" and every other sent
	 * field except cityId is empty; cityId is not checked. After clearAllParams the three ids are
	 * "", so this stays false until each one is set to "0".
	 */
	public boolean onFrameSaveCache() {
		return getProductType().equals("0") && getContinentId().equals("0") && getCountryId().equals("0") && getDeparture().equals("") && getTimes().equals("") && getSearchKeyWords().equals("")
				&& getOrderName().equals("") && getOrderValue().equals("") && getSequence().equals("") && getWebUrl().equals("");
	}
}
