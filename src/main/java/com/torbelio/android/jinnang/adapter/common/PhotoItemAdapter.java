/*
 * RecyclerView adapter over PhotoItem entries. Each PhotoHolder registers itself for clicks when
 * created, shows the file at the item's path, and shows or hides a mark according to the item's
 * select flag.
 */
package com.torbelio.android.jinnang.adapter.common;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.common.PhotoItem;

import java.io.File;

/**
 * The photos of one album, each with its mark when it is picked; a tap goes to the picker.
 */
public class PhotoItemAdapter extends ExRvAdapter<PhotoItemAdapter.PhotoHolder, PhotoItem> {

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(inflateLayout(parent, R.layout.item_public_photo_item));
    }

    class PhotoHolder extends ExRvViewHolder<PhotoItem> {

        private final SimpleDraweeView mIvPhoto;
        private final View mIvSelect;

        PhotoHolder(View itemView) {
            super(itemView);
            mIvPhoto = findViewById(R.id.photo_img_view);
            mIvSelect = findViewById(R.id.photo_select);
            // Called once, in the constructor, rather than on each bind.
            bindOnClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, PhotoItem item) {
            mIvPhoto.setImageURI(Uri.fromFile(new File(item.getDir())));
            // The flag is read only on bind, so the list must be refreshed after a flag changes
            // for the mark to follow; GONE leaves unpicked photos with no mark.
            mIvSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        }
    }
}
