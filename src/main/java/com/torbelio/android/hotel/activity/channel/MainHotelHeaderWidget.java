/*
 * Builds the hotel channel's header view and keeps its search summary in step with two tabs, 0 for
 * domestic and 1 for abroad. onCreateView inflates the layout, keeps the views it updates and
 * routes taps to onClick. onClick switches tabs itself and passes every other view to
 * callbackWidgetViewClickListener. Each tab stores its own place name, but only the current tab is
 * drawn. Switching tabs redraws no search text by itself; it notifies MarketTabChangeListener.
 */
package com.torbelio.android.hotel.activity.channel;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TimeUtil;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.channel.QyerBaseAd;
import com.torbelio.android.hotel.bean.channel.UserCoupon;
import com.torbelio.android.hotel.bean.channel.UserHotel;
import com.torbelio.android.hotel.bean.hotel.HotelSearchCondition;
import com.torbelio.android.hotel.utils.HotelJumpUtils;

import java.util.List;

/**
 * The head of the hotel channel: the banner ad, the domestic and abroad tabs, each tab's search (place, stay, guests,
 * search button) and the signed-in user's favourite hotels and coupons. Taps on its views go to the channel.
 */
public class MainHotelHeaderWidget extends ExLayoutWidget implements View.OnClickListener {

    private ImageView ivBanner;
    private TextView tvInternalTab;
    private TextView tvInternationalTab;
    private TextView tvDeparture;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvPeople;
    private TextView collectionButton;
    private TextView couponButton;
    /**
     * Starts at 0, matching the domestic tab that onCreateView selects.
     */
    private int mCurrentTab;
    /**
     * The last storable place name of each tab, kept so a temporary text can be undone by the
     * restore methods.
     */
    private String mInternalName;
    private String mInternationalName;
    private MarketTabChangeListener mTabChangeListener;

