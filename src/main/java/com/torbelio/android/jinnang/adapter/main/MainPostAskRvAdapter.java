/*
 * Builds the home ask tab's mixed list. Each item's own getItemIType value serves as its view
 * type, and each of the four registered providers claims one such type. Banner rows are the
 * exception: their holder is made here, so it can carry the banner widget handed to the
 * constructor.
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
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home ask tab: banner (5), gate tiles (35), title (20) and questions (37).
 */
public class MainPostAskRvAdapter extends BaseMultipleRvAdapter<IMainPostItem, BaseViewHolder> {

    private final MainPostBBSBannerWidget mBannerWidget;

    public MainPostAskRvAdapter(MainPostBBSBannerWidget bannerWidget) {
        // The banner widget is stored before finishInitialize is called, so it is already set when
        // view holders are created.
        mBannerWidget = bannerWidget;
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
        providers.add(new MainAskProvider());
        return providers;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // For type 5 the layout still comes from the multi-type delegate, and every banner holder
        // gets the same widget instance. All other types fall through to the base class.
        if (viewType == 5) {
            return new MainPostBBSBannerProvider.HomeBBSAndAskSlideHolder(
                    inflateItemView(getMultiTypeDelegate().getLayoutId(viewType), parent), mBannerWidget);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
