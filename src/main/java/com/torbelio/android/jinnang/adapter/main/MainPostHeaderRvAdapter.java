/*
 * Multi-type RecyclerView adapter for the main post header, where each item's getItemIType value
 * selects one of three registered providers. A single banner widget is created in the constructor,
 * and every holder of view type 5 is built around it rather than by the provider's default path.
 * Scroll and lifecycle pause/resume calls are all forwarded to that one widget. Certain view types
 * are made full span when their holders attach to the window.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.app.Activity;
import android.view.ViewGroup;

import com.rentalor.util.ScreenUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.post.MainPostBBSBannerWidget;
import com.torbelio.android.jinnang.adapter.main.providers.hotel.MainHotelItemTitleProvider;
import com.torbelio.android.jinnang.adapter.main.providers.post.MainPostBBSBannerProvider;
import com.torbelio.android.jinnang.adapter.main.providers.post.MainPostIconListProvider;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;

import java.util.ArrayList;
import java.util.List;

public class MainPostHeaderRvAdapter extends BaseMultipleRvAdapter<IMainPostItem, BaseViewHolder> {
    private MainPostBBSBannerWidget mBannerWidget;

    public MainPostHeaderRvAdapter(Activity activity) {
        // Banner height is the screen width minus DP_10, times 0.39 and truncated; e.g. if DP_10
        // is 30 px on a 1080 px screen, the height is 1050 * 0.39 = 409 px.
        mBannerWidget = new MainPostBBSBannerWidget(activity, R.layout.item_main_post_slide_v3, R.drawable.selector_ipi_circle_white, (int) ((ScreenUtil.getScreenWidth() - DimenCons.DP_10) * 0.39f));
        // Called last in the constructor, after the banner widget exists.
        finishInitialize();
    }

    @Override
    protected int getItemViewType(IMainPostItem iMainPostItem) {
        return iMainPostItem.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> data = new ArrayList<>();
        // The title provider is constructed with 20, which is also one of the full-span view types
        // below.
        data.add(new MainHotelItemTitleProvider(20));
        data.add(new MainPostBBSBannerProvider());
        data.add(new MainPostIconListProvider());
        return data;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // View type 5 gets a holder built from the registered layout and wired to the shared
        // banner widget, so every banner row drives that same widget.
        if (viewType == 5) {
            int layoutId = getMultiTypeDelegate().getLayoutId(viewType);
            return new MainPostBBSBannerProvider.HomeBBSAndAskSlideHolder(inflateItemView(layoutId, parent), mBannerWidget);
        }

        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // The local holds the holder's view type, not its adapter position.
        int position = holder.getItemViewType();
        if (position == 273
                || position == 819
                || position == 546
                || position == 5
                || position == 20) {
            // The listed view types take the full row width; all other types keep their normal
            // span.
            setFullSpan(holder);
        }
    }

    /**
     * Scroll pause and lifecycle pause do the same thing: both pause the banner widget, and the
     * resume methods likewise both resume it.
     */
    public void onScrollPause() {
        if (mBannerWidget != null)
            mBannerWidget.onPause();
    }

    public void onScrollResume() {
        if (mBannerWidget != null)
            mBannerWidget.onResume();
    }

    public void onPause() {
        if (mBannerWidget != null)
            mBannerWidget.onPause();
    }

    public void onResume() {
        if (mBannerWidget != null)
            mBannerWidget.onResume();
    }
}
