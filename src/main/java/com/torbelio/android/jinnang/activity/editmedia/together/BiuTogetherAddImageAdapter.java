/*
 * Feeds a multi-type RecyclerView with a MediaModel's images, followed by a trailing "add" tile
 * when there is room, and keeps the model's image order in step when a row is dragged. setMedia
 * builds the row list. getItemViewType maps each row object to the image or add-image type, and
 * getItemProviders supplies the two providers that render them. onBindViewHolder gives every tile
 * the same right gap before the base adapter binds it, and onItemMove reorders both the model list
 * and the adapter data.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.torbelio.camera.framework.base.MediaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BiuTogetherAddImageAdapter extends BaseMultipleRvAdapter<Object, BaseViewHolder> {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_ADD_IMAGE = 2;
    /**
     * 10dp converted to pixels once, when the class loads; it is used as each tile's right margin.
     */
    private static final int DP_DIVIDER = DensityUtil.dip2px(10);

    /**
     * The model last passed to setMedia; onItemMove reorders the list returned by its getImages()
     * in place.
     */
    private MediaModel mMediaModel;

    public BiuTogetherAddImageAdapter() {
        finishInitialize();
    }

    @Override
    protected int getItemViewType(Object object) {
        if (object instanceof LocalMedia) {
            return TYPE_IMAGE;
        } else if (object instanceof AddImageObject) {
            return TYPE_ADD_IMAGE;
        }
        // Any other object gets -1; only the two types above have providers in getItemProviders.
        return -1;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {


        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The cast requires the item view's layout params to support margins; plain LayoutParams
        // would throw ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;

        // Margins are set on every bind because holders are recycled; left 0 and right DP_DIVIDER
        // puts the gap after each tile.
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = DP_DIVIDER;
        super.onBindViewHolder(holder, position);
    }


    public void setMedia(MediaModel media) {
        this.mMediaModel = media;
        List<Object> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(mMediaModel.getImages())) {
            list.addAll(mMediaModel.getImages());
            // Images are capped at nine: with 8 images there are 9 rows plus the add tile, and
            // with 9 images the add tile is left off.
            if (CollectionUtil.size(mMediaModel.getImages()) < 9) {
                list.add(new AddImageObject());
            }
        } else {
            // A null or empty image list still shows the add tile on its own.
            list.add(new AddImageObject());
        }


        setData(list);

    }


    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new BiuTogetherImageProvider());
        list.add(new BiuTogetherAddImageProvider());
        return list;
    }

    /**
     * Both positions are adapter positions; the model only changes when both fall inside the image
     * list, so moving the add tile never touches the model.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        if (mMediaModel != null) {
            List<LocalMedia> medias = mMediaModel.getImages();
            if (medias != null && fromPosition >= 0 && toPosition >= 0
                    && fromPosition < medias.size() && toPosition < medias.size()) {
                LocalMedia localMedia = medias.remove(fromPosition);
                medias.add(toPosition, localMedia);
            }
        }
        // The model and the adapter list both shift every row in between by one, so the two
        // orders agree.
        if (fromPosition < toPosition) {
            // Example: moving 1 to 3 swaps (1,2) and then (2,3), so the item from row 1 ends at
            // row 3.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getData(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getData(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

    }


    /**
     * Marker row for the add tile; it carries no data and is matched only by its class.
     */
    public static class AddImageObject {
    }
}
