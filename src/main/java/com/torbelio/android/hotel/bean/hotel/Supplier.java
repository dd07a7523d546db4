/*
 * Models one supplier's offer for a hotel: its name, icon, url and price, with the rooms it sells
 * as expandable child rows (row type 5). The price arrives as text that may wrap the number in
 * <em> tags. _getPriceBigDicmal strips the tags to get a number, and compareTo uses that number so
 * suppliers sort cheapest first. getPriceSSB hands the raw text to PriceReplaceHtml for display.
 */
package com.torbelio.android.hotel.bean.hotel;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.ixletro.ui.extension.adapter.IExpandable;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.bean.IMainHotelItem;
import com.torbelio.android.hotel.utils.PriceReplaceHtml;

import java.math.BigDecimal;

import java.util.List;

public class Supplier implements IMainHotelItem, IExpandable<HotelDetailRoomBean>, Comparable<Supplier> {
	/**
	 * Set by the caller; nothing in this class works out which supplier is the lowest.
	 */
	private boolean _isLowest;
	private boolean _ratePlanNewPage;
	/**
	 * Set by the caller; getSubItems and get_subItems both return this same list.
	 */
	private List<HotelDetailRoomBean> _subItems;
	private boolean expanded;
	private boolean fetch_room;
	private String icon;
	private String price;
	private String priceDouble;
	private String supplier;
	private String supplierName;
	private String url;

	public boolean is_isLowest() {
		return _isLowest;
	}

	public void set_isLowest(boolean _isLowest) {
		this._isLowest = _isLowest;
	}

	public boolean is_ratePlanNewPage() {
		return _ratePlanNewPage;
	}

	public void set_ratePlanNewPage(boolean _ratePlanNewPage) {
		this._ratePlanNewPage = _ratePlanNewPage;
	}

	public List<HotelDetailRoomBean> get_subItems() {
		return _subItems;
	}

	public void set_subItems(List<HotelDetailRoomBean> _subItems) {
		this._subItems = _subItems;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isFetch_room() {
		return fetch_room;
	}

	public void setFetch_room(boolean fetch_room) {
		this.fetch_room = fetch_room;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * The price as a number, zero when it is none.
	 */
	public BigDecimal _getPriceBigDicmal() {
		try {
			// A price such as "<em>350</em>" becomes 350 once the tags are removed and spaces
			// trimmed. Text that is still not a number throws NumberFormatException and falls to
			// ZERO.
			return new BigDecimal(TextUtil.filterNull(price).replace("<em>", "").replace("</em>", "").trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public String getPriceDouble() {
		return priceDouble;
	}

	public void setPriceDouble(String priceDouble) {
		this.priceDouble = priceDouble;
	}

	/** The supplier's rooms, shown under its row when it is expanded. */
	public List<HotelDetailRoomBean> getSubItems() {
		return _subItems;
	}

	public int getItemIType() {
		return 5;
	}

	/** Cheapest first (no price counts as zero). */
	public int compareTo(Supplier other) {
		// Both prices are parsed again on every comparison. An unreadable price counts as 0, so it
		// sorts ahead of every supplier with a positive price.
		return _getPriceBigDicmal().compareTo(other._getPriceBigDicmal());
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The price as the booking bar shows it.
	 */
	public SpannableStringBuilder getPriceSSB(Activity activity) {
		return PriceReplaceHtml.getPriceSSB(price);
	}
}
