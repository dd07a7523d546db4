/*
 * Pages through image addresses or local file paths in a black view pager, starting at a chosen
 * index and optionally titling each page as position/count. All three start methods go through
 * getIntent, and only the requestCode form sets editable, which adds a delete action to the title
 * bar. Deleting removes the current entry from mUrls and adds it to mDelUrls, then sets the result
 * again. The pager adapter reads mUrls directly, so the pages and the result lists stay in step.
 */
package com.torbelio.android.jinnang.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixletro.ui.activity.BaseUiActivity;
import com.rentalor.view.photoview.PhotoView;
import com.torbelio.android.jinnang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photos (addresses or file paths) full screen, one a page, from the given one on, with "n/total" as
 * the title unless told not to show it. Opened for a result, it can delete photos: the remaining ones
 * come back under "images" and the deleted ones under "delUrls".
 */
public class QaListPhotoViewActivity extends BaseUiActivity {

    /**
     * Intent keys written by getIntent and read back in initData, initTitleView, initContentView
     * and showPosition.
     */
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_SHOW_TITLE = "show_title";
    private static final String EXTRA_EDITABLE = "editable";

    private ArrayList<String> mUrls;
    /**
     * Collects entries across every deletion while the screen is open, so each result lists all
     * photos deleted so far, not only the last one.
     */
    private final ArrayList<String> mDelUrls = new ArrayList<>();
    private ViewPager mPager;

    public static void startListPhotoViewActivity(Activity activity, List<String> urls, int position) {
        activity.startActivity(getIntent(activity, urls, position, true, false));
    }

    /**
     * Always opens at the first photo and is never editable.
     */
    public static void startListPhotoViewActivity(Activity activity, List<String> urls, boolean showTitle) {
        activity.startActivity(getIntent(activity, urls, 0, showTitle, false));
    }

    public static void startListPhotoViewActivity(Activity activity, List<String> urls, int position, int requestCode) {
        activity.startActivityForResult(getIntent(activity, urls, position, true, true), requestCode);
    }

    private static Intent getIntent(Activity activity, List<String> urls, int position, boolean showTitle, boolean editable) {
        Intent intent = new Intent(activity, QaListPhotoViewActivity.class);
        // A null list is sent as empty; any other List is copied into the ArrayList the extra
        // requires.
        intent.putStringArrayListExtra(EXTRA_URLS, urls == null ? new ArrayList<String>() : new ArrayList<>(urls));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(EXTRA_EDITABLE, editable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPager = new ViewPager(this);
        mPager.setBackgroundColor(0xff000000);
        setContentView(mPager);
    }

    @Override
    protected void initData() {
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
    }

    @Override
    protected void initTitleView() {
        addTitleBackView();
        if (getIntent().getBooleanExtra(EXTRA_EDITABLE, false)) {
            // The delete action exists only when editable is set, and only the requestCode start
            // method sets it.
            addTitleRightView(getString(R.string.delete), v -> deleteCurrent());
        }
        super.initTitleView();
    }

    @Override
    protected void initContentView() {
        mPager.setAdapter(new PhotoPagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // Clamps the requested index into the list. With 5 photos, a request for 7 gives 4 and a
        // request for -2 gives 0. With an empty list, min gives -1 and max lifts it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), mUrls.size() - 1));
        mPager.setCurrentItem(position, false);
        showPosition(position);
    }

    private void showPosition(int position) {
        // A missing extra counts as true. An empty list gets no title, which avoids showing "1/0".
        if (getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true) && !mUrls.isEmpty()) {
            setTitle((position + 1) + "/" + mUrls.size());
        }
    }

    private void deleteCurrent() {
        if (mUrls.isEmpty()) {
            return;
        }
        int position = mPager.getCurrentItem();
        // The pager's current item indexes mUrls directly, because the adapter pages over that
        // same list.
        mDelUrls.add(mUrls.remove(position));
        Intent result = new Intent();
        result.putStringArrayListExtra("images", mUrls);
        result.putStringArrayListExtra("delUrls", mDelUrls);
        setResult(RESULT_OK, result);
        // Deleting the last photo closes the screen; the result was already set just above.
        if (mUrls.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so later pages
        // shift down to their new entries.
        mPager.getAdapter().notifyDataSetChanged();
        showPosition(mPager.getCurrentItem());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String url = mUrls.get(position);
            photoView.setImageUri(url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url)));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as stale on notifyDataSetChanged. Without this, pages after a
            // deleted one would keep showing their old images.
            return POSITION_NONE;
        }
    }
}
