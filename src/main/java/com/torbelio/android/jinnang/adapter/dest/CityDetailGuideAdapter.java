/*
 * Drives the destination guide page as a multi-type list. Each IMainPostItem reports its own view
 * type, and the providers returned by getItemProviders handle the layout and binding for those
 * types. The constructor creates one instance of each page widget. onCreateDefViewHolder hands
 * those widgets to the holders of seven specific view types, so every holder of one of those types
 * works with the same widget object, and all other types go to the base adapter's holder creation.
 * When a holder is attached to the window, a fixed set of view types is made to span the full row.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.activity.dest.CityPostGroupWidget;
import com.torbelio.android.jinnang.activity.dest.DestBiuTabWidget;
import com.torbelio.android.jinnang.activity.dest.DestDealModelWidget;
import com.torbelio.android.jinnang.activity.dest.DestDetailGuideWidget;
import com.torbelio.android.jinnang.activity.dest.DestHotelPackageWidget;
import com.torbelio.android.jinnang.activity.main.dest.MainDestIconListWidget;
import com.torbelio.android.jinnang.adapter.dest.providers.CommonDividerProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.DestBiuTabProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.DestCommonTitleProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.DestDealModelProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.DestDetailGuideProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.DestHotelPackageProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.city.CityBoardProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.city.CityIconListProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.city.CityOpenEnterProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.city.CityPostGroupProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.city.CityTopPoiProviderV2;
import com.torbelio.android.jinnang.adapter.dest.providers.city.CityTopPoiProviderV3;
import com.torbelio.android.jinnang.adapter.dest.providers.country.DestAskProvider;
import com.torbelio.android.jinnang.adapter.main.providers.dest.MainDestAdvertisementProvider;
import com.torbelio.android.jinnang.adapter.main.providers.dest.MainDestIconListProvider;
import com.torbelio.android.jinnang.adapter.main.providers.hotel.MainHotelSelectionProvider;
import com.torbelio.android.jinnang.adapter.main.providers.post.HomePostProvider;
import com.torbelio.android.jinnang.adapter.main.providers.post.HomeTogetherProvider;
import com.torbelio.android.jinnang.adapter.main.providers.post.PostAdProvider;
import com.torbelio.android.jinnang.adapter.post.tag.provider.PostBottomProvider;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地攻略页
 */
public class CityDetailGuideAdapter extends BaseMultipleRvAdapter<IMainPostItem, BaseViewHolder> {
    /**
     * This field is public so code outside the adapter can reach the tab widget that every type-48
     * holder is built with.
     */
    public DestBiuTabWidget mBiuTabWidget;
    private CityPostGroupWidget mPostGroupWidget;
    private DestDetailGuideWidget mMapWidget;
    private DestDealModelWidget mDealWidget;
    private DestHotelPackageWidget mHotelPackageWidget;
    private MainDestIconListWidget mDestIconListWidget;
    /**
     * The activity is passed to each widget and to the providers whose constructors take one.
     */
    private Activity mActivity;

    /**
     * The widgets are created here so they are already set when onCreateDefViewHolder later passes
     * them to holders.
     */
    public CityDetailGuideAdapter(Activity activity) {
        this.mActivity = activity;
        if (mPostGroupWidget == null) {
            mPostGroupWidget = new CityPostGroupWidget(mActivity);
        }
        if (mMapWidget == null) {
            mMapWidget = new DestDetailGuideWidget(mActivity);
        }
        if (mDealWidget == null) {
            mDealWidget = new DestDealModelWidget(mActivity);
        }
        if (mHotelPackageWidget == null) {
            mHotelPackageWidget = new DestHotelPackageWidget(mActivity);
        }
        if (mBiuTabWidget == null) {
            mBiuTabWidget = new DestBiuTabWidget(mActivity);
        }
        if (mDestIconListWidget == null) {
            mDestIconListWidget = new MainDestIconListWidget(mActivity);
        }
        // Called last, after mActivity and every widget are assigned, so whatever it sets up on
        // the base adapter can see them.
        finishInitialize();

    }

    @Override
    protected int getItemViewType(IMainPostItem item) {
        // The value returned here is the viewType that onCreateDefViewHolder and
        // onViewAttachedToWindow compare against.
        return item.getItemIType();
    }


