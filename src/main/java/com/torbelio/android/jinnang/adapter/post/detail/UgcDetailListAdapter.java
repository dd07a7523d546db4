package com.torbelio.android.jinnang.adapter.post.detail;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.comment.OnItemLikeListener;
import com.torbelio.android.jinnang.adapter.video.items.ListItem;
import com.torbelio.android.jinnang.adapter.video.scroll.ItemsProvider;
import com.torbelio.android.jinnang.bean.post.UgcAdBean;
import com.torbelio.android.jinnang.bean.post.UgcDetail;

import java.util.List;

/**
 * The posts of a detail list, each shown whole: a together note as a together card, any other post
 * as a detail row. pageItemType tells what the list holds: 1 notes, 2 together notes, 3 either
 * (each post by its own kind). The feed ads go under the rows they are placed at, unless the list
 * shows none (a hotel's package list).
 */
public class UgcDetailListAdapter extends BaseRvAdapter<UgcDetail, BaseViewHolder> implements ItemsProvider {

    /** The row types whose recycled rows the list's shared pool keeps (see UgcDetailActionsDelegate). */
    public static final int TYPE_DETAIL   = 1;
    public static final int TYPE_TOGETHER = 2;

    private final Activity             mActivity;
    private final int                  mPageItemType;
    private final boolean              mShowAds;
    private final RecyclerView.RecycledViewPool mPicsPool = new RecyclerView.RecycledViewPool();
    private List<UgcAdBean>            mAdsList;
    private OnItemLikeListener         mLikeListener;

    public UgcDetailListAdapter(Activity activity, int pageItemType) {
        this(activity, pageItemType, true);
    }

    public UgcDetailListAdapter(Activity activity, int pageItemType, boolean showAds) {
        super();
        mActivity = activity;
        mPageItemType = pageItemType;
        mShowAds = showAds;
    }

    public void setAdsList(List<UgcAdBean> adsList) {
        mAdsList = adsList;
    }

    public List<UgcAdBean> getAdsList() {
        return mShowAds ? mAdsList : null;
    }

    public void setOnItemLikeListener(OnItemLikeListener listener) {
        mLikeListener = listener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        UgcDetail item = getItem(position);
        boolean together = mPageItemType == 2 || (mPageItemType != 1 && item != null && item.isTogether());
        return together ? TYPE_TOGETHER : TYPE_DETAIL;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOGETHER) {
            return new UgcTogetherViewHolder(mActivity, inflateItemView(R.layout.item_ugc_together, parent), mPicsPool);
        }
        return new UgcDetailViewHolder(mActivity, inflateItemView(R.layout.item_ugc_detail, parent), mPicsPool,
                mLikeListener, getAdsList());
    }

    @Override
    protected void convert(BaseViewHolder helper, UgcDetail item) {
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        if (helper instanceof UgcTogetherViewHolder) {
            ((UgcTogetherViewHolder) helper).convert(item, position);
        } else if (helper instanceof UgcDetailViewHolder) {
            ((UgcDetailViewHolder) helper).convert(item, position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof UgcDetailViewHolder) {
            ((UgcDetailViewHolder) holder).onDetachedFromWindow();
        }
    }

    /** The playable row at this adapter position, if it is laid out. */
    @Override
    public ListItem getListItem(int position) {
        RecyclerView recyclerView = getRecyclerView();
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof ListItem ? (ListItem) holder : null;
    }

    @Override
    public int listItemSize() {
        return getItemCount();
    }

    /** The page is closing: the rows stop what they play. */
    public void onDestroy() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof ListItem) {
                ((ListItem) holder).deactivate(holder.itemView, holder.getAdapterPosition());
            }
        }
    }
}
