/*
 * Header view for a hotel search page. onCreateView inflates the layout, then wires four clickable
 * text views and prepares an auto-scrolling banner pager. The host fills it later with
 * invalidateBanner for images, invalidateCity for the city name, and invalidate for check-in and
 * check-out dates. It also drives the banner with startAutoScroll and stopAutoScroll. A hotel
 * service click opens a dialog held by this widget, and the other three clicks go to the widget's
 * click listener.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.BannerImgPagerAdapter;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.utils.QaViewUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.jinnang.window.dialog.QaAlertServiceDialog;

import java.util.Calendar;
import java.util.List;

public class ChinaHotelHeaderWidget extends ExLayoutWidget implements View.OnClickListener {
    /**
     * Banner width divided by height; the same ratio sizes both the adapter's images and the
     * pager.
     */
    private final float BANNER_ASPECT_RATIO = 1.36f;// 广告宽高比

    private Activity     mActivity;
    private FrescoImageView     fivPhoto;
    private TextView     tvHotelService, tvSearch, tvSearchHotel, tvCityName;
    private AutoScrollViewPager mPhotoViewPager;
    private BannerImgPagerAdapter mViewPagerAdapter;
    private QaAlertServiceDialog  mServiceDialog;


    public ChinaHotelHeaderWidget(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_china_hotel_header, null);
        initView(view);
        initPhotoViewPager(view);
        return view;
    }

    private void initView(View view) {
        fivPhoto = (FrescoImageView) view.findViewById(R.id.fivPhoto);
        tvHotelService = (TextView) view.findViewById(R.id.tvHotelService);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        tvSearchHotel = (TextView) view.findViewById(R.id.tvSearchHotel);
        tvCityName = (TextView) view.findViewById(R.id.tvCityName);

        // Removes any drawables and drawable padding from the search text so only the text shows.
        tvSearch.setCompoundDrawables(null, null, null, null);
        tvSearch.setCompoundDrawablePadding(0);

        tvHotelService.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvSearchHotel.setOnClickListener(this);
        tvCityName.setOnClickListener(this);

    }

    private void initPhotoViewPager(View view) {
        // The adapter is created empty and only attached to the pager in invalidateBanner, once
        // there is data.
        mViewPagerAdapter = new BannerImgPagerAdapter(BANNER_ASPECT_RATIO);
        View viewPagerPics = view.findViewById(R.id.viewPagerPics);
        mPhotoViewPager = QaViewUtil.getBannerAutoScrollViewPager(viewPagerPics, BANNER_ASPECT_RATIO);
        mPhotoViewPager.setBackgroundResource(R.drawable.bg_china_hotel);
    }

    public void invalidateBanner(List<String> bannerUrls) {
        // A null or empty list is ignored and leaves the banner as it was.
        if (CollectionUtil.isEmpty(bannerUrls)) {
            return;
        }
        // Only the first non-empty list takes effect; later calls find the adapter filled and
        // change nothing. For example, ["a","b"] shows only "a", and a later ["c"] is ignored.
        if (mViewPagerAdapter.isEmpty()) {
            mViewPagerAdapter.setData(bannerUrls.subList(0, 1));//目前只显示一张图
            mPhotoViewPager.setAdapter(mViewPagerAdapter);
        }
    }

    public void invalidateCity(String cityName) {
        // The city label stays hidden until the first call makes it visible.
        tvCityName.setVisibility(View.VISIBLE);
        tvCityName.setText(cityName);
    }

    public void invalidate(Calendar checkInCalendar, Calendar checkOutCalendar) {
        // Keeps the text after the first '年' in each formatted date; if that character is absent,
        // index 1 throws ArrayIndexOutOfBoundsException.
        String checkInDate = QaTimeUtil.getCalendarTimeToString(checkInCalendar).split("年")[1];
        String checkoutDate = QaTimeUtil.getCalendarTimeToString(checkOutCalendar).split("年")[1];
        // The night count is the day difference between the two calendars, formatted into the
        // fmt_nights string.
        String searchContent = checkInDate + " - " + checkoutDate + "，" + tvSearch.getResources().getString(R.string
                .fmt_nights, String.valueOf(QaTimeUtil.getDaysBettweenCalendar(checkInCalendar, checkOutCalendar)));
        tvSearch.setText(searchContent);
    }

    public void startAutoScroll() {
        mPhotoViewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        mPhotoViewPager.stopAutoScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHotelService:
                // The service dialog is built on first click and then reused for later clicks.
                if (mServiceDialog == null) {
                    mServiceDialog = QaDialogUtil.getHotelServiceDialog(mActivity);
                }
                mServiceDialog.show();
                break;
            case R.id.tvSearchHotel:
            case R.id.tv_search:
            // These three clicks are not handled here; the view is passed on to the widget's click
            // listener.
            case R.id.tvCityName:
                callbackWidgetViewClickListener(v);
                break;
        }
    }

}
