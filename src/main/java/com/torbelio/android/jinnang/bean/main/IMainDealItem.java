/*
 * A deal list row reports an integer row type through this method.
 */
package com.torbelio.android.jinnang.bean.main;

public interface IMainDealItem {
	int getItemIType();
}
