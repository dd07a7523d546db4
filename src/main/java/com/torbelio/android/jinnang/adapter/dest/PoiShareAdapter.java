/*
 * Items are plain Objects, so getItemViewType sorts them by class. PoiShareHeaderData goes to the
 * header provider, PoiCommentPhotoData to the photo provider, and everything else to
 * CommentProvider as type 17. The header and photo providers are kept in fields for two reasons.
 * Their viewType can be asked when typing items, and the header can be updated later through
 * refreshDataChanged. CommentProvider is created inside getItemProviders.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.dest.providers.poi.PoiShareCommentPhotoProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.poi.PoiShareHeaderProvider;
import com.torbelio.android.jinnang.bean.dest.poi.PoiCommentData;
import com.torbelio.android.jinnang.bean.dest.poi.PoiCommentPhotoData;
import com.torbelio.android.jinnang.bean.dest.poi.PoiShareHeaderData;
import com.torbelio.android.jinnang.bean.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a shared place review: its header (author, stars, place), the review's text and one row a photo.
 */
public class PoiShareAdapter extends BaseMultipleRvAdapter<Object, BaseViewHolder> {

    /**
     * Used by both getItemViewType and CommentProvider.viewType, so the two agree.
     */
    private static final int TYPE_COMMENT = 17;

    /**
     * The same instances are registered in getItemProviders and asked for their view types.
     */
    private final PoiShareHeaderProvider mHeaderProvider = new PoiShareHeaderProvider();
    private final PoiShareCommentPhotoProvider mPhotoProvider = new PoiShareCommentPhotoProvider();

    public PoiShareAdapter(Activity activity) {
        finishInitialize();
    }

    @Override
    protected int getItemViewType(Object item) {
        if (item instanceof PoiShareHeaderData) {
            return mHeaderProvider.viewType();
        }
        if (item instanceof PoiCommentPhotoData) {
            return mPhotoProvider.viewType();
        }
        // Any other object, null included, gets the comment type and is bound as PoiCommentData.
        // The list should therefore hold only these three kinds.
        return TYPE_COMMENT;
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(mHeaderProvider);
        list.add(new CommentProvider());
        list.add(mPhotoProvider);
        return list;
    }

    /** The author's badge, once the profile has come. */
    public void refreshDataChanged(UserProfile.AuthorInfo authorInfo) {
        // Goes to the same header provider instance that the adapter registered.
        mHeaderProvider.refreshDataChanged(authorInfo);
    }

    private static class CommentProvider extends BaseItemProvider<PoiCommentData, BaseViewHolder> {

        @Override
        public int viewType() {
            return TYPE_COMMENT;
        }

        @Override
        public int layout() {
            return R.layout.item_poi_share_comment;
        }

        @Override
        public void convert(BaseViewHolder helper, PoiCommentData item, int position) {
            // Only the review's text is bound in this row.
            helper.setText(R.id.tvContent, item.getComment());
        }
    }
}