    @Override
    protected List<BaseItemProvider> getItemProviders() {
        // A fresh provider list is built on each call. PostAdProvider is added twice, once with 3
        // and once with 4, so two separate instances are registered.
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new CityIconListProvider());
        list.add(new MainDestIconListProvider());
        list.add(new CityPostGroupProvider(mActivity));
        list.add(new DestDetailGuideProvider());
        list.add(new MainDestAdvertisementProvider(mActivity, 13));
        list.add(new DestCommonTitleProvider(mActivity, 20));
        list.add(new DestDealModelProvider());
        list.add(new DestAskProvider(mActivity));  //问答模块
        list.add(new CommonDividerProvider(32));  //分割线
        list.add(new MainHotelSelectionProvider(34));  //住宿严选
        list.add(new HomePostProvider(mActivity, 1));
        list.add(new HomeTogetherProvider(mActivity));
        list.add(new PostAdProvider(mActivity, 3));
        list.add(new PostAdProvider(mActivity, 4));
        list.add(new PostBottomProvider());  //底部

        list.add(new CityTopPoiProviderV2(mActivity));
        list.add(new CityTopPoiProviderV3(mActivity));
        list.add(new DestHotelPackageProvider());  //特价酒店套餐
        list.add(new DestBiuTabProvider());
        list.add(new CityOpenEnterProvider());
        list.add(new CityBoardProvider());

        return list;
    }





    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // For the seven types below, the holder is built directly from the layout the delegate
        // maps to that type, so a shared widget or the activity can be passed into its
        // constructor. For example, a type-31 item gets a DestDealModelProvider.ItemViewHolder
        // wrapping mDealWidget.
        if (viewType == 25) {
            int layoutId = getMultiTypeDelegate().getLayoutId(viewType);
            View localityView = inflateItemView(layoutId, parent);
            // Every type-25 holder receives the same mMapWidget instance created in the
            // constructor.
            return new DestDetailGuideProvider.ItemViewHolder(localityView, mMapWidget);
        } else if (viewType == 31) {
            int layoutId = getMultiTypeDelegate().getLayoutId(viewType);
            View localityView = inflateItemView(layoutId, parent);
            return new DestDealModelProvider.ItemViewHolder(localityView, mDealWidget);
        } else if (viewType == 42) {
            int layoutId = getMultiTypeDelegate().getLayoutId(viewType);
            View localityView = inflateItemView(layoutId, parent);
            // The two top-POI holder types, 42 and 45, receive the activity rather than a shared
            // widget.
            return new CityTopPoiProviderV2.ViewHolder(localityView, mActivity);
        } else if (viewType == 45) {
            int layoutId = getMultiTypeDelegate().getLayoutId(viewType);
            View localityView = inflateItemView(layoutId, parent);
            return new CityTopPoiProviderV3.ViewHolder(localityView, mActivity);
        } else if (viewType == 47) {  //特价酒店套餐
            int layoutId = getMultiTypeDelegate().getLayoutId(viewType);
            View localityView = inflateItemView(layoutId, parent);
            return new DestHotelPackageProvider.ItemViewHolder(localityView, mHotelPackageWidget);
        } else if (viewType == 48) {
            int layoutId = getMultiTypeDelegate().getLayoutId(viewType);
            View localityView = inflateItemView(layoutId, parent);
            return new DestBiuTabProvider.ItemViewHolder(localityView, mBiuTabWidget);
        } else if (viewType == 50) {
            int layoutId = getMultiTypeDelegate().getLayoutId(viewType);
            View localityView = inflateItemView(layoutId, parent);
            return new MainDestIconListProvider.MainDestIconListHolderRv(localityView, mDestIconListWidget);
        }
        // Any type not matched above uses the base adapter's holder creation.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // The check runs on every attach, since the same holder may be reused for later rows.
        final int itemViewType = holder.getItemViewType();
        // these item types span the full row
        if (itemViewType == 273
                || itemViewType == 819
                || itemViewType == 546
                || itemViewType == 13
                || itemViewType == 27
                || itemViewType == 25
                || itemViewType == 30
                || itemViewType == 20
                || itemViewType == 14
                || itemViewType == 32
                || itemViewType == 31
                || itemViewType == 29
                || itemViewType == 50
                || itemViewType == 33
                || itemViewType == 34
                || itemViewType == 42
                || itemViewType == 45
                || itemViewType == 47
                || itemViewType == 48
                || itemViewType == 49
                ) {
            // Types not in this list keep their default span.
            setFullSpan(holder);
        }
    }
}
