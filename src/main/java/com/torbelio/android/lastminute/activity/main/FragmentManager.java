/*
 * Keeps a single fragment instance for each of the three main-screen tabs, stored in a static map
 * under its tag string, and translates a clicked tab layout id into that tag or fragment. The map
 * is built on the first lookup with all three fragments at once and reused until onDestroy drops
 * it, after which the next lookup creates fresh instances.
 */
package com.torbelio.android.lastminute.activity.main;

import androidx.fragment.app.Fragment;

import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.des.DestinationFragment;

import java.util.HashMap;

/**
 * 手机首页的（首页、分类、我的）的fragment管理类
 */
public class FragmentManager {

	public final static String		FRAGMENT_TAG_HOME		= "首页";
	public final static String		FRAGMENT_TAG_CATEGORY	= "分类";
	public final static String		FRAGMENT_TAG_MY			= "我的";


	/**
	 * Shared by every static lookup; null means the fragments have not been built yet or were
	 * released by onDestroy.
	 */
	private static HashMap<String, Fragment>	fragmentMap;

	public static Fragment getFragmentByTag(String fragmentTag) {
		// All three fragments are created together, so after this block any of the three tags
		// resolves to a fragment, while an unknown tag yields null.
		if (fragmentMap == null) {
			// 再new一份
			fragmentMap = new HashMap<String, Fragment>();
			Fragment homeFragment = Fragment.instantiate(QyerApplication.getContext(), HomeFragment.class.getName());
			Fragment categoryFragment = Fragment.instantiate(QyerApplication.getContext(), DestinationFragment.class.getName());
			Fragment myFragment = Fragment.instantiate(QyerApplication.getContext(), MyFragment.class.getName());

			fragmentMap.put(FRAGMENT_TAG_HOME, homeFragment);
			fragmentMap.put(FRAGMENT_TAG_CATEGORY, categoryFragment);
			fragmentMap.put(FRAGMENT_TAG_MY, myFragment);
		}

		return fragmentMap.get(fragmentTag);
	}

	public static Fragment getFragmentByViewId(int viewId) {
		String fragmentTag;
		switch (viewId) {
			// Default shares the home case, so any id other than llCateLayout or llMyLayout
			// resolves to the home tab instead of leaving the tag unset.
			default:
			case R.id.llHomeLayout:
				fragmentTag = FRAGMENT_TAG_HOME;
				break;
			case R.id.llCateLayout:
				fragmentTag = FRAGMENT_TAG_CATEGORY;
				break;
			case R.id.llMyLayout:
				fragmentTag = FRAGMENT_TAG_MY;
				break;
		}
		return getFragmentByTag(fragmentTag);
	}

	public static String getFragmentTagByViewId(int viewId) {
		String fragmentTag;
		switch (viewId) {
			default:
			case R.id.llHomeLayout:
				fragmentTag = FRAGMENT_TAG_HOME;
				break;
			case R.id.llCateLayout:
				fragmentTag = FRAGMENT_TAG_CATEGORY;
				break;
			case R.id.llMyLayout:
				fragmentTag = FRAGMENT_TAG_MY;
				break;
		}
		return fragmentTag;
	}
	/**
	 * Clearing the map makes the next getFragmentByTag call instantiate three new fragments
	 * instead of returning the old ones.
	 */
	public static void onDestroy() {
		fragmentMap = null;
	}

}
