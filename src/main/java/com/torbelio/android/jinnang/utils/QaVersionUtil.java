/*
 * Holds integer version-code constants; only VERSION_CODE_6102 is visible outside the class.
 */
package com.torbelio.android.jinnang.utils;

public class QaVersionUtil {

	/**
	 * 当前版本码
	 */
	private static final int VERSION_CODE_CURRENT = 6103;
	/**
	 * 版本标识
	 */
	public static final int VERSION_CODE_6102 = 6102;
}
