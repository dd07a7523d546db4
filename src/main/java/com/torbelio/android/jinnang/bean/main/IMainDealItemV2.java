/*
 * Each row reports a fixed integer type, such as 1, 5, 6 or 8.
 */
package com.torbelio.android.jinnang.bean.main;

public interface IMainDealItemV2 {
	int getItemIType();
}
