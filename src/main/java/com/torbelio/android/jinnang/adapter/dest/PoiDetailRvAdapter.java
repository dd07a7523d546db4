/*
 * Items implementing IPoiDetailItem pick their provider through getItemIType: PhotoProvider takes
 * CountryOrCityPhotos.Pic.TYPE_PHOTO and BottomProvider takes 4. The photo provider only sets the
 * image URL. The bottom provider's layout has nothing to bind. The constructor calls
 * finishInitialize.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.CountryOrCityPhotos;
import com.torbelio.android.jinnang.bean.dest.poi.IPoiDetailItem;
import com.torbelio.android.jinnang.bean.post.CommonBottom;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A place's photos, two a row, with the footer (row type 4) after the last page.
 */
public class PoiDetailRvAdapter extends BaseMultipleRvAdapter<IPoiDetailItem, BaseViewHolder> {

    public PoiDetailRvAdapter(Activity activity) {
        finishInitialize();
    }

    @Override
    protected int getItemViewType(IPoiDetailItem item) {
        // Must equal the viewType() of one of the two providers, or the item has no provider.
        return item.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new PhotoProvider());
        list.add(new BottomProvider());
        return list;
    }

    private static class PhotoProvider extends BaseItemProvider<CountryOrCityPhotos.Pic, BaseViewHolder> {

        @Override
        public int viewType() {
            // Uses the Pic's own constant, so the items and the provider agree on the type.
            return CountryOrCityPhotos.Pic.TYPE_PHOTO;
        }

        @Override
        public int layout() {
            return R.layout.item_dest_photo_all;
        }

        @Override
        public void convert(BaseViewHolder helper, CountryOrCityPhotos.Pic data, int position) {
            ((FrescoImageView) helper.getView(R.id.fivPhoto)).setImageURI(data.getUrl());
        }
    }

    private static class BottomProvider extends BaseItemProvider<CommonBottom, BaseViewHolder> {

        @Override
        public int viewType() {
            // A CommonBottom item has to report 4 from getItemIType to reach this provider.
            return 4;
        }

        @Override
        public int layout() {
            return R.layout.item_post_bottom;
        }

        @Override
        public void convert(BaseViewHolder helper, CommonBottom data, int position) {
        }
    }
}
