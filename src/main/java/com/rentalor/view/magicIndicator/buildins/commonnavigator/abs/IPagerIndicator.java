package com.rentalor.view.magicIndicator.buildins.commonnavigator.abs;

/**
 * A mark under the titles that follows the pager.
 */
public interface IPagerIndicator {

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
