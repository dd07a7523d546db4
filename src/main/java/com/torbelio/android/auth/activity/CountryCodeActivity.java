/*
 * Lets the user pick a country dialing code from a list read out of an asset file, and returns the
 * chosen code to the caller as an activity result. onCreate starts a background task that parses
 * the JSON asset. When that task completes, the grouped data gets a hot group put in front, is
 * flattened into the main list adapter, and its section labels feed a side index bar added at that
 * point. Typing in the search field filters the grouped data by name or pinyin into a separate
 * result list, and the index bar stays hidden while a query is present. Tapping an entry in either
 * list puts its code into the result intent and finishes.
 */
package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.adapter.CountryCodeSearchAdapter;
import com.torbelio.android.auth.adapter.CountryCodeSearchResultAdapter;
import com.torbelio.android.auth.bean.CountryCode;
import com.torbelio.android.auth.util.AssetsUtil;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.auth.util.SoftInputHandler;
import com.torbelio.android.auth.view.MySlideBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the TextWatcher for the search field and as the click listener for the clear icon, the
 * empty-result layout and the transparent overlay, though onClick reacts only to the clear icon.
 */
public class CountryCodeActivity extends BaseUiActivity implements TextWatcher, View.OnClickListener {

    /**
     * json文件中国家国家码数据
     */
    public static final String                      ASSETS_COUNTRY_CODE_FILE_NAME      = "country.txt";

    /**
     * Request codes for starting this screen; the result intent is built the same way whichever
     * code the caller used.
     */
    public static final int                         QEQUEST_COUNTRY_CODE               = 1223;
    public static final int                         QEQUEST_COUNTRY_CODE_BY_START      = 1224;
    /**
     * Intent extra key under which setCodeResultAndFinish stores the selected entry's getCode()
     * value.
     */
    public static final String                      EX_COUNTRY_CODE_RESULT             = "countrycode";
    private                   ListView              lvCountryList;
    private                   CountryCodeSearchAdapter mAdapter;
    private                   TextView              tvShowSelect;
    private MySlideBarView mSlideBarView;
    private FrameLayout    fl_Search;

