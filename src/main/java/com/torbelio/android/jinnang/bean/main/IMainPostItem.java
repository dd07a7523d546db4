/*
 * Each row item reports an integer row type; MainPostBannerData returns 5.
 */
package com.torbelio.android.jinnang.bean.main;

public interface IMainPostItem {
	int getItemIType();
}
