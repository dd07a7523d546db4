/*
 * Collects static view helpers: visibility changes that ignore null, layout inflation, blank
 * spacer views, measuring a list's full height, a fixed page-change duration for a ViewPager, and
 * a preset list. The spacer, list and pager helpers build or change views directly. The rest pass
 * to the framework after a null or state check. ViewUtils forwards most of its calls here.
 */
package com.rentalor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalor.context.ExApplication;
import com.rentalor.view.Listview.XListView;

import java.lang.reflect.Field;

public class ViewUtil {

	public static void showView(View view) {
		// Sets the visibility only when it differs and ignores a null view; hideView and goneView
		// follow the same rule.
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void hideView(View view) {
		if (view != null && view.getVisibility() != View.INVISIBLE) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static void goneView(View view) {
		if (view != null && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
	}

	public static void showImageView(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
			showView(view);
		}
	}

	public static void hideImageView(ImageView view) {
		if (view != null) {
			// Clears the drawable before hiding, so the hidden view no longer references the
			// image.
			view.setImageDrawable(null);
			hideView(view);
		}
	}

	public static void goneImageView(ImageView view) {
		if (view != null) {
			view.setImageDrawable(null);
			goneView(view);
		}
	}

	public static boolean isVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Alias of isVisible under this spelling; isInvisibale below is the same for isInvisible.
	 */
	public static boolean isVisibale(View view) {
		return isVisible(view);
	}

	public static boolean isInvisible(View view) {
		return view != null && view.getVisibility() == View.INVISIBLE;
	}

	public static boolean isInvisibale(View view) {
		return isInvisible(view);
	}

	public static boolean isGone(View view) {
		return view != null && view.getVisibility() == View.GONE;
	}

	public static View inflateLayout(int layoutId) {
		// With a null root, the layout's own root parameters are not applied, and the view takes
		// the application context's theme.
		return LayoutInflater.from(ExApplication.getContext()).inflate(layoutId, null);
	}

	public static View inflateLayout(int layoutId, ViewGroup root) {
		// With a non-null root, the new view is attached to it, and the root, not the new view, is
		// returned.
		return LayoutInflater.from(ExApplication.getContext()).inflate(layoutId, root);
	}

	public static View inflateLayout(Activity activity, int layoutId) {
		return activity.getLayoutInflater().inflate(layoutId, null);
	}

	/** An empty view of the given height in dp, for list headers, footers and gaps: a frame holding one child of that height. */
	public static ViewGroup inflateSpaceViewBydp(int dp) {
		return inflateSpaceViewBypx(DensityUtil.dip2px(dp));
	}

	public static ViewGroup inflateSpaceViewBypx(int px) {
		FrameLayout view = new FrameLayout(ExApplication.getContext());
		// The frame carries list-item layout params, so it can be added to a list as a header or
		// footer. Its wrapped height is that of the inner child, px high.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.addView(new View(ExApplication.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
		return view;
	}

	/** True when the text view is missing or holds only blanks. */
	public static boolean checkTextViewEmpty(TextView textView) {
		// Text made only of blanks, such as "  ", counts as empty.
		return textView == null || TextUtil.isEmptyTrim(textView.getText().toString());
	}

	/** Sum of the heights of all list items, plus the dividers when asked. */
	public static int getListViewAllHeight(ListView listView, boolean withDivider) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int height = 0;
		// Before the list is laid out its width is 0, so the items are measured with no width to
		// spare.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Builds a new view for every item, so the cost grows with the adapter. When the list
			// has headers or footers, getAdapter returns the wrapping adapter and they are counted
			// too.
			View item = adapter.getView(i, null, listView);
			// An unspecified height lets each item take its natural height.
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		if (withDivider && adapter.getCount() > 1) {
			// n items have n-1 dividers between them: three items of 100 px with a 2 px divider
			// give 300 + 2×2 = 304.
			height += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		return height;
	}

	public static boolean canScrollList(ListView listView, int direction) {
		return listView.canScrollList(direction);
	}

	/** Makes page changes of the pager (also when it scrolls itself) last the given time in ms. */
	public static void setViewPagerScrollDuration(ViewPager viewPager, final int duration) {
		try {
			// Reaches the pager's private fields by reflection. If a field is missing or
			// inaccessible, the exception is logged and the pager keeps its default animation.
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			// The replacement reuses the pager's own interpolator, so only the timing changes, not
			// the easing curve.
			scroller.set(viewPager, new Scroller(viewPager.getContext(), (Interpolator) interpolator.get(null)) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
					// Every animated page change starts here, so the duration ViewPager works out
					// is replaced by the fixed one.
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			LogMgr.e("setViewPagerScrollDuration", e.toString());
		}
	}

	/** A paging list without dividers, selector or fading edges, with the given id. */
	public static XListView getCleanXListView(Context context, int id) {
		XListView listView = new XListView(context);
		cleanListView(listView, id);
		return listView;
	}

	private static void cleanListView(ListView listView, int id) {
		listView.setId(id);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		// The transparent selector and cache colour hint remove the press highlight and any solid
		// fill behind the list during scrolling.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}
}
