/*
 * Builds the GET requests of a supplier's page on the base parameters of BaseHtpUtil. Neither
 * request sends the user's token.
 */
package com.torbelio.android.lastminute.httptask;

import com.rentalor.http.params.HttpTaskParams;

/**
 * Request builders of the supplier page.
 */
public class SupplierApi extends BaseHtpUtil {

	/**
	 * The supplier is asked for by its id alone.
	 */
	public static HttpTaskParams getSupplierDetail(String supplierId) {
		HttpTaskParams params = getBaseGetParams(URL_GET_SUPPLIER_INFO);
		params.addParam("id", supplierId);
		return params;
	}

	/** One page of a supplier's best-selling deals. */
	public static HttpTaskParams getHotProductsOfSupplier(String supplierId, int page) {
		// The page goes as text, and no page size is sent, unlike the order and message lists.
		HttpTaskParams params = getBaseGetParams(URL_GET_SUPPLIER_HOT_PRODUCTS);
		params.addParam("supplier_id", supplierId);
		params.addParam("page", String.valueOf(page));
		return params;
	}
}
