package com.torbelio.android.lastminute.view.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * The Interface SlidingActivityBase.
 */
public interface SlidingActivityBase {

	/**
	 * Sets the behind content view.
	 * 
	 * @param layoutResID
	 *            the new behind content view
	 */
	void setBehindContentView(int layoutResID);

	/**
	 * Sets the behind content view.
	 * 
	 * @param view
	 *            the new behind content view
	 */
	void setBehindContentView(View view);

	/**
	 * Sets the behind content view.
	 * 
	 * @param view
	 *            the view
	 * @param layoutParams
	 *            LayoutParams for the view
	 */
	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Gets the sliding menu.
	 * 
	 * @return the sliding menu
	 */
	SlidingMenu getSlidingMenu();

	/**
	 * Toggle.
	 */
	void toggle();

	/**
	 * Show content.
	 */
	void showContent();

	/**
	 * Show menu.
	 */
	void showMenu();

	/**
	 * Show secondary menu.
	 */
	void showSecondaryMenu();
	
	
	/**
	 * Sets whether the action bar slides along with the content.
	 * 
	 * @param enabled
	 *            true to slide the action bar
	 */
	void setSlidingActionBarEnabled(boolean enabled);
}
