/*
 * Binds a photo row in a shared comment list by loading the photo's URL into a Fresco image view.
 * A missing wrapper, missing photo or empty URL leaves the row untouched. The row type is 18.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.poi;

import com.rentalor.util.TextUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiCommentPhoto;
import com.torbelio.android.jinnang.bean.dest.poi.PoiCommentPhotoData;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class PoiShareCommentPhotoProvider extends BaseItemProvider<PoiCommentPhotoData, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, PoiCommentPhotoData item, int position) {
        if (item == null || item.getPoiCommentPhoto() == null) {
            return;
        }
        PoiCommentPhoto commentPhoto = item.getPoiCommentPhoto();
        if (TextUtil.isNotEmpty(commentPhoto.getUrl())) {
            FrescoImageView imageView = helper.getView(R.id.fivCommentPhoto);
            imageView.setImageURI(commentPhoto.getUrl());
        }
    }

    @Override
    public int viewType() {
        return 18;
    }

    @Override
    public int layout() {
        return R.layout.item_poi_photo_layout;
    }
}
