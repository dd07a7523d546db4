/*
 * Enumerates four kinds of intent source, one of them named NONE.
 */
package com.torbelio.android.lastminute.qrcode.util;

public enum IntentSource {

	NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
