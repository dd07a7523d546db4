/*
 * Provides extra names for view helpers, most forwarding to ViewUtil, so the same action can be
 * reached under several names. Inflation here uses the application context. createListView builds
 * a plainer list than ViewUtil's preset one.
 */
package com.rentalor.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.rentalor.context.ExApplication;

public class ViewUtils {

	public static void showView(View view) {
		ViewUtil.showView(view);
	}

	public static void hideView(View view) {
		ViewUtil.hideView(view);
	}

	public static void goneView(View view) {
		ViewUtil.goneView(view);
	}

	public static void show(View view) {
		ViewUtil.showView(view);
	}

	public static void hide(View view) {
		ViewUtil.hideView(view);
	}

	public static void gone(View view) {
		ViewUtil.goneView(view);
	}

	public static boolean isVisible(View view) {
		return ViewUtil.isVisible(view);
	}

	public static void showImage(ImageView view, int resId) {
		ViewUtil.showImageView(view, resId);
	}

	public static void showImageView(ImageView view, int resId) {
		ViewUtil.showImageView(view, resId);
	}

	public static void hideImage(ImageView view) {
		ViewUtil.hideImageView(view);
	}

	public static View inflateLayout(int layoutId) {
		// A null root returns the inflated view itself, not attached to any parent.
		return inflateLayout(layoutId, null);
	}

	public static View inflateLayout(int layoutId, ViewGroup root) {
		return LayoutInflater.from(ExApplication.getContext()).inflate(layoutId, root);
	}

	public static View inflate(int layoutId) {
		return inflateLayout(layoutId, null);
	}

	public static View inflate(int layoutId, ViewGroup root) {
		return inflateLayout(layoutId, root);
	}

	public static View inflateView(int layoutId) {
		return inflateLayout(layoutId, null);
	}

	/** A list without dividers or selector, with the given id. */
	public static ListView createListView(Activity activity, int id) {
		// Unlike ViewUtil's preset list, this one keeps the default fading edges and header and
		// footer dividers.
		ListView listView = new ListView(activity);
		listView.setId(id);
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		return listView;
	}

	/**
	 * This overload builds a list view instead of inflating a layout; inflateView(int) is the one
	 * that inflates.
	 */
	public static ListView inflateView(Activity activity, int id) {
		return createListView(activity, id);
	}

	public static View createSpaceView(int dp) {
		// Returns ViewUtil's spacer frame, whose inner child has the given dp height.
		return ViewUtil.inflateSpaceViewBydp(dp);
	}

	public static int dip2px(float dip) {
		return DensityUtil.dip2px(dip);
	}
}
