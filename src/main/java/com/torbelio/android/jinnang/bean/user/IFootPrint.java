/*
 * Gives each footprint row a type code: FootprintCountry returns 1, FootprintCity 2 and
 * FootprintLoadMore 3, so all three can share one list and a new row type needs its own code.
 */
package com.torbelio.android.jinnang.bean.user;

public interface IFootPrint {
	int getItemIType();
}
