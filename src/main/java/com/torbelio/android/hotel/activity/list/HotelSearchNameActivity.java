/*
 * Runs a hotel-name search screen scoped to one city. The caller passes city ids, city name and
 * check-in/check-out values as extras. Typing triggers an autocomplete request filtered by those
 * values. A submitted keyword is saved to search history and handed back to the caller as the
 * activity result, while tapping an autocomplete hotel opens its URL through the router instead.
 * These overrides fill in the base search activity's widgets and hooks, and the title bar's
 * elevation tracks whether the hot/history panel is showing.
 */
package com.torbelio.android.hotel.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.hotel.HotelModuleConsts;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.search.BaseSearchActivity;
import com.torbelio.android.hotel.activity.search.QaAutoCompleteWidget;
import com.torbelio.android.hotel.activity.search.SearchEditTextWidget;
import com.torbelio.android.hotel.adapter.list.HotelByNameAutoCompleteAdapter;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.list.HotelAutoCompleteModel;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.QyHotelMMKV;

import rx.functions.Action1;

public class HotelSearchNameActivity extends BaseSearchActivity implements HotelByNameAutoCompleteAdapter.onItemClickListener {

    /**
     * Maximum number of autocomplete entries asked for per keyword; passed to the autocomplete
     * parameter builder.
     */
    private int pageLimit = 20;

    private String mCityId;
    private String mCityName;
    private String mCheckin;
    private String mCheckout;
    private String mHotelCityId;

    private QaAutoCompleteWidget mAutoCompleteWidget;
    private String mKeyWords;
    private TextView mTvCancel;


    @Override
    protected void initData() {
        super.initData();
        // Read by the same keys that startActivityForResult writes. When the screen is opened
        // through startActivity(Activity), no extras are set and all five fields stay null.
        mCityId = getIntent().getStringExtra("data01");
        mCityName = getIntent().getStringExtra("data02");
        mCheckin = getIntent().getStringExtra("data03");
        mCheckout = getIntent().getStringExtra("data04");
        mHotelCityId = getIntent().getStringExtra("data05");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Kept in a field because the autocomplete response callback later swaps its adapter,
        // fills it or clears it.
        mAutoCompleteWidget = new QaAutoCompleteWidget<HotelByNameAutoCompleteAdapter>(this);
        setAutoCompleteWidget(mAutoCompleteWidget);

        setKeywordsEmptyEnable(false);
        // The screen opens with the hot/history panel visible, which also sets the title elevation
        // to 4dp.
        onShowHotHistoryView();

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

        // Cancel only backs out, so the caller gets no RESULT_OK and no keyword.
        mTvCancel = addTitleRightTextView("取消", v -> {
            onBackPressed();
        });
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mTvCancel.setPadding(DensityUtil.dip2px(11), DensityUtil.dip2px(14), DensityUtil.dip2px(11), 0);
        setAutoCompleteEnable(true);
        // 4dp matches the initial state with the hot/history panel shown; onHideHotHistoryView
        // drops it to 0.
        getTitleView().setElevation(DensityUtil.dip2px(4));
        getSearchRootView().setBackgroundResource(R.color.transparent);
    }

    @Override
    public SearchEditTextWidget initSearchEditTextWidget() {
        return new SearchEditTextWidget(this, R.layout.qh_view_search_ugc_edittext);
    }

    /**
     * No fragment is supplied; suggestions appear in the autocomplete widget and the chosen
     * keyword leaves through setResult.
     */
    @Override
    public Fragment getSearchFragment() {
        return null;
    }

    /**
     * 保存搜索词并把它作为结果返回, 然后关闭页面
     *
     * @param keywords
     */
    @Override
    public void executeSearchFrameRefresh(String keywords) {
        // An empty keyword does nothing and the page stays open. Otherwise the word is stored in
        // history before the result is set and the page closes.
        if (TextUtil.isNotEmpty(keywords)) {
            //保存记录
            QyHotelMMKV.getInstance(this).saveHotelNameSearchHistroy(keywords);
            Intent intent = new Intent();
            // The caller reads the keyword back under KEY_WORDS from the RESULT_OK intent.
            intent.putExtra("KEY_WORDS", keywords);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void executeSelectedKeywordsSearch(String keywords) {
        // Picking a history word only shows a toast here; it neither returns a result nor closes
        // the page.
        ToastUtil.showToast("直接搜索历史词");
    }

    @Override
    public View setHotHistoryContentView() {
        // The panel is built from the city id, city name and hotel city id taken from the extras.
        return new CityHotelHotHistoryWidget(this, mCityId, mCityName, mHotelCityId).getContentView();
    }



    @Override
    public void onHideHotHistoryView() {
        super.onHideHotHistoryView();
        getTitleView().setElevation(DensityUtil.dip2px(0));
    }

    @Override
    public void onShowHotHistoryView() {
        super.onShowHotHistoryView();
        getTitleView().setElevation(DensityUtil.dip2px(4));
    }

    @Override
    public void onExecuteAutoCompleteRefresh(String keywords) {
        // Each keyword change sends a GET carrying the keyword, pageLimit, both city ids, the
        // search-by-name source constant and the stay dates.
        QyerRequest request = QyerReqFactory.newGet(HotelApi.URL_GET_SEARCH_HOTEL_AUTOCOMPLATE, HotelAutoCompleteModel.class, HotelHtpUtil.getHotelAutoParams(keywords, pageLimit, mCityId, mHotelCityId, HotelModuleConsts.HOTEL_FROM_SEARCH_NAME_AUTO_COMPLETE, mCheckin, mCheckout));
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<HotelAutoCompleteModel>() {
                    @Override
                    public void call(HotelAutoCompleteModel model) {
                        // A non-empty entry list gets a brand-new adapter each time before its
                        // data is set and the list is shown. An empty list and a failed request
                        // both clear and hide the widget, so suggestions for an earlier keyword
                        // are removed.
                        if (CollectionUtil.isNotEmpty(model.getEntry())) {
                            mAutoCompleteWidget.setAdapter(new HotelByNameAutoCompleteAdapter(HotelSearchNameActivity.this));
                            mAutoCompleteWidget.setData(model.getEntry());
                            onShowAutoCompleteView();
                        } else {
                            mAutoCompleteWidget.clearData();
                            onHideAutoCompleteView();
                        }
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable e) {
                        mAutoCompleteWidget.clearData();
                        onHideAutoCompleteView();
                    }
                });

    }


    @Override
    public void onAutoCompleteItemClick(Object keywords) {
        super.onAutoCompleteItemClick(keywords);
    }

    /**
     * Opens the screen without extras, so every city and date field is null and no result reaches
     * the caller.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HotelSearchNameActivity.class));
    }

    /**
     * Argument order must match the data01 to data05 keys read in initData, so changing one side
     * requires changing the other. The keyword comes back with RESULT_OK under KEY_WORDS.
     */
    public static void startActivityForResult(Activity activity, int code, String cityId, String cityName, String checkin, String checkout, String hotelCityId) {
        Intent intent = new Intent(activity, HotelSearchNameActivity.class);
        intent.putExtra("data01", cityId);
        intent.putExtra("data02", cityName);
        intent.putExtra("data03", checkin);
        intent.putExtra("data04", checkout);
        intent.putExtra("data05", hotelCityId);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void OnClickListener(HotelSubItem hotelSubItem) {
        // A tapped hotel opens its URL through the router. The keyword is not saved to history,
        // and this screen is not finished.
        QyHotelConfig.getQyerRouter().goRouter4Common(this, hotelSubItem.getUrl());
    }
}
