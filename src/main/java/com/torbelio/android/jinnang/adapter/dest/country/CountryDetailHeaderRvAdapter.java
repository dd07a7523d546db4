/*
 * Builds the rows above a country page's tabs from a mixed item list, taking each row's type from
 * the item's own code. Eight providers are registered, and the ad, title and divider providers
 * receive their type codes from this adapter. The guide, deal and thread rows are not created by
 * the default path. Their view holders are made in onCreateDefViewHolder around three widgets that
 * the constructor creates once and keeps for the adapter's lifetime. So every holder of one of
 * those types shares the same widget instance.
 */
package com.torbelio.android.jinnang.adapter.dest.country;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.activity.dest.DestDealModelWidget;
import com.torbelio.android.jinnang.activity.dest.DestDetailGuideWidget;
import com.torbelio.android.jinnang.activity.dest.DestDetailThreadWidget;
import com.torbelio.android.jinnang.adapter.dest.providers.CommonDividerProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.DestCommonTitleProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.DestDealModelProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.DestDetailGuideProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.city.DestDetailThreadProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.country.CountryDetailDestinationProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.country.DestAskProvider;
import com.torbelio.android.jinnang.adapter.main.providers.dest.MainDestAdvertisementProvider;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The floors over a country's tabs: hot cities (23), ad (13), guides (25), deals (31), titles (20), best threads
 * (17), questions (27) and the gaps between them (32), as CountryDetailViewModel lists them.
 */
public class CountryDetailHeaderRvAdapter extends BaseMultipleRvAdapter<IMainPostItem, BaseViewHolder> {

    private final FragmentActivity mActivity;
    /**
     * Created once and handed to every guide holder made in onCreateDefViewHolder; the deal and
     * thread widgets below are shared the same way.
     */
    private final DestDetailGuideWidget mGuideWidget;
    private final DestDealModelWidget mDealWidget;
    private final DestDetailThreadWidget mThreadWidget;

    public CountryDetailHeaderRvAdapter(FragmentActivity activity) {
        mActivity = activity;
        mGuideWidget = new DestDetailGuideWidget(activity);
        mDealWidget = new DestDealModelWidget(activity);
        mThreadWidget = new DestDetailThreadWidget(activity);
        // Runs after all four fields are set, since getItemProviders reads mActivity.
        finishInitialize();
    }

    @Override
    protected int getItemViewType(IMainPostItem item) {
        return item.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new CountryDetailDestinationProvider(mActivity));
        // 13 is this provider's row type and must equal the code the ad item returns from
        // getItemIType.
        list.add(new MainDestAdvertisementProvider(mActivity, 13));
        list.add(new DestDetailGuideProvider());
        list.add(new DestDealModelProvider());
        // The title provider gets 20 and the divider provider 32 from here, while the ask provider
        // fixes its own 27.
        list.add(new DestCommonTitleProvider(mActivity, 20));
        list.add(new DestDetailThreadProvider());
        list.add(new DestAskProvider(mActivity));
        list.add(new CommonDividerProvider(32));
        return list;
    }

    /**
     * The guide, deal and thread floors show one shared widget each, put into the row's frame.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // For type 25 the layout registered for that type is still inflated, but the holder wraps
        // the shared guide widget. For example, type 31 below inflates the deal layout and wraps
        // mDealWidget.
        if (viewType == 25) {
            View view = inflateItemView(getMultiTypeDelegate().getLayoutId(viewType), parent);
            return new DestDetailGuideProvider.ItemViewHolder(view, mGuideWidget);
        } else if (viewType == 31) {
            View view = inflateItemView(getMultiTypeDelegate().getLayoutId(viewType), parent);
            return new DestDealModelProvider.ItemViewHolder(view, mDealWidget);
        } else if (viewType == 17) {
            View view = inflateItemView(getMultiTypeDelegate().getLayoutId(viewType), parent);
            return new DestDetailThreadProvider.ItemViewHolder(view, mThreadWidget);
        }
        // Every other type, including 23, 13, 20, 27 and 32, gets the base adapter's default
        // holder.
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
