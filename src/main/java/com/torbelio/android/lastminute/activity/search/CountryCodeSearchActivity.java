/*
 * Lets the user pick a country and returns its code as the activity result. The user can browse a
 * grouped list with a letter-index sidebar, or type into a search field that filters the same
 * data. A background task parses a bundled JSON asset, groups the entries, fills the grouped
 * adapter, builds the sidebar and creates the two title animators, so search mode cannot be
 * entered before loading ends. The show animation collapses the title view and focuses the search
 * field, and the hide animation expands it again. The shared animating flag blocks back presses,
 * repeat starts and scroll handling while either animation runs.
 */
package com.torbelio.android.lastminute.activity.search;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.helper.KeyboardHelper;
import com.rentalor.util.AssetHelper;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.country.CountrySearchAdapter;
import com.torbelio.android.lastminute.adapter.country.CountryGroupAdapter;
import com.torbelio.android.lastminute.bean.user.CountryCode;
import com.torbelio.android.lastminute.util.ClickTracker;
import com.torbelio.android.lastminute.view.AutoScaleTextView;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher for live filtering, View.OnClickListener for the clear, cancel,
 * search-title and overlay taps, and OnItemClickListener for taps in the grouped list;
 * ClickTracker supplies the index padding constants read by the sidebar touch handler.
 */
