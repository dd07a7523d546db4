/*
 * Wraps one PoiDetail through the lowercase accessors getpoidetail and setpoidetail.
 */
package com.torbelio.android.jinnang.bean.dest;

public class NearPoiDetail {
	private PoiDetail poidetail;

	public PoiDetail getpoidetail() {
		return poidetail;
	}

	public void setpoidetail(PoiDetail poidetail) {
		this.poidetail = poidetail;
	}
}
