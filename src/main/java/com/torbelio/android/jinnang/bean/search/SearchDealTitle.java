/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.torbelio.android.jinnang.bean.search;

public class SearchDealTitle {
}