public class CountryCodeSearchActivity extends QyerActivity implements TextWatcher, View.OnClickListener, OnItemClickListener, ClickTracker {
    /**
     * One view per section title, in sidebar order; the touch handler turns a finger position into
     * an index into this list.
     */
    private List<TextView> alphaTextViews;
    private LinearLayout alphaIndexLayout;
    /**
     * True from the start to the end of either title animator; click, back and scroll handlers
     * check it so that a second transition cannot start midway.
     */
    private boolean animating;
    private ImageView clearButton;
    private RelativeLayout emptyLayout;
    private View emptyView;
    private CountryGroupAdapter countryGroupAdapter;
    private ListView countryListView;
    /**
     * Stays null until the load task delivers data; the search filter reads it to build its
     * results.
     */
    private List<List<CountryCode>> groupedCountries;
    private KeyboardHelper keyboardHelper;
    /**
     * Read from the launching intent; when set, the title is hidden at once and the show animation
     * starts as soon as the data has loaded.
     */
    private boolean needInSearchMode;
    private EditText searchEditText;
    private CountrySearchAdapter searchAdapter;
    private FrameLayout searchContainer;
    /**
     * Created on the first text change and then cleared and refilled in place on each change; the
     * same list object is handed to the search adapter.
     */
    private List<CountryCode> searchResults;
    private ListView searchResultListView;
    private TextView sectionTextView;
    private View titleView;
    /**
     * Set to true only when the show animation ends and to false only when the hide animation
     * ends, so it lags behind the visible state while an animation runs.
     */
    private boolean searchMode;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    private class LoadCountriesTask extends AsyncTask<Integer, Void, List<CountryCode>> {
        private LoadCountriesTask() {
        }

        /**
         * Runs on the worker thread: reads the "country.txt" asset and parses it as a JSON array
         * of CountryCode.
         */
        protected List<CountryCode> loadCountries(Integer... params) {
            return com.alibaba.fastjson.JSON.parseArray(AssetHelper.readAsset("country.txt"), CountryCode.class);
        }

        /**
         * Runs on the UI thread. A null list leaves everything unset, including both animators,
         * which is why the search-title click checks showAnimator for null.
         */
        protected void onCountriesLoaded(List<CountryCode> countries) {
            if (countries != null) {
                List<List<CountryCode>> grouped = CountryGroupAdapter.groupByLetter(countries);
                CountryCodeSearchActivity.this.groupedCountries = grouped;
                CountryCodeSearchActivity.this.countryGroupAdapter.setData(grouped);
                CountryCodeSearchActivity.this.countryGroupAdapter.notifyDataSetChanged();
                // Section titles come from the adapter, so this call must follow setData.
                CountryCodeSearchActivity.this.buildAlphaIndex(CountryCodeSearchActivity.this.countryGroupAdapter.getSectionTitles());
                CountryCodeSearchActivity.this.setupAnimators();
                // The animators are created on the line above, so starting here cannot hit a null
                // animator.
                if (CountryCodeSearchActivity.this.needInSearchMode) {
                    CountryCodeSearchActivity.this.showAnimator.start();
                }
            }
        }

        @Override
        protected List<CountryCode> doInBackground(Integer... params) {
            return loadCountries(params);
        }

        @Override
        protected void onPostExecute(List<CountryCode> countries) {
            onCountriesLoaded(countries);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_visa_country_search);
        // The task ignores its parameters, so an empty array is passed.
        new LoadCountriesTask().execute(new Integer[0]);
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped while a title animation runs.
        if (!this.animating) {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
        // Defaults to false, so the list opens in browse mode.
        this.needInSearchMode = getIntent().getBooleanExtra("needInSearchMode", false);
        this.alphaTextViews = new ArrayList();
        this.keyboardHelper = new KeyboardHelper(this);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextView(R.string.visa_search_title);
        // Closing this way never calls setResult, so the caller receives a cancelled result.
        addTitleLeftImageView(R.drawable.ic_notify_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCodeSearchActivity.this.finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        this.titleView = getTitleView();
        // Hidden before loading starts, so the title does not flash on screen before the show
        // animation collapses it.
        if (this.needInSearchMode) {
            ViewUtils.hide(this.titleView);
        }
        this.countryListView = (ListView) findViewById(R.id.lvCountryList);
        this.searchResultListView = (ListView) findViewById(R.id.lvSearchResult);
        this.emptyLayout = (RelativeLayout) findViewById(R.id.rlSearchEmpty);
        this.emptyLayout.setOnClickListener(this);
        this.alphaIndexLayout = (LinearLayout) findViewById(R.id.ll_alpha);
        this.sectionTextView = (TextView) findViewById(R.id.tv_show_number);
        this.searchContainer = (FrameLayout) findViewById(R.id.fl_Search);
        this.searchEditText = (EditText) findViewById(R.id.et_search);
        this.searchEditText.addTextChangedListener(this);
        this.clearButton = (ImageView) findViewById(R.id.iv_clear_content);
        this.clearButton.setOnClickListener(this);
        findViewById(R.id.cancle_search).setOnClickListener(this);
        findViewById(R.id.flSearchTitle).setOnClickListener(this);
        this.emptyView = findViewById(R.id.viewEmpty);
        this.emptyView.setOnClickListener(this);
        this.countryGroupAdapter = new CountryGroupAdapter();
        this.countryGroupAdapter.setOnItemClickListener(this);
        this.countryListView.setAdapter(this.countryGroupAdapter);
        this.searchAdapter = new CountrySearchAdapter();
        // Taps on search results look the country up in the search adapter by position, not in the
        // grouped adapter.
        this.searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View v) {
                finishWithCountry((CountryCode) CountryCodeSearchActivity.this.searchAdapter.getItem(pos));
            }
        });
        this.searchResultListView.setAdapter(this.searchAdapter);
        // This field is set by its initializer when the instance is built, so it is already
        // non-null here.
        this.countryListView.setOnScrollListener(this.listScrollListener);
        this.searchResultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // States 1 and 2 are touch scrolling and fling; dragging the result list dismisses
                // the keyboard.
                switch (scrollState) {
                    case 1:
                    case 2:
                        CountryCodeSearchActivity.this.keyboardHelper.hideKeyboard(CountryCodeSearchActivity.this.searchEditText);
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i2, int i3) {
            }
        });
    }

    private void buildAlphaIndex(List<String> sections) {
        // Width wraps the content and height matches the parent; a weight of 1 gives every letter
        // an equal share of the sidebar height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
        layoutParams.weight = 1.0f;
        for (int i = 0; i < sections.size(); i++) {
            String section = sections.get(i);
            AutoScaleTextView tv = new AutoScaleTextView(this);
            tv.setText(section);
            tv.setMinTextSize(11.0f);
            // Gravity 17 centres each letter in its slot.
            tv.setGravity(17);
            tv.setTextColor(getResources().getColor(R.color.ql_green));
            this.alphaTextViews.add(tv);
            this.alphaIndexLayout.addView(tv, layoutParams);
        }
        this.alphaIndexLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Map the touch position to the index letter under the finger
                int selectedIndex = (int) ((event.getY() - ((float) ClickTracker.INDEX_TOP_PADDING)) / ((float) ((CountryCodeSearchActivity.this.alphaIndexLayout.getMeasuredHeight() - ClickTracker.INDEX_VERTICAL_PADDING) / CountryCodeSearchActivity.this.alphaTextViews.size())));
                // Slot height uses integer division. For example, a usable height of 520 with 26
                // letters gives a slot of 20, and a touch 105 pixels below the top padding gives
                // 5.25, truncated to index 5. Touches above or below the letters produce
                // out-of-range indices, which are clamped to the first or last letter.
                if (selectedIndex >= CountryCodeSearchActivity.this.alphaTextViews.size()) {
                    selectedIndex = CountryCodeSearchActivity.this.alphaTextViews.size() - 1;
                }
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                // Each event, including moves, scrolls the list to the letter under the finger.
                CountryCodeSearchActivity.this.showSection(((TextView) CountryCodeSearchActivity.this.alphaTextViews.get(selectedIndex)).getText().toString());
                // Action 0 is the press, which darkens the sidebar; action 1 is the release, which
                // clears the background and hides the letter bubble. Move events leave both as
                // they are.
                if (event.getAction() == 0) {
                    CountryCodeSearchActivity.this.alphaIndexLayout.setBackgroundColor(CountryCodeSearchActivity.this.getResources().getColor(R.color.black_trans6));
                } else if (event.getAction() == 1) {
                    CountryCodeSearchActivity.this.alphaIndexLayout.setBackgroundDrawable(null);
                    CountryCodeSearchActivity.this.sectionTextView.setVisibility(8);
                }
                // Returning true keeps the rest of the gesture coming to this listener after the
                // press.
                return true;
            }
        });
        showView(this.alphaIndexLayout);
    }

    /**
     * Shows the letter in the bubble and jumps the list to the first row of that section; the hot
     * section's title is kept out of the bubble.
     */
    private void showSection(String section) {
        this.sectionTextView.setText(section);
        int position = this.countryGroupAdapter.getPositionForSection(section);
        if (section.equals(getString(R.string.hot_category_section))) {
            goneView(this.sectionTextView);
        } else {
            showView(this.sectionTextView);
        }
        this.countryListView.setSelection(position);
    }

    /**
     * Both animators drive the title height between 48 times ONE_DP and 0 over 200 ms; show
     * collapses it and hide restores it.
     */
    private void setupAnimators() {
        final int moveInstance = ONE_DP * 48;
        Logger.d("CountryCodeSearchActivity", "moveInstance = " + moveInstance);
        this.showAnimator = ValueAnimator.ofInt(new int[]{moveInstance, 0});
        this.showAnimator.setTarget(this.titleView);
        this.showAnimator.setDuration(200);
        this.showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // One full-width LayoutParams per listener is reused on every frame, and only its
            // height changes.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                Logger.d("CountryCodeSearchActivity", "value = " + val);
                this.layoutParams.height = val;
                CountryCodeSearchActivity.this.titleView.setLayoutParams(this.layoutParams);
            }
        });
        this.showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                CountryCodeSearchActivity.this.animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CountryCodeSearchActivity.this.animating = false;
                CountryCodeSearchActivity.this.searchMode = true;
                ViewUtils.show(CountryCodeSearchActivity.this.findViewById(R.id.rlSearchContent));
                CountryCodeSearchActivity.this.searchEditText.setFocusable(true);
                CountryCodeSearchActivity.this.searchEditText.setFocusableInTouchMode(true);
                CountryCodeSearchActivity.this.searchEditText.requestFocus();
                CountryCodeSearchActivity.this.keyboardHelper.showKeyboard(CountryCodeSearchActivity.this.searchEditText);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.hideAnimator = ValueAnimator.ofInt(new int[]{0, moveInstance});
        this.hideAnimator.setTarget(this.titleView);
        this.hideAnimator.setDuration(200);
        this.hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                Logger.d("CountryCodeSearchActivity", "value = " + val);
                this.layoutParams.height = val;
                CountryCodeSearchActivity.this.titleView.setLayoutParams(this.layoutParams);
            }
        });
        this.hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                CountryCodeSearchActivity.this.animating = true;
                CountryCodeSearchActivity.this.searchEditText.setText("");
                CountryCodeSearchActivity.this.keyboardHelper.hideKeyboard(CountryCodeSearchActivity.this.searchEditText);
                ViewUtils.gone(CountryCodeSearchActivity.this.findViewById(R.id.rlSearchContent));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CountryCodeSearchActivity.this.animating = false;
                CountryCodeSearchActivity.this.searchMode = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The cancel and overlay taps start the hide animation only in search mode, and the title
        // tap starts the show animation only outside it; each also requires that nothing is
        // animating.
        switch (v.getId()) {
            case R.id.iv_clear_content:
                // Setting empty text also runs onTextChanged, which hides the clear button too.
                this.searchEditText.setText("");
                ViewUtils.hide(this.clearButton);
                return;
            case R.id.cancle_search:
                if (!this.animating && this.searchMode) {
                    this.hideAnimator.start();
                    return;
                }
                return;
            case R.id.flSearchTitle:
                if (!this.animating && !this.searchMode && this.showAnimator != null) {
                    this.showAnimator.start();
                    return;
                }
                return;
            case R.id.viewEmpty:
                if (!this.animating && this.searchMode) {
                    this.hideAnimator.start();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (this.searchResults == null) {
            this.searchResults = new ArrayList();
        }
        this.searchResults.clear();
        // Trimming turns whitespace-only input into an empty key, which counts as no search.
        String key = s.toString().trim();
        if (StringUtil.isNotEmpty(key)) {
            int groupCount = CollectionUtil.size(this.groupedCountries);
            for (int i = 0; i < groupCount; i++) {
                List<CountryCode> aGroupedCountry = this.groupedCountries.get(i);
                int countryCount = CollectionUtil.size(aGroupedCountry);
                for (int j = 0; j < countryCount; j++) {
                    CountryCode aCountry = aGroupedCountry.get(j);
                    // Names are matched case-sensitively and pinyin case-insensitively. For
                    // example, the key "CH" becomes "ch" and matches the pinyin "Chile", but it
                    // matches a name only if the name contains "CH" exactly.
                    if (aCountry != null && (aCountry.getName().contains(key) || aCountry.getPinyin().toLowerCase().contains(key.toLowerCase()))) {
                        boolean found = false;
                        // The name check keeps only the first entry with a given name, so a
                        // country that appears in more than one group is listed once.
                        for (CountryCode file : this.searchResults) {
                            if (file.getName().equals(aCountry.getName())) {
                                found = true;
                            }
                        }
                        if (!found) {
                            this.searchResults.add(aCountry);
                        }
                    }
                }
            }
        }
        this.searchAdapter.setData(this.searchResults);
        this.searchAdapter.notifyDataSetChanged();
        // With no key, the results and the no-match notice are hidden and the overlay view is
        // shown; tapping the overlay leaves search mode.
        if (StringUtil.isEmpty(key)) {
            ViewUtils.gone(this.emptyLayout);
            ViewUtils.gone(this.searchResultListView);
            ViewUtils.hide(this.clearButton);
            ViewUtils.show(this.emptyView);
            return;
        }
        ViewUtils.show(this.clearButton);
        ViewUtils.gone(this.emptyView);
        showView(this.searchContainer);
        // Input that matches nothing shows the no-match notice in place of the list.
        if (this.searchAdapter.getCount() == 0) {
            ViewUtils.show(this.emptyLayout);
            ViewUtils.gone(this.searchResultListView);
            return;
        }
        ViewUtils.gone(this.emptyLayout);
        ViewUtils.show(this.searchResultListView);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Dragging the grouped list while in search mode clears the query, hides the keyboard and
     * hides the search container, but leaves searchMode true.
     */
    AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case 1:
                case 2:
                    if (!CountryCodeSearchActivity.this.animating && CountryCodeSearchActivity.this.searchMode) {
                        CountryCodeSearchActivity.this.searchEditText.setText("");
                        CountryCodeSearchActivity.this.keyboardHelper.hideKeyboard(CountryCodeSearchActivity.this.searchEditText);
                        CountryCodeSearchActivity.this.goneView(CountryCodeSearchActivity.this.searchContainer);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    @Override
    public void onItemClick(int pos, View v) {
        // Tapping an entry in the grouped list returns its country, as a search result does.
        finishWithCountry((CountryCode) this.countryGroupAdapter.getItem(pos));
    }

    /**
     * A null country finishes without setting a result, so the caller receives a cancelled result.
     */
    private void finishWithCountry(CountryCode country) {
        if (country != null) {
            Intent result = new Intent();
            result.putExtra("countrycode", country.getCode());
            // -1 is RESULT_OK; the code is returned under the key "countrycode".
            setResult(-1, result);
        }
        this.keyboardHelper.hideKeyboard(this.searchEditText);
        finish();
    }
}
