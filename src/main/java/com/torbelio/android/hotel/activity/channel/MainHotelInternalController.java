package com.torbelio.android.hotel.activity.channel;

import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.hotel.bean.IMainHotelItem;
import com.torbelio.android.hotel.bean.channel.MarketHomeHotel;
import com.torbelio.android.hotel.bean.hotel.HotelSearchCondition;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;
import com.torbelio.android.hotel.utils.QyHotelMMKV;

import com.ixletro.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The domestic tab of the hotel channel: its search (the place, last kept or Shanghai at first, the stay and guests of
 * the shared check-in record), kept each time it changes, and its list (the hotels recommended for the place, then the
 * guests' posts, which page on).
 */
public class MainHotelInternalController {

    public boolean canLoadMore;
    public boolean isFirstShow = true;
    /**
     * The list position below which the pinned search bar shows (the first post), 0 when there are no posts.
     */
    public int mTitlePos;
    protected final MainHotelHeaderWidget mHeaderWidget;
    private final InternalCondintionListenter mListener;
    private HotelSearchCondition mCondition;
    private final List<IMainHotelItem> mRvList = new ArrayList<>();

    public MainHotelInternalController(MainHotelHeaderWidget headerWidget, InternalCondintionListenter listener) {
        mHeaderWidget = headerWidget;
        mListener = listener;
    }

    /**
     * 0 for the domestic tab, 1 for the abroad one.
     */
    protected int getHotelType() {
        return 0;
    }

    /**
     * The place searched when none was kept.
     */
    protected HotelSearchRecommend getDefaultPlace() {
        HotelSearchRecommend place = new HotelSearchRecommend("201", "上海", "h201", "1", "city");
        place.setCity_name("上海");
        place.setInternal(true);
        return place;
    }

    public void initHotelSearch() {
        configHotelSearch(LatestVisitHotelUtil.getLastHotelSearchCondition(getHotelType()));
    }

    /**
     * Searches with the condition given, or with the default place for the shared stay when there is none.
     */
    public void configHotelSearch(HotelSearchCondition condition) {
        if (condition == null || condition.getSearchContent() == null) {
            condition = new HotelSearchCondition();
            condition.setSearchContent(getDefaultPlace());
            condition.setCheckInInfo(LatestVisitHotelUtil.getHotelCheckinInfo());
        }
        if (condition.getPeopleSelectModel() == null) {
            condition.setPeopleSelectModel(new PeopleSelectModel(2));
        }
        mCondition = condition;
        mHeaderWidget.showSearchCondition(getHotelType(), mCondition);
    }

    public HotelSearchCondition getHotelCondition() {
        return mCondition;
    }

    public void onHotelTabShow() {
        mHeaderWidget.showSearchCondition(getHotelType(), mCondition);
    }

    /**
     * The first page of the tab: its hotels, then its posts.
     */
    public void invalidateData(MarketHomeHotel data) {
        mRvList.clear();
        if (CollectionUtil.isNotEmpty(data.getHotel())) {
            mRvList.addAll(data.getHotel());
        }
        mTitlePos = CollectionUtil.isNotEmpty(data.getList()) ? mRvList.size() + 1 : 0;
        if (CollectionUtil.isNotEmpty(data.getList())) {
            mRvList.addAll(data.getList());
        }
        canLoadMore = CollectionUtil.isNotEmpty(data.getList());
    }

    public List<IMainHotelItem> getRvList() {
        return mRvList;
    }

    /**
     * The stay picked: the first day is check-in, the second check-out.
     */
    public void setSelectDates(List<Date> dates) {
        if (CollectionUtil.size(dates) > 1) {
            mCondition.setStartDateInMillis(dates.get(0).getTime());
            mCondition.setEndDateInMillis(dates.get(1).getTime());
        }
    }

    public void setPeopleSelectModel(PeopleSelectModel peopleSelectModel) {
        mCondition.setPeopleSelectModel(peopleSelectModel);
    }

    /**
     * Shows and keeps the search as it is now, then asks the channel to load it again.
     */
    public void refresh() {
        mHeaderWidget.showSearchCondition(getHotelType(), mCondition);
        saveCondition();
        notifyConditionRefresh();
    }

    protected void saveCondition() {
        QyHotelMMKV.getInstance(BaseApplication.getContext()).saveInternalHotelSearchConidtion(mCondition);
    }

    protected void notifyConditionRefresh() {
        mListener.internalConditionRefresh();
    }

    /**
     * The city the user is in becomes the place searched.
     */
    public void configHotelSearchConditionByCityInfo(String cityId, String hotelCityId, String countryId, String name) {
        HotelSearchRecommend place = new HotelSearchRecommend(cityId, name, hotelCityId, countryId, "city");
        place.setCity_name(name);
        place.setInternal(getHotelType() == 0);
        mCondition.setSearchContent(place);
        mHeaderWidget.showSearchCondition(getHotelType(), mCondition);
    }

    public interface InternalCondintionListenter {
        void internalConditionRefresh();
    }
}
