/*
 * Gives a search result item its row type through getItemIType.
 */
package com.torbelio.android.jinnang.adapter.search;

public interface ISearchAllType {
	int getItemIType();
}
