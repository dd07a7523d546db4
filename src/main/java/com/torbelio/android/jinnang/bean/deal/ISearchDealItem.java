/*
 * Lets list items of different kinds report an int item type through getItemIType.
 */
package com.torbelio.android.jinnang.bean.deal;

public interface ISearchDealItem {
	int getItemIType();
}
