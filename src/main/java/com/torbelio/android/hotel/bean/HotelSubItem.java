/*
 * Extends the shared hotel item with row type 13, a collection id, a name, a see-more flag and two
 * supplier lists. setDynamicSuppliers fills both lists together. Because the without-full list is
 * derived, setting it directly afterwards replaces the filtered result, and a later
 * setDynamicSuppliers call rebuilds it.
 */
package com.torbelio.android.hotel.bean;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.utils.PriceReplaceHtml;
import com.torbelio.android.hotel.bean.hotel.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * The superclass is named in full because it shares this class's simple name, which inside this
 * file means this class. One getItemIType serves both ISearchAllType and IMainHotelItem, since
 * they declare the same method.
 */
public class HotelSubItem extends com.torbelio.android.jinnang.bean.hotel.HotelSubItem implements ISearchAllType, IMainHotelItem {

	/**
	 * The row type of a hotel in the hotel lists.
	 */
	@Override
	public int getItemIType() {
		return 13;
	}

	/**
	 * A price as the hotel rows show it: the yuan sign small, the amount large.
	 */
	public static SpannableStringBuilder getPriceSSB(String price, Activity activity) {
		return PriceReplaceHtml.getPriceSSB(price);
	}

	private String collection_id;
	private List<Supplier> dynamicSuppliers;
	private List<Supplier> dynamicSuppliersWithoutFull;
	private boolean hasLoadedRealTimePrice;
	private String name;
	private boolean seeMore;

	public String getCollection_id() {
		return collection_id;
	}

	public void setCollection_id(String collection_id) {
		this.collection_id = collection_id;
	}

	public List<Supplier> getDynamicSuppliers() {
		return dynamicSuppliers;
	}

	/**
	 * The suppliers' prices of the hotel for the dates asked for; those with rooms left (a price above zero)
	 * are also the ones without full.
	 */
	public void setDynamicSuppliers(List<Supplier> dynamicSuppliers) {
		this.dynamicSuppliers = dynamicSuppliers;
		// A fresh list on every call, and empty rather than null when the input is null. For
		// example, with three suppliers where isZero holds for the first and third, only the
		// second lands here.
		this.dynamicSuppliersWithoutFull = new ArrayList<>();
		if (dynamicSuppliers != null) {
			for (Supplier supplier : dynamicSuppliers) {
				// getPrice is called on each element, so the list must not contain null suppliers.
				if (!TextUtil.isZero(supplier.getPrice())) {
					dynamicSuppliersWithoutFull.add(supplier);
				}
			}
		}
	}

	public boolean hasLoadedRealTimePrice() {
		return hasLoadedRealTimePrice;
	}

	public void setHasLoadedRealTimePrice(boolean hasLoadedRealTimePrice) {
		this.hasLoadedRealTimePrice = hasLoadedRealTimePrice;
	}

	public List<Supplier> getDynamicSuppliersWithoutFull() {
		return dynamicSuppliersWithoutFull;
	}

	public void setDynamicSuppliersWithoutFull(List<Supplier> dynamicSuppliersWithoutFull) {
		this.dynamicSuppliersWithoutFull = dynamicSuppliersWithoutFull;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSeeMore() {
		return seeMore;
	}

	public void setSeeMore(boolean seeMore) {
		this.seeMore = seeMore;
	}

	public static class CommentBean {
		private String content;
		private String username;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}

	public static class DynamicSuppliersWithoutFullBean extends Supplier {
		public static class GetPriceBigDicmalBean {
		}
	}
}
