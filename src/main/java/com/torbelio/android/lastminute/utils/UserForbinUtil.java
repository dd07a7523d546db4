/*
 * Offers one static no-argument method whose body is empty, so calling it does nothing.
 */
package com.torbelio.android.lastminute.utils;

public class UserForbinUtil {
	public static void handleUserForbin(){
	}
}