    private RelativeLayout mRlSearchEmpty;
    private EditText       mEtSearch;
    private ImageView      mIvClearContent;
    private View           mViewTransEmpty;
    /**
     * Grouped entries with the hot group at index 0; stays null until the load task's
     * onPostExecute assigns it.
     */
    private List<List<CountryCode>>    mDataSource;
    /**
     * Reused across keystrokes: it is cleared and refilled on every text change, then handed to
     * the search result adapter.
     */
    private List<CountryCode>          mTempResultList;
    private CountryCodeSearchResultAdapter mSearchResultAdapter;
    /**
     * One label per non-empty group of mDataSource, in the same order; getSectionPosition depends
     * on that alignment.
     */
    private List<String>                   sectionList;
    private SoftInputHandler mSoftHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_country_code);
        QyerAgent.onQyEvent("login_selectcountry");
        // Parsing runs off the UI thread, so the main list stays empty and no index bar exists
        // until onPostExecute runs.
        new LoadAssetsCountryCode().execute();

    }

    @Override
    protected void initData() {
        super.initData();
        sectionList = new ArrayList<>();
        mAdapter = new CountryCodeSearchAdapter();
        mSoftHandler = new SoftInputHandler(CountryCodeActivity.this);

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleBackView(R.drawable.qyauth_ic_close_black);
        setTitle("国家和地区");
        setTitleColor(getResources().getColor(R.color.black_trans90));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getToolbar().setElevation(0);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        lvCountryList = (ListView) findViewById(R.id.lvCountryList);
        tvShowSelect = (TextView) findViewById(R.id.tv_show_number);
        lvCountryList.setAdapter(mAdapter);
        // Positions here index the flattened list built by reGroupData, not the grouped data.
        mAdapter.setOnItemClickListener(new OnItemClickListener<CountryCode>() {
            @Override
            public void onItemClick(int position, View view, CountryCode category) {
                CountryCode code = mAdapter.getItem(position);
                setCodeResultAndFinish(code);
            }
        });

        mLvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
        mRlSearchEmpty = (RelativeLayout) findViewById(R.id.rlSearchEmpty);
        mRlSearchEmpty.setOnClickListener(this);
        fl_Search = (FrameLayout) findViewById(R.id.fl_Search);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(this);
        mIvClearContent = (ImageView) findViewById(R.id.iv_clear_content);
        mIvClearContent.setOnClickListener(this);
        mViewTransEmpty = findViewById(R.id.viewEmpty);
        mViewTransEmpty.setOnClickListener(this);
        mSearchResultAdapter = new CountryCodeSearchResultAdapter();
        mSearchResultAdapter.setOnItemClickListener(new OnItemClickListener<CountryCode>() {
            @Override
            public void onItemClick(int position, View view, CountryCode category) {
                CountryCode code = mSearchResultAdapter.getItem(position);
                setCodeResultAndFinish(code);
            }
        });
        mLvSearchResult.setAdapter(mSearchResultAdapter);
        // Hides the soft keyboard as soon as the user drags or flings the search results; the idle
        // state does nothing.
        mLvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        mSoftHandler.hideSoftInput(mEtSearch);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }



    /**
     * With a null code no result is set, so the caller receives the default RESULT_CANCELED unless
     * a result was set earlier.
     */
    private void setCodeResultAndFinish(CountryCode code) {
        if (code != null) {
            Intent intent = new Intent();
            intent.putExtra(EX_COUNTRY_CODE_RESULT, code.getCode());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Built only after loading, because the bar needs the filled sectionList; it is 25dp wide,
     * pinned right and vertically centred with a 40dp top margin.
     */
    private void addSlideView(){
        mSlideBarView = new MySlideBarView(this);
        mSlideBarView.setDataSource(sectionList);
        mSlideBarView.setOnSlideTouchListener(new MySlideBarView.OnSlideTouchListener() {
            @Override
            public void onActionDown() {
                lvCountryList.stopNestedScroll();
            }

            @Override
            public void onActionUp() {
                ViewUtil.goneView(tvShowSelect);
            }

            @Override
            public void onSectionSelected(String s) {
                tvShowSelect.setText(s);
                ViewUtil.showView(tvShowSelect);
                // Jumps the main list to the first row of the touched section, using the row
                // offset computed by getSectionPosition.
                lvCountryList.setSelection(getSectionPosition(s));
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtil.dip2px(this, 25), FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.topMargin = DensityUtil.dip2px(this,40);
        getContentParent().addView(mSlideBarView, params);

    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Name matching is a case-sensitive substring test, while pinyin matching lowercases both
     * sides, so typing "RI" matches a pinyin of "riben". Results are de-duplicated by name. Group
     * 0 is the hot group, so a matching hot entry is kept and a later entry with the same name is
     * dropped.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mTempResultList == null) {
            mTempResultList = new ArrayList<>();
        }
        mTempResultList.clear();
        // Every change first shows the search container and hides the index bar; the empty-query
        // branch below restores the bar.
        ViewUtil.showView(findViewById(R.id.rlSearchContent));
        ViewUtil.goneView(mSlideBarView);
        String search = s.toString().trim();
        if (TextUtil.isNotEmpty(search)) {
            for (int i = 0; i < CollectionUtil.size(mDataSource); i++) {
                List<CountryCode> list = mDataSource.get(i);
                for (int j = 0; j < CollectionUtil.size(list); j++) {
                    CountryCode code = list.get(j);
                    if (code != null) {
                        boolean isMatchResult = false;
                        if (TextUtil.isNotEmpty(code.getName()) && code.getName().contains(search)) {
                            isMatchResult = true;
                        }
                        if (TextUtil.isNotEmpty(code.getPinyin()) && code.getPinyin()
                                .toLowerCase()
                                .contains(search.toLowerCase())) {
                            isMatchResult = true;
                        }
                        if (isMatchResult) {
                            boolean hasSameItem = false;
                            // Linear scan over the matches so far; an entry counts as a duplicate
                            // when its name equals that of one already collected.
                            for (CountryCode listItem : mTempResultList) {
                                if (listItem.getName().equals(code.getName())) {
                                    hasSameItem = true;
                                }
                            }
                            if (!hasSameItem) {
                                mTempResultList.add(code);
                            }
                        }
                    }
                }
            }
        }
        mSearchResultAdapter.setData(mTempResultList);
        mSearchResultAdapter.notifyDataSetChanged();
        // The query is trimmed, so input made only of spaces is treated as empty: the results and
        // the clear icon are hidden and the index bar returns.
        if (TextUtil.isEmpty(search)) {
            ViewUtil.goneView(mRlSearchEmpty);
            ViewUtil.goneView(mLvSearchResult);
            ViewUtil.hideView(mIvClearContent);
            ViewUtil.goneView(mViewTransEmpty);
            ViewUtil.showView(mSlideBarView);
        } else {
            ViewUtil.showView(mIvClearContent);
            ViewUtil.goneView(mViewTransEmpty);
            showView(fl_Search);
            // A non-empty query with zero matches shows the empty-state layout in place of the
            // result list.
            if (mSearchResultAdapter.getCount() == 0) {
                ViewUtil.showView(mRlSearchEmpty);
                ViewUtil.goneView(mLvSearchResult);
            } else {
                ViewUtil.goneView(mRlSearchEmpty);
                ViewUtil.showView(mLvSearchResult);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private ListView mLvSearchResult;

    /**
     * Convenience launcher; the caller chooses the request code and later reads the
     * EX_COUNTRY_CODE_RESULT extra.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CountryCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear_content) {
            // Setting empty text fires onTextChanged, which already resets the result views; the
            // lines after it also hide the search content container that onTextChanged had shown.
            mEtSearch.setText("");
            ViewUtil.hideView(findViewById(R.id.rlSearchContent));
            ViewUtil.showView(mSlideBarView);
            ViewUtil.hideView(mIvClearContent);
        }
    }

    /**
     * 加载国家列表
     */
    private class LoadAssetsCountryCode extends AsyncTask<Integer, Integer, List<CountryCode>> {

        @Override
        protected List<CountryCode> doInBackground(Integer... params) {
            // 读取文件asset文件
            String fileString = AssetsUtil.getTextByUtf8(CountryCodeActivity.this,
                                                         ASSETS_COUNTRY_CODE_FILE_NAME);
            // Whatever the parser returns is delivered to onPostExecute, which treats null as
            // nothing to show.
            return JSON.parseArray(fileString, CountryCode.class);

        }

        @Override
        protected void onPostExecute(List<CountryCode> result) {
            // Without data the screen keeps an empty list and never gets an index bar.
            if (result == null) {
                return;
            }
            // The hot group is inserted at index 0 before the data is stored, so the flattened
            // list, the section labels and the search order all see it first. setSectionList must
            // run after addHotData so that the hot group's label comes first.
            List<List<CountryCode>> listSortType = CountryCodeSearchAdapter.setSortContent(CountryCodeActivity.this, result);
            addHotData(listSortType);
            mDataSource = listSortType;
            mAdapter.setData(reGroupData(mDataSource));
            mAdapter.notifyDataSetChanged();
            setSectionList(listSortType);
            addSlideView();


        }
    }

    /**
     * Mutates the given list in place; the returned reference is the same list and the caller
     * ignores it. Only the first hot entry gets a section ("#"), and that is the only one
     * setSectionList reads for this group.
     */
    private List<List<CountryCode>> addHotData(List<List<CountryCode>> list) {
        List<CountryCode> hotList = new ArrayList<>();
        CountryCode code1 = new CountryCode();
        code1.setN("中国");
        code1.setC("0086");
        code1.setSection("#");
        hotList.add(code1);

        CountryCode code2 = new CountryCode();
        code2.setN("香港");
        code2.setC("00852");
        hotList.add(code2);

        CountryCode code3 = new CountryCode();
        code3.setN("中华台北");
        code3.setC("00886");
        hotList.add(code3);

        CountryCode code4 = new CountryCode();
        code4.setN("日本");
        code4.setC("0081");
        hotList.add(code4);

        CountryCode code5 = new CountryCode();
        code5.setN("新加坡");
        code5.setC("0065");
        hotList.add(code5);

        list.add(0, hotList);
        return list;

    }
    /**
     * Flattens the groups into one list in order, skipping empty groups and null entries; the main
     * adapter's row positions come from this list.
     */
    private List<CountryCode> reGroupData(List<List<CountryCode>> list){
        List<CountryCode> sourceList = new ArrayList<>();
        for (int i = 0; i < CollectionUtil.size(list); i++) {
            List<CountryCode> subList = list.get(i);
            if (!CollectionUtil.isNotEmpty(subList)) {
                continue;
            }
            for (int j = 0; j < CollectionUtil.size(subList); j++) {
                CountryCode code = subList.get(j);
                if (code == null) {
                    continue;
                }
                sourceList.add(subList.get(j));
            }
        }
        return sourceList;
    }
    /**
     * Appends without clearing, so it expects one call per load. Each label is the section of the
     * group's first entry.
     */
    private void setSectionList(List<List<CountryCode>> list){
        if (list == null){
            return;
        }
        for (int i =0;i<list.size();i++){
            List<CountryCode> list1 = list.get(i);
            if (!CollectionUtil.isEmpty(list1)){
                sectionList.add(list1.get(0).getSection());
            }
        }
    }

    /**
     * Sums the sizes of the non-empty groups before the matching section. Example: groups [hot 5,
     * A 3, empty, B 4] give labels ["#", "A", "B"], so "B" has index 2. The loop adds 5, then 3,
     * skips the empty group and stops at B, returning 8. An unknown label gives index -1, so the
     * loop breaks at once and returns 0.
     */
    public int getSectionPosition(String letter) {
        List<List<CountryCode>> lists = mDataSource;
        // sectionList holds one entry per non-empty group, in the same order as mDataSource, so
        // this index counts non-empty groups only.
        int index = sectionList.indexOf(letter);
        int sectionPosition = 0;
        int nonEmptyCount = 0;
        for (int j = 0; j < lists.size(); j++) {
            List<CountryCode> list = lists.get(j);
            if (CollectionUtil.isEmpty(list)) {
            } else if (nonEmptyCount++ < index) {
                sectionPosition = sectionPosition + list.size();
            } else {
                break;
            }
        }
        return sectionPosition;
    }


}
