/*
 * Reuses the domestic tab's search and list handling and swaps in the abroad parts. Hotel type 1
 * selects the abroad last search and the abroad header display, and this class also supplies its
 * own default place, the store the search is saved to and the listener told on refresh. The
 * inherited refresh calls saveCondition and notifyConditionRefresh, so these overrides decide
 * where an abroad search is kept and who reloads it.
 */
package com.torbelio.android.hotel.activity.channel;

import com.ixletro.ui.BaseApplication;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.utils.QyHotelMMKV;

/**
 * The abroad tab of the hotel channel: as the domestic one, with Tokyo as the place searched at first, kept in the
 * abroad store.
 */
public class MainHotelInternationalController extends MainHotelInternalController {

    private final InternationalCondintionListenter mListener;

    public MainHotelInternationalController(MainHotelHeaderWidget headerWidget, InternationalCondintionListenter listener) {
        // The parent's listener stays null. This holds up only because notifyConditionRefresh is
        // overridden below, and that is the one place the parent reads its listener.
        super(headerWidget, null);
        mListener = listener;
    }

    @Override
    protected int getHotelType() {
        // The inherited methods read this when loading the last search and showing the header. It
        // also decides whether a located city is marked internal, which only type 0 is.
        return 1;
    }

    @Override
    protected HotelSearchRecommend getDefaultPlace() {
        HotelSearchRecommend place = new HotelSearchRecommend("101", "东京", "h101", "11", "city");
        place.setCity_name("东京");
        return place;
    }

    public void initInternationalHotelSearch() {
        initHotelSearch();
    }

    @Override
    protected void saveCondition() {
        QyHotelMMKV.getInstance(BaseApplication.getContext()).saveInternationalHotelSearchCondition(getHotelCondition());
    }

    @Override
    protected void notifyConditionRefresh() {
        mListener.internationalConditionRefresh();
    }

    public interface InternationalCondintionListenter {
        void internationalConditionRefresh();
    }
}
