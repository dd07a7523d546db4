package com.rentalor.view.magicIndicator.buildins.commonnavigator.abs;

/**
 * A tab title: told when its page is selected or left, and how far a scroll has moved towards or away from it.
 */
public interface IPagerTitleView {

	void onSelected(int index, int totalCount);

	void onDeselected(int index, int totalCount);

	void onLeave(int index, int totalCount, float leavePercent);

	void onEnter(int index, int totalCount, float enterPercent);
}
