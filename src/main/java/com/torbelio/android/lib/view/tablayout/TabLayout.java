/*
 * Lays out tabs as equal-weight children of an inner LinearLayout strip inside a horizontal scroll
 * view, and draws the selected tab's underline in that strip's dispatchDraw after its children.
 * The Tab list, the strip's children and mSelectedTab are kept in step by addTab, removeAllTabs
 * and selectTab. selectTab is where a tab becomes selected, and it recolours the tabs, scrolls and
 * notifies listeners. setupWithViewPager links a pager both ways: a page change selects its tab, a
 * selected tab turns the page, and an adapter data change rebuilds the tabs from the page titles.
 */
package com.torbelio.android.lib.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs with a line under the selected one; scrolls when the tabs do not fit. A tab shows
 * its text, or a custom view; tabs can follow a ViewPager's pages.
 */
public class TabLayout extends HorizontalScrollView {

    private final LinearLayout mStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final List<Tab> mTabs = new ArrayList<Tab>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<OnTabSelectedListener>();
    /**
     * Null exactly when there are no tabs, because removeAllTabs clears it and addTab selects the
     * first tab added.
     */
    private Tab mSelectedTab;
    private int mIndicatorHeight;
    private int mNormalTextColor = Color.GRAY;
    private int mSelectedTextColor = Color.BLACK;
    /**
     * -1 means no style was set, so addTab leaves a new tab's default typeface alone.
     */
    private int mTextStyle = -1;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageListener;
    /**
     * Kept so a later setupWithViewPager can remove it, and so populateFromPager can lift it out
     * during a rebuild.
     */
    private ViewPagerOnTabSelectedListener mPagerTabListener;
    private PagerAdapter mAdapter;
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the visible width, which the weight-1 tabs then share.
        setFillViewport(true);
        // The default underline is 2dp converted to pixels for this screen; at density 3.0 that is
        // 6 px.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(Color.BLACK);
        mStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Skipped until the selected tab is laid out, because a zero width means its edges
                // are not yet known.
                if (mSelectedTab != null && mSelectedTab.mView.getWidth() > 0) {
                    View v = mSelectedTab.mView;
                    // Spans the tab's left to right edge in strip coordinates along the bottom
                    // mIndicatorHeight pixels; a 6 px height on a 48 px strip covers y 42 to 48.
                    canvas.drawRect(v.getLeft(), getHeight() - mIndicatorHeight, v.getRight(), getHeight(), mIndicatorPaint);
                }
            }
        };
        mStrip.setWillNotDraw(false);
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.size());
    }

    public void addTab(Tab tab, int position) {
        // position indexes both mTabs and the strip's children, so both keep the same order; a
        // position outside 0..size throws from the list.
        mTabs.add(position, tab);
        if (mTextStyle >= 0) {
            tab.mView.mTextView.setTypeface(null, mTextStyle);
        }
        mStrip.addView(tab.mView, position, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // The first tab added becomes selected and fires onTabSelected on the listeners already
        // registered; later tabs only take the normal colour.
        if (mSelectedTab == null) {
            selectTab(tab);
        } else {
            tab.updateColor();
        }
    }

    public void removeAllTabs() {
        // Listeners are not told that the selection was cleared.
        mStrip.removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
    }

    public Tab getTabAt(int index) {
        // Returns null for an out-of-range index rather than throwing; the pager callbacks below
        // check for that null.
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelectedTab == null ? -1 : mSelectedTab.getPosition();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener already present is not added twice, so it hears each event once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mNormalTextColor = normalColor;
        mSelectedTextColor = selectedColor;
        for (Tab tab : mTabs) {
            tab.updateColor();
        }
    }

    /**
     * The typeface style of every tab's title (Typeface.NORMAL, BOLD...), tabs added later included.
     */
    public void setTextAppearance(int textStyle) {
        mTextStyle = textStyle;
        for (Tab tab : mTabs) {
            tab.mView.mTextView.setTypeface(null, textStyle);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        // The underline is drawn only by the strip, so invalidating the strip is enough.
        mStrip.invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mIndicatorHeight = height;
        mStrip.invalidate();
    }

    /** One tab per page, titled by the adapter; selecting a tab turns the page and the other way round. */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first, so that pager no longer drives these tabs or
        // follows them.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            removeOnTabSelectedListener(mPagerTabListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mAdapterObserver);
        }
        mViewPager = viewPager;
        mAdapter = viewPager == null ? null : viewPager.getAdapter();
        // Runs before the new pager listeners exist, so building the tabs and auto-selecting the
        // first one do not turn the new pager; a null pager leaves no tabs.
        populateFromPager();
        if (viewPager == null) {
            return;
        }
        if (mAdapter != null) {
            // The tabs follow the pages when the adapter's data changes.
            mAdapter.registerDataSetObserver(mAdapterObserver);
        }
        // The identity check skips the tab already selected, so a page change to it does not fire
        // onTabReselected.
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != mSelectedTab) {
                    selectTab(tab);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        mPagerTabListener = new ViewPagerOnTabSelectedListener(viewPager);
        addOnTabSelectedListener(mPagerTabListener);
    }

    /**
     * Rebuilds one tab per adapter page, titled by getPageTitle, and then selects the tab of the
     * pager's current page.
     */
    private void populateFromPager() {
        // The pager keeps its page while the tabs are rebuilt.
        int pagerListenerIndex = mListeners.indexOf(mPagerTabListener);
        if (pagerListenerIndex >= 0) {
            mListeners.remove(pagerListenerIndex);
        }
        // With the pager listener out, the first tab's automatic selection cannot move a pager
        // sitting on page 3 back to page 0.
        removeAllTabs();
        // No adapter means zero tabs.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mAdapter.getPageTitle(i)));
        }
        if (pagerListenerIndex >= 0) {
            // Reinserted at its old index, so the listeners keep their order.
            mListeners.add(pagerListenerIndex, mPagerTabListener);
        }
        // For a pager on item 2 with five pages, this selects the third tab, which calls
        // setCurrentItem(2) on the page already shown.
        Tab current = mViewPager == null ? null : getTabAt(mViewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    /**
     * Selecting the already selected tab only sends onTabReselected. Otherwise it swaps the
     * selection, recolours the old and new tabs, redraws the underline, centres the tab and
     * notifies each listener.
     */
    void selectTab(Tab tab) {
        Tab previous = mSelectedTab;
        if (previous == tab) {
            // Iterates a copy, so a listener may add or remove listeners inside its callback
            // without a ConcurrentModificationException.
            for (OnTabSelectedListener l : new ArrayList<OnTabSelectedListener>(mListeners)) {
                l.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        if (previous != null) {
            previous.updateColor();
        }
        tab.updateColor();
        mStrip.invalidate();
        // A tab at left 500 and 100 wide in a 400-wide view scrolls to 500 - (400 - 100) / 2 =
        // 350; the scroll view clamps targets outside its range.
        smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0);
        for (OnTabSelectedListener l : new ArrayList<OnTabSelectedListener>(mListeners)) {
            // Each listener hears onTabUnselected for the previous tab just before onTabSelected,
            // and nothing for the previous tab when none was selected.
            if (previous != null) {
                l.onTabUnselected(previous);
            }
            l.onTabSelected(tab);
        }
    }

    /**
     * Inner class bound to its TabLayout; its view is built with it, and its position is its index
     * in mTabs, which is -1 once the tab is removed.
     */
    public final class Tab {

        private final TabView mView = new TabView(getContext(), this);
        private CharSequence mText;
        private View mCustomView;

        public int getPosition() {
            return mTabs.indexOf(this);
        }

        public Tab setText(CharSequence text) {
            mText = text;
            // Writes the built-in TextView even while a custom view shows; a custom view's text1
            // is filled only inside setCustomView, so text set later does not reach it.
            mView.mTextView.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            mView.removeAllViews();
            // A null view puts the built-in TextView back in place of the custom view.
            mView.addView(view == null ? mView.mTextView : view);
            // A custom view's android.R.id.text1 shows the tab's text.
            TextView customText = view == null ? null : (TextView) view.findViewById(android.R.id.text1);
            if (customText != null && mText != null) {
                customText.setText(mText);
            }
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public TabView getTabView() {
            return mView;
        }

        public boolean isSelected() {
            return mSelectedTab == this;
        }

        public void select() {
            selectTab(this);
        }

        void updateColor() {
            mView.mTextView.setTextColor(isSelected() ? mSelectedTextColor : mNormalTextColor);
            // The selected state also goes to the TabView, so state-based drawables in it or in a
            // custom view follow the selection.
            mView.setSelected(isSelected());
        }
    }

    /** The view of one tab: its text, or its custom view; a click selects the tab. */
    public static class TabView extends LinearLayout {

        private final TextView mTextView;

        TabView(Context context, final Tab tab) {
            super(context);
            setGravity(Gravity.CENTER);
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            // The size is in dp rather than sp, so it does not follow the user's font scale.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            addView(mTextView);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the tab already selected goes through selectTab and so sends
                    // onTabReselected.
                    tab.select();
                }
            });
        }

        public TextView getTextView() {
            return mTextView;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** Turns the pager to the selected tab's page. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {

        private final ViewPager mViewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            // The tab's index is used as the page index, so the tabs must stay in page order for
            // this to turn to the right page.
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }
}
