/*
 * Lets the user pick cities for a partner post. It pages one country's city list from the server,
 * marks the cities the caller already chose, and switches the list to search results when the
 * keyboard's search action fires. Picking a search result puts it, selected, at the top of the
 * city adapter and swaps that adapter back in. Both list modes share the framework's paging path:
 * getXListViewRequest picks the request by which adapter is current, and
 * getListOnInvalidateContent picks the parsing by response type. The confirm button returns the
 * adapter's selected cities.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.search.AdapterClickListener;
import com.torbelio.android.jinnang.adapter.bbs.Partner.SelectCityAdapter;
import com.torbelio.android.jinnang.adapter.hotel.HotelAutoCompleteAdapter;
import com.torbelio.android.jinnang.bean.bbs.partner.CityDetail;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerSelectCity;
import com.torbelio.android.jinnang.bean.search.HotelAutoComplete;
import com.torbelio.android.jinnang.bean.search.HotelAutoCompleteItem;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.PartnerHtpUtil;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class PartnerSelectCityActivity extends QaHttpFrameXlvActivity<Object> {

    /**
     * Result extra key; its value is the list from mCityAdapter.getSelectCities() at the moment
     * confirm is tapped, not mSelectCity.
     */
    public static final String    RESULT_KEY_ARRATLIST_STRING_CITY_DATA = "ARRAY_CITY_DATA";

    /**
     * Read from the "cityData" extra; its entries get their select flag set as matching cities
     * arrive in getListOnInvalidateContent.
     */
    private ArrayList<CityDetail> mSelectCity;// 已经选中的
    /**
     * Copy of the city adapter's rows, taken when a search starts; it is put back into the city
     * adapter when a search result is picked and that adapter is empty.
     */
    private ArrayList<CityDetail> mData;
    private SelectCityAdapter     mCityAdapter;
    private HotelAutoCompleteAdapter mAutoCompleteAdapter;
    
    /**
     * Also the threshold for load-more after a search: a page of exactly this many results enables
     * it.
     */
    private static final int      PAGE_LIMIT            = 20;
    private EditText              mEtInput;
    private ImageView             mIvClear;
    private String                mCountryID;
    /**
     * Starts at 0 and is incremented before each city request, so the first request asks for page
     * 1, the next for page 2. It is separate from the framework's page start index.
     */
    private int                   mCityPageIndex;
    /**
     * showSearchContent fetches page 1 itself and resets this to 1; load-more increments it first,
     * so the first load-more asks for page 2.
     */
    private int                   mSearchPageIndex      = 1;
    /**
     * Text of the search whose results are shown; load-more requests further pages of it.
     */
    private String                mSearchContent;

    /**
     * Shows the clear button only while the input has text; clearing the text by any path hides it
     * again.
     */
    private TextWatcher           mSearchTextChangedListener = new TextWatcher() {
                                                     @Override
                                                     public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                         if (TextUtil.isEmpty(s)) {
                                                             hideView(mIvClear);
                                                         } else {
                                                             showView(mIvClear);
                                                         }
                                                     }

                                                     @Override
                                                     public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                                                     }

                                                     @Override
                                                     public void afterTextChanged(Editable s) {
                                                     }
                                                 };

    /**
     * A null countryID is passed through TextUtil.filterNull before it is stored. The result comes
     * back to the caller's onActivityResult with requestCode, holding the list under
     * RESULT_KEY_ARRATLIST_STRING_CITY_DATA.
     */
    public static void startActivityForResult(Activity act, String countryID, int requestCode, ArrayList<CityDetail> data) {
        Intent it = new Intent(act, PartnerSelectCityActivity.class);
        it.putExtra("countryId", TextUtil.filterNull(countryID));
        it.putExtra("cityData", data);
        act.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        getFrameTipView().setTranslationY(DensityUtil.dip2px(40.0F));
        // The first load goes through getRequest; the current adapter is mCityAdapter, so it
        // fetches city page 1.
        launchRefreshOnly();
    }

    @Override
    protected View inflateFrameView(View contentView) {
        // The list is added after the layout's own children; etInput and ivClear, looked up in
        // initContentView, come from this layout.
        LinearLayout layout = (LinearLayout) ViewUtil.inflateLayout(R.layout.act_partner_select_city);
        layout.addView(contentView);
        ViewGroup root = (ViewGroup) super.inflateFrameView(layout);
        // Animates children of the frame as they are added, removed, shown or hidden.
        root.setLayoutTransition(new LayoutTransition());
        return root;
    }

    @Override
    protected void initData() {
        // Unchecked cast of the Serializable extra; it is null if the caller passed no list.
        mSelectCity = (ArrayList) getIntent().getSerializableExtra("cityData");
        mCountryID = getIntent().getStringExtra("countryId");
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.partner_select_city_title);
        addTitleRightTextView(R.string.confirm_ding, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.putExtra(RESULT_KEY_ARRATLIST_STRING_CITY_DATA, mCityAdapter.getSelectCities());
                setResult(RESULT_OK, it);
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        mEtInput = (EditText) findViewById(R.id.etInput);
        mEtInput.addTextChangedListener(mSearchTextChangedListener);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Blank or whitespace-only text returns false,
                // so the event is not consumed and no search starts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtil.isEmptyTrim(v.getText().toString())) {
                        return false;
                    }
                    showSearchContent(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mIvClear = (ImageView) findViewById(R.id.ivClear);
        hideView(mIvClear);
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button.
                mEtInput.setText("");
            }
        });

        setPageLimit(PAGE_LIMIT);
        setSwipeRefreshEnable(false);
        // The adapter is both given the selected list and filled with it, so preselected cities
        // show before the first response.
        mCityAdapter = new SelectCityAdapter(mSelectCity);
        mCityAdapter.addAll(mSelectCity);
        setAdapter(mCityAdapter);
        // The list takes focus rather than the input.
        getListView().requestFocus();
        // Load-more stays off in city mode; only a full page of search results turns it on.
        setLoadMoreEnable(false);
    }

    @Override
    protected Request<Object> getRequest() {
        // Plain loads use the same path as paging, so the current adapter decides the endpoint
        // here too.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<Object> getXListViewRequest(int pageStart, int pageLimit) {
        // The current adapter is the mode switch: city list mode or search mode.
        if(getExAdapter() == mCityAdapter) {
            mCityPageIndex++;
            // Example: on the first call mCityPageIndex goes from 0 to 1, so page 1 is requested
            // with pageLimit rows.
            return QyerReqFactory.newGet(HttpApi.URL_BBS_PARTNER_CITY_LIST, PartnerSelectCity.class, PartnerHtpUtil.getCityListParams(mCountryID, mCityPageIndex, pageLimit), PartnerHtpUtil
                    .getBaseHeader());
        }else {
            // After a search, 1 becomes 2, so the first load-more fetches the second page of the
            // same text.
            mSearchPageIndex++;
            String userId = QaApplication.getUserManager().getUserToken();
            // Load-more of a search reuses the text of the search whose results are shown.
            return QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_ALL, HotelAutoComplete.class, SearchHttpUtil.getSearchPlantoDestinyContentParams(mSearchContent, userId, "country|city", pageLimit, mSearchPageIndex, ""), PartnerHtpUtil.getBaseHeader());
        }
    }

    @Override
    protected List<?> getListOnInvalidateContent(Object data) {
        // Each response type maps to its own list: city pages return CityDetail rows, search pages
        // return HotelAutoCompleteItem rows.
        if(data instanceof PartnerSelectCity) {
            ArrayList<CityDetail> citys = ((PartnerSelectCity) data).getCitys();
            // With nothing preselected, the server rows are used as they are.
            if (CollectionUtil.isEmpty(mSelectCity)) {
                return citys;
            }

            // For each city, the scan over the selected list stops at the first id match and flags
            // both entries. Selected entries that are countries are flagged whenever the scan
            // passes them before a match.
            for (CityDetail city : citys) {
                for (int i = 0; i < mSelectCity.size(); i++) {
                    if (city.getId().equals(mSelectCity.get(i).getId())) {
                        city.setIsSelect(true);
                        mSelectCity.get(i).setIsSelect(true);
                        break;
                    } else if (mSelectCity.get(i).isCountry()) {
                        mSelectCity.get(i).setIsSelect(true);
                    }
                }
            }

            // The selected entries are prepended only while the adapter has no rows. Example: 2
            // selected plus 20 returned gives 22 rows.
            if (mCityAdapter.getCount() == 0) {
                citys.addAll(0, mSelectCity);
            }
            return citys;
        }else if(data instanceof HotelAutoComplete) {
            //搜索结果
           return ((HotelAutoComplete) data).getEntry();
        }
        // Any other response type yields null.
        return null;
    }

    private void showSearchContent(String content) {
        // 隐藏软键盘
        SoftInputHandler softInputHandler = new SoftInputHandler(this);
        softInputHandler.hideSoftInput(mEtInput);
        // The city rows are copied before the adapter is swapped. If the city adapter is empty,
        // mData keeps its earlier value.
        List<CityDetail> arrayCityDetails = mCityAdapter.getData();
        if(!CollectionUtil.isEmpty(arrayCityDetails)) {
            mData = new ArrayList<>();
            mData.addAll(arrayCityDetails);
        }

        // a new search starts at page 1, so load-more continues from there
        mSearchPageIndex = 1;
        mSearchContent = content;
        String userToken = QaApplication.getUserManager().getUserToken();
        // The first page is requested directly, outside the framework's paging, with page 1 and
        // the current page limit.
        QyerRequest<HotelAutoComplete> request = QyerReqFactory.newGet(SearchHttpUtil.URL_GET_SEARCH_ALL, HotelAutoComplete.class, SearchHttpUtil.getSearchPlantoDestinyContentParams(content, userToken, "country|city", getPageLimit(), 1, ""), SearchHttpUtil.getBaseHeader());
        // doOnSubscribe shows the loading view as the request is subscribed; the success and error
        // paths both hide it.
        JoyHttp.getLauncher().launchRefreshOnly(request).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading();
            }
        }).subscribe(new Action1<HotelAutoComplete>() {
            @Override
            public void call(HotelAutoComplete hotelAutoComplete) {
                hideLoading();
                if(mAutoCompleteAdapter == null) {
                    initAutoCompleteAdapter();
                }
                List<HotelAutoCompleteItem> list = hotelAutoComplete.getEntry();
                // Example: a limit of 20 with 20 results enables load-more, while 7 results
                // disables it.
                setLoadMoreEnable(list.size() >= getPageLimit());
                mAutoCompleteAdapter.setData(list);
                // The adapter is swapped in only on the first search; later searches refresh it in
                // place.
                if(getExAdapter() != mAutoCompleteAdapter) {
                    setAdapter(mAutoCompleteAdapter);
                }else {
                    mAutoCompleteAdapter.notifyDataSetChanged();
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable t) {
                hideLoading();
                super.call(t);
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
            }
        });
    }

    private void initAutoCompleteAdapter() {
        // Created lazily on the first search result. A tap on a result ends search mode and
        // returns to the city list.
        mAutoCompleteAdapter = new HotelAutoCompleteAdapter(new AdapterClickListener() {
            @Override
            public void OnClickListener(Bundle bundle) {
                SoftInputHandler softInputHandler = new SoftInputHandler(PartnerSelectCityActivity.this);
                softInputHandler.hideSoftInput(mEtInput);
                // The keyboard is hidden first; a tap is then ignored if the activity is already
                // finishing.
                if(isFinishing()) {
                    return;
                }
                String id = bundle.getString("id");
                //先判断是否已经选过
                boolean isAdd = false;
                // Duplicates are detected by id against the cities the adapter currently reports
                // as selected.
                ArrayList<CityDetail> cityDetails = mCityAdapter.getSelectCities();
                for (CityDetail detail : cityDetails) {
                    if(detail.getId().equals(id)) {
                        isAdd = true;
                        break;
                    }
                }
                if(!isAdd) {
                    // The new entry is built from the bundle's "id", "name", "enname" and "type"
                    // keys and marked selected.
                    CityDetail selectCityDetail = new CityDetail(id, bundle.getString("name"), bundle.getString("enname"), bundle.getInt("type"));
                    selectCityDetail.setIsSelect(true);
                    // The snapshot taken before the search is restored only when the city adapter
                    // has no rows.
                    if(mCityAdapter.isEmpty()) {
                        mCityAdapter.addAll(mData);
                    }
                    // A new pick goes to position 0, above every other city.
                    mCityAdapter.add(0, selectCityDetail);
                }else {
                    if(mCityAdapter.isEmpty()) {
                        mCityAdapter.addAll(mData);
                    }
                }

                // Back in city mode load-more is turned off again. Setting the text to null clears
                // the input, and the watcher hides the clear button.
                setLoadMoreEnable(false);
                setAdapter(mCityAdapter);
                mEtInput.setText(null);
            }
        });
    }
}
