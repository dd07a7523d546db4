package com.torbelio.android.jinnang.adapter.main.providers.post;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.post.MainPostBBSBannerWidget;
import com.torbelio.android.jinnang.adapter.main.providers.hotel.MainHotelItemTitleProvider;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.bean.together.TogetherAction;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-column post feed of a home tab: banner (5), title (20), posts (1, and 2 for a local post not yet published),
 * ads (3, 4), together posts (7), questions (37), the 24-hour hot list (38) and the tab's together activity (42).
 * One post at a time may be marked "not interested" (long press); the next tap anywhere clears the mark.
 */
public class HomePostRvAdapter extends BaseMultipleRvAdapter<IMainPostItem, BaseViewHolder> {

    private final Activity mActivity;
    private final String mTagId;
    private final String mTagName;
    private final MainPostBBSBannerWidget mBannerWidget;
    private int mLastHatePosition = -1;

    public HomePostRvAdapter(Activity activity) {
        this(activity, null, null);
    }

    public HomePostRvAdapter(Activity activity, String tagId, String tagName) {
        mActivity = activity;
        mTagId = tagId;
        mTagName = tagName;
        mBannerWidget = new MainPostBBSBannerWidget(activity);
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
        providers.add(new MainHotelItemTitleProvider(20));
        providers.add(new HomePostProvider(mActivity, 1, mTagId, mTagName));
        providers.add(new HomePostProvider(mActivity, 2, mTagId, mTagName));
        providers.add(new PostAdProvider(mActivity, 3));
        providers.add(new PostAdProvider(mActivity, 4));
        providers.add(new HomeTogetherProvider(mActivity));
        providers.add(new HomePostAskProvider(mActivity));
        providers.add(new Home24HotProvider());
        providers.add(new TogetherActionProvider());
        return providers;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new MainPostBBSBannerProvider.HomeBBSAndAskSlideHolder(
                    inflateItemView(getMultiTypeDelegate().getLayoutId(viewType), parent), mBannerWidget);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        if (viewType == 5 || viewType == 20 || viewType == 42) {
            setFullSpan(holder);
        }
    }

    /** Marks the post as "not interested" and clears the mark of the one marked before. */
    public void setLastHatePosition(PostItem postItem, int position) {
        notifyItemChangedLastHatePosition();
        postItem.setHate(true);
        mLastHatePosition = position;
        notifyItemChanged(position);
    }

    /** Clears the "not interested" mark; true when there was one (the tap that cleared it is used up). */
    public boolean notifyItemChangedLastHatePosition() {
        if (mLastHatePosition < 0 || mLastHatePosition >= getData().size()) {
            mLastHatePosition = -1;
            return false;
        }
        IMainPostItem item = getItem(mLastHatePosition);
        int position = mLastHatePosition;
        mLastHatePosition = -1;
        if (item instanceof PostItem && ((PostItem) item).isHate()) {
            ((PostItem) item).setHate(false);
            notifyItemChanged(position);
            return true;
        }
        return false;
    }

    public void onScrollPause() {
        mBannerWidget.onPause();
    }

    public void onScrollResume() {
        mBannerWidget.onResume();
    }

    public void onPause() {
        mBannerWidget.onPause();
    }

    public void onResume() {
        mBannerWidget.onResume();
    }

    /** The together activity at the head of the together tab; its button (tvClick) joins it. */
    private static class TogetherActionProvider extends BaseItemProvider<TogetherAction, BaseViewHolder> {

        @Override
        public int viewType() {
            return 42;
        }

        @Override
        public int layout() {
            return R.layout.item_home_together_action;
        }

        @Override
        public void convert(BaseViewHolder helper, TogetherAction data, int position) {
            helper.setText(R.id.tvTitle, data.getTitle());
            ((FrescoImageView) helper.getView(R.id.fivCover)).setImageURI(data.getCover());
            helper.addOnClickListener(R.id.tvClick);
        }
    }
}