    public MainHotelHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // Inflated without a parent, so the layout_* attributes on the layout's root are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.qh_view_main_hotel_header, null);
        ivBanner = view.findViewById(R.id.ivBanner);
        tvInternalTab = view.findViewById(R.id.tvInternalTab);
        tvInternationalTab = view.findViewById(R.id.tvInternationalTab);
        tvDeparture = view.findViewById(R.id.tvDeparture);
        tvStartDate = view.findViewById(R.id.tvStartDate);
        tvEndDate = view.findViewById(R.id.tvEndDate);
        tvPeople = view.findViewById(R.id.tvPeople);
        collectionButton = view.findViewById(R.id.collectionButton);
        couponButton = view.findViewById(R.id.couponButton);
        tvInternalTab.setOnClickListener(this);
        tvInternationalTab.setOnClickListener(this);
        // tvLocate and numberContainer are not kept as fields, but their taps still reach the
        // widget's click callback.
        for (int id : new int[]{R.id.tvDeparture, R.id.tvLocate, R.id.tvStartDate, R.id.tvEndDate, R.id.numberContainer,
                R.id.tvSearchAction, R.id.collectionButton, R.id.couponButton}) {
            view.findViewById(id).setOnClickListener(this);
        }
        tvInternalTab.setSelected(true);
        // Shows the count-free labels until a result arrives.
        setUserHotel(null);
        setUserCoupon(null);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == tvInternalTab || v == tvInternationalTab) {
            // Any tap on either tab reselects and notifies, even when that tab is already current.
            mCurrentTab = v == tvInternalTab ? 0 : 1;
            tvInternalTab.setSelected(mCurrentTab == 0);
            tvInternationalTab.setSelected(mCurrentTab == 1);
            if (mTabChangeListener != null) {
                if (mCurrentTab == 0) {
                    mTabChangeListener.onShowInternalHotel();
                } else {
                    mTabChangeListener.onShowInternationalHotel();
                }
            }
        } else {
            // Every other view registered above goes to the widget's click callback, which can
            // tell them apart by the view.
            callbackWidgetViewClickListener(v);
        }
    }

    public void setTabChangeListener(MarketTabChangeListener listener) {
        mTabChangeListener = listener;
    }

    /**
     * 0 domestic, 1 abroad.
     */
    public int getCurrentTab() {
        return mCurrentTab;
    }

    public View getInternalHotelTabView() {
        return tvInternalTab;
    }

    public View getInternationalHotelTabView() {
        return tvInternationalTab;
    }

    /**
     * Shows a tab's search: the place on its own tab only, the stay and the guests on both.
     */
    public void showSearchCondition(int tab, HotelSearchCondition condition) {
        // A condition without search content keeps the tab's earlier name.
        if (condition.getSearchContent() != null) {
            String name = condition.getSearchContent().getName();
            if (tab == 0) {
                mInternalName = name;
            } else {
                mInternationalName = name;
            }
        }
        // For the other tab only its name is stored. Its dates and guests are neither shown nor
        // kept, so they must be sent again after a switch.
        if (tab == mCurrentTab) {
            tvDeparture.setText(tab == 0 ? mInternalName : mInternationalName);
            tvStartDate.setText(TimeUtil.getFormatMonthDay2(condition.getStartDateInMillis()));
            // The end date and the night count from HotelJumpUtils.getDayDiff, separated by two
            // spaces.
            tvEndDate.setText(TimeUtil.getFormatMonthDay2(condition.getEndDateInMillis()) + "  "
                    + getActivity().getString(R.string.qh_hotel_nights,
                    HotelJumpUtils.getDayDiff(condition.getStartDateInMillis(), condition.getEndDateInMillis())));
            // The adult count goes through TextUtil.filterNull and the children count through
            // String.valueOf before filling the guests string.
            tvPeople.setText(getActivity().getString(R.string.qh_hotel_people, TextUtil.filterNull(condition.getAdultCount()),
                    String.valueOf(condition.getChildrenCount())));
        }
    }

    /**
     * Shows a text in place of the domestic tab's place (e.g. while locating); only a selectable text is kept.
     */
    public void setInternalHotelSearchName(String name, boolean canSelect) {
        // With canSelect false the text is shown, if this tab is current, but not stored. So
        // restoreInternalHotelSearchName later brings back the previous name.
        if (canSelect) {
            mInternalName = name;
        }
        if (mCurrentTab == 0) {
            tvDeparture.setText(name);
        }
    }

    public void setInternationalHotelSearchName(String name, boolean canSelect) {
        if (canSelect) {
            mInternationalName = name;
        }
        if (mCurrentTab == 1) {
            tvDeparture.setText(name);
        }
    }

    public void restoreInternalHotelSearchName() {
        // Redraws the stored name when the domestic tab is current; otherwise it only stores the
        // same name again.
        setInternalHotelSearchName(mInternalName, true);
    }

    public void restoreInternationalHotelSearchName() {
        setInternationalHotelSearchName(mInternationalName, true);
    }

    /**
     * The first ad as the banner; a tap opens it.
     */
    public void invalidateBanner(List<QyerBaseAd> ads) {
        // The banner is hidden when there are no ads or the first ad has no cover. Only the first
        // ad is ever shown.
        if (CollectionUtil.isEmpty(ads) || TextUtil.isEmpty(ads.get(0).getCover())) {
            ViewUtil.goneView(ivBanner);
            return;
        }
        final QyerBaseAd ad = ads.get(0);
        ViewUtil.showView(ivBanner);
        Glide.with(ivBanner).load(ad.getCover()).into(ivBanner);
        // The ad is captured at bind time, so a tap opens the ad from the latest invalidateBanner
        // call.
        ivBanner.setOnClickListener(v -> QyHotelConfig.getQyerRouter().startActivityByHttpUrl4Ad(getActivity(), ad));
    }

    /**
     * The header's colour for the place searched ("#RRGGBB"); one that can not be read leaves it as it is.
     */
    public void initHeader(String style) {
        // Color.parseColor throws IllegalArgumentException on text it can't read, such as "#12345"
        // with five digits. Catching it keeps the previous colour.
        try {
            getContentView().setBackgroundColor(Color.parseColor(style));
        } catch (IllegalArgumentException e) {
            LogMgr.e("hotel header style " + style);
        }
    }

    public void resetHeader() {
        // Sets white directly, whatever initHeader set before.
        getContentView().setBackgroundColor(Color.WHITE);
    }

    /**
     * Null when signed out: the buttons show no count.
     */
    public void setUserHotel(UserHotel userHotel) {
        // With a result, its total fills the count string. For example, a total of 3 is formatted
        // into qh_hotel_collection_num.
        collectionButton.setText(userHotel == null ? getActivity().getString(R.string.qh_hotel_collection)
                : getActivity().getString(R.string.qh_hotel_collection_num, userHotel.getTotal()));
    }

    public void setUserCoupon(UserCoupon userCoupon) {
        // Same pattern as the favourites button: null shows the plain label, otherwise the coupon
        // total fills the count string.
        couponButton.setText(userCoupon == null ? getActivity().getString(R.string.qh_hotel_coupon)
                : getActivity().getString(R.string.qh_hotel_coupon_num, userCoupon.getTotal()));
    }

    /**
     * Told when the user switches between the domestic and abroad tabs.
     */
    public interface MarketTabChangeListener {
        void onShowInternalHotel();

        void onShowInternationalHotel();
    }
}
