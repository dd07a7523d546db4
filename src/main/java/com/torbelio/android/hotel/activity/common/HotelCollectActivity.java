/*
 * Shows the signed-in user's saved hotels under a header holding a date and guest selector and,
 * once the city list loads, a city filter. The list itself lives in a HotelCollectFragment placed
 * in R.id.fragment. The activity and fragment share one activity-scoped HotelCollectViewModel: the
 * activity writes the chosen dates (dateLiveData), guests (peopleData) and city (cityId), and the
 * fragment reads them when it builds its requests. Date and guest picks return through
 * onActivityResult, are written into the params helper, saved through LatestVisitHotelUtil, posted
 * to the view model and trigger a list refresh. addDateWidget dereferences mViewModel, so initData
 * must run before initContentView.
 */
package com.torbelio.android.hotel.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.MathUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.detail.widget.HotelPlanListSelectDateWidget;
import com.torbelio.android.hotel.bean.HotelCollectCity;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.bean.hotel.HotelDetailSelectDateEntity;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * Also listens for clicks on the city filter rows, see onItemClick.
 */
public class HotelCollectActivity extends BaseUiActivity implements OnItemClickListener<HotelCollectCity.FavHotelCityItem> {

    @BindView(R.id.filterLayout)
    LinearLayout filterLayout;
    @BindView(R.id.vAlphaBg)
    View vAlphaBg;
    /**
     * Created lazily by the first city response with a non-empty list, so it stays null until then
     * and every use checks for null.
     */
    private HotelCollectCityWidget mFilterWidget;
    private HotelCollectViewModel mViewModel;
    /**
     * Check-in dates and guest counts loaded from the last visit; it is updated on each picker
     * result and saved back.
     */
    HotelDetailParamsHelper mParamsHelper;
    private HotelPlanListSelectDateWidget mDateWidget;
    /**
     * One entity instance is updated in place and posted to dateLiveData after every change, so
     * observers always receive the same object.
     */
    private HotelDetailSelectDateEntity mSelectDateItem;
    private HotelCollectFragment hotelRvResultFragment;
    private PeopleSelectModel mPeopleModel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qh_act_hotel_collect);
        // The city list is requested once here; the fragment requests it again after the last
        // saved hotel is deleted.
        launchHotelCollectCityRequest();
    }

    @Override
    protected void initData() {
        super.initData();
        // The last visit's check-in info seeds both the date entity and the guest selection.
        mParamsHelper = LatestVisitHotelUtil.getHotelCheckinInfo();
        initSelectDateRvItem(mParamsHelper);
        mViewModel = ViewModelProviders.of(this).get(HotelCollectViewModel.class);
        // Seeding the value before observing means the observer added below receives it once the
        // activity is active.
        mViewModel.dateLiveData.setValue(mSelectDateItem);
        mViewModel.peopleData.setValue(new PeopleSelectModel(mParamsHelper.getAdultCount(), mParamsHelper.getChildrenCount(),
                mParamsHelper.getChildrenDetail()));
        // Each later setValue redraws the date widget through onDateChange, which does nothing
        // while the widget is not yet built.
        mViewModel.dateLiveData.observe(this, (entity) -> {
            onDateChange(entity);
        });
    }


    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        setTitle(R.string.qh_hotel_collect);
        getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Zero elevation removes the toolbar shadow above the filter header.
        getToolbar().setElevation(0);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Binding has to come first because addDateWidget adds its view into the bound
        // filterLayout.
        ButterKnife.bind(this);
        addDateWidget();
        // Reusing a fragment already registered under this tag (for example after the activity is
        // recreated) keeps a second copy from being added.
        hotelRvResultFragment = (HotelCollectFragment) getSupportFragmentManager().findFragmentByTag("HotelCollectFragment");
        if (hotelRvResultFragment == null) {
            hotelRvResultFragment = new HotelCollectFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment, hotelRvResultFragment, "HotelCollectFragment");
            transaction.commit();
        }
    }

    /**
     * Copies the two dates and the adult and child counts; children detail stays only in the
     * helper and peopleData.
     */
    private void initSelectDateRvItem(HotelDetailParamsHelper helper) {
        mSelectDateItem = new HotelDetailSelectDateEntity();
        mSelectDateItem.setI_startDateInMillis(helper.getStartDateInMillis());
        mSelectDateItem.setI_endDateInMillis(helper.getEndDateInMillis());
        mSelectDateItem.setAdultCount(helper.getAdultCount());
        mSelectDateItem.setChildrenCount(helper.getChildrenCount());
    }

    private void addDateWidget() {
        mDateWidget = new HotelPlanListSelectDateWidget(this);
        filterLayout.addView(mDateWidget.getContentView());
        // The cast requires rlFilterDiv's parent to be a FrameLayout; any other parent would throw
        // ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDateWidget.getContentView().findViewById(R.id
                .rlFilterDiv).getLayoutParams();
        lp.topMargin = 0;
        // The current stay is passed to the date picker as a two-element list, start then end.
        mDateWidget.getContentView().findViewById(R.id.llSelectDate).setOnClickListener(v -> {
            List<Date> list = new ArrayList<>();
            list.add(new Date(mSelectDateItem.getI_startDateInMillis()));
            list.add(new Date(mSelectDateItem.getI_endDateInMillis()));
            DateSelectActivity.startActivity4Result(this, list);
        });
        mDateWidget.getContentView().findViewById(R.id.llCounts).setOnClickListener(v -> {
            // The picker opens with the current guest selection as its starting state.
            NumberOfPeopleSelectActivity.startActivity(this, mViewModel.peopleData.getValue());
        });
        // Draws the seeded dates at once, since the observer may have run before this widget
        // existed.
        if (mViewModel.dateLiveData.getValue() != null) {
            mDateWidget.invalidateContentView(mViewModel.dateLiveData.getValue());
        }
    }

    private void onDateChange(HotelDetailSelectDateEntity detailSelectDateEntity) {
        if (mDateWidget != null) {
            mDateWidget.invalidateContentView(detailSelectDateEntity);
        }
    }

    /**
     * Does nothing until initContentView has created or found the fragment.
     */
    private void refreshCollectList() {
        if (hotelRvResultFragment != null) {
            hotelRvResultFragment.launchRefreshOnly();
        }
    }

    /**
     * The first call builds the widget, hooks this activity up as its click listener and appends
     * it below the date widget; later calls only rebind the new data.
     */
    private void addCityWidget(HotelCollectCity hotelCollectCity) {
        if (mFilterWidget == null) {
            mFilterWidget = new HotelCollectCityWidget(this);
            mFilterWidget.setListener(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            filterLayout.addView(mFilterWidget.getContentView(), lp);
        }
        mFilterWidget.invalidate(hotelCollectCity);
    }

    /**
     * select city
     */
    @Override
    public void onItemClick(int position, View itemView, HotelCollectCity.FavHotelCityItem item) {
        // The fragment reads cityId in getRequest, so setting it before the refresh makes the
        // reload use the picked city.
        if (item != null) {
            mViewModel.cityId.setValue(item.getCity_id());
            refreshCollectList();
        }
    }

    /**
     * Called by the fragment when its list turns out empty.
     */
    public void goneFilterWidget() {
        if (mFilterWidget != null) {
            ViewUtil.goneView(mFilterWidget.getContentView());
        }
    }

    public void showAlphaBgView() {
        ViewUtil.showView(vAlphaBg);
    }

    public void goneAlphaBgView() {
        ViewUtil.goneView(vAlphaBg);
    }

    /**
     * Fetches the cities that have saved hotels. When the list is non-empty, a pre-selected entry
     * with an empty city id is inserted before the server's cities and the widget is shown or
     * rebound; an empty list leaves the widget as it was. Example: server cities [A, B] become
     * [new entry, A, B], and picking the new entry sends an empty cityId.
     */
    public void launchHotelCollectCityRequest() {
        QyerRequest<HotelCollectCity> qyerRequest = QyerReqFactory.newGet(HotelApi.URL_GET_USER_COLLECT_HOTEL_CITY_LIST,
                HotelCollectCity.class, HotelHtpUtil.getHotelCollectCityParams());
        JoyHttp.getLauncher().launchRefreshOnly(qyerRequest).subscribe(new Action1<HotelCollectCity>() {
            @Override
            public void call(HotelCollectCity hotelCollectCityItem) {
                if (CollectionUtil.isNotEmpty(hotelCollectCityItem.getList())) {
                    HotelCollectCity.FavHotelCityItem pos0 = new HotelCollectCity.FavHotelCityItem();
                    pos0.setSelected(true);
                    pos0.setCity_id("");
                    pos0.setCityname("\u5168\u90e8\u6536\u85cf");
                    // Inserting at index 0 makes the added entry the first row, which is the one
                    // marked selected.
                    hotelCollectCityItem.getList().add(0, pos0);
                    addCityWidget(hotelCollectCityItem);
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwables) {
                super.call(throwables);
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an Intent are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case DateSelectActivity.REQUEST_CODE: {
                    // Only a list of exactly two dates, start then end, is applied; any other size
                    // leaves the stay unchanged.
                    List<Date> selectedDate = (List<Date>) data.getSerializableExtra("data01");
                    if (CollectionUtil.size(selectedDate) == 2) {
                        // Helper and entity both take the new dates: the entity feeds the widget
                        // and the fragment, and the helper is what gets saved.
                        mParamsHelper.setStartDateInMillis(selectedDate.get(0).getTime());
                        mParamsHelper.setEndDateInMillis(selectedDate.get(1).getTime());
                        mSelectDateItem.setI_startDateInMillis(selectedDate.get(0).getTime());
                        mSelectDateItem.setI_endDateInMillis(selectedDate.get(1).getTime());
                        // setValue is synchronous, so the fragment's price request built after the
                        // refresh already sees the new dates.
                        mViewModel.dateLiveData.setValue(mSelectDateItem);
                        refreshCollectList();
                        LatestVisitHotelUtil.saveHotelCheckinInfo(mParamsHelper);
                    }
                    break;
                }
                case NumberOfPeopleSelectActivity.REQUEST_CODE: {
                    mPeopleModel = data.getParcelableExtra("NUMBER_OF_PEOPLE");
                    if (mPeopleModel != null) {
                        // Falls back to 2 adults and 0 children, the same fallbacks the fragment
                        // uses for its price request.
                        mParamsHelper.adultCount = MathUtil.parseInt(mPeopleModel.getAdultCount(), 2);
                        mParamsHelper.childrenCount = MathUtil.parseInt(mPeopleModel.getChildrenCount(), 0);
                        mParamsHelper.childrenDetail = mPeopleModel.getChildrenDetail();
                        mSelectDateItem.setAdultCount(mParamsHelper.adultCount);
                        mSelectDateItem.setChildrenCount(mParamsHelper.childrenCount);
                        // Reposting the entity redraws the counts in the date widget, and
                        // peopleData feeds the fragment's price query and the next guest picker
                        // launch.
                        mViewModel.dateLiveData.setValue(mSelectDateItem);
                        mViewModel.peopleData.setValue(mPeopleModel);
                        refreshCollectList();
                        LatestVisitHotelUtil.saveHotelCheckinInfo(mParamsHelper);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Plain launcher with no extras; all filter state comes from the saved check-in info.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HotelCollectActivity.class));
    }

}
