package com.rentalor.view.pageindicator;

/**
 * A pager adapter that an IconPageIndicator shows as one icon a page. A looping adapter reports a very large
 * count; getLoopCount is then the number of real pages.
 */
public interface IconPagerAdapter {

	int getIconResId(int index);

	int getCount();

	boolean isLoop();

	int getLoopCount();
}
