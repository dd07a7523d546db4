/*
 * Builds the home travel-note tab's mixed list the same way as the ask tab: an item's getItemIType
 * is its view type, and the provider with that type binds it. Banner rows (type 5) get a holder
 * made here, which carries the constructor's banner widget; every other type goes to the base
 * class.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.activity.main.post.MainPostBBSBannerWidget;
import com.torbelio.android.jinnang.adapter.main.providers.hotel.MainHotelItemTitleProvider;
import com.torbelio.android.jinnang.adapter.main.providers.post.MainPostBBSBannerProvider;
import com.torbelio.android.jinnang.adapter.main.providers.post.MainPostGateProvider;
import com.torbelio.android.jinnang.adapter.main.providers.post.TravelNoteProvider;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home travel-note tab: banner (5), forum gates (35), title (20), travel notes (36) and ad notes (39, shown as
 * travel notes).
 */
public class MainPostTravelRvAdapter extends BaseMultipleRvAdapter<IMainPostItem, BaseViewHolder> {

    private final MainPostBBSBannerWidget mBannerWidget;

    public MainPostTravelRvAdapter(MainPostBBSBannerWidget bannerWidget) {
        mBannerWidget = bannerWidget;
        // Called only after mBannerWidget is set, as in the ask tab adapter.
        finishInitialize();
    }

    @Override
    protected int getItemViewType(IMainPostItem item) {
        return item.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> providers = new ArrayList<>();
        providers.add(new MainPostBBSBannerProvider());
        providers.add(new MainPostGateProvider());
        providers.add(new MainHotelItemTitleProvider(20));
        providers.add(new TravelNoteProvider());
        // A second TravelNoteProvider that reports 39 instead of its own type, so an item
        // returning 39 gets the travel-note layout and binding.
        providers.add(new TravelNoteProvider() {
            @Override
            public int viewType() {
                return 39;
            }
        });
        return providers;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // All type 5 rows share the single banner widget across holders, and their layout comes
        // from the delegate's registration for 5.
        if (viewType == 5) {
            return new MainPostBBSBannerProvider.HomeBBSAndAskSlideHolder(
                    inflateItemView(getMultiTypeDelegate().getLayoutId(viewType), parent), mBannerWidget);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
