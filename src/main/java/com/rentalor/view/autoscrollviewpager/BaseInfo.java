package com.rentalor.view.autoscrollviewpager;

/**
 * An item that shows a title (a choice in a pop-up list).
 */
public interface BaseInfo {

	String getTitle();
}
