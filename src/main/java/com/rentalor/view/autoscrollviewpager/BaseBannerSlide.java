package com.rentalor.view.autoscrollviewpager;

/**
 * One slide of a banner: its picture, and whether it is an ad.
 */
public interface BaseBannerSlide {

	String getPhoto();

	boolean isAds();
}
