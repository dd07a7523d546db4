/*
 * Rows are IMainPostItem objects, and each one's getItemIType picks the provider that binds it.
 * getItemProviders registers KindProvider (type 30), PoiProvider (type 42) and
 * BaseSeeMoreProvider. Each provider declares its own viewType and layout and fills its row in
 * convert. The constructor calls finishInitialize.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.base.BaseSeeMoreProvider;
import com.torbelio.android.jinnang.bean.dest.city.CityTopPoiData;
import com.torbelio.android.jinnang.bean.dest.city.CityTopPoiDataV2;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a city's guide: a tile per kind of place (30: title on the first place's photo, in the kind's
 * colour), a row per place of a section (42), and a section's "see more" row (43).
 */
public class CityDetailPoiAdapter extends BaseMultipleRvAdapter<IMainPostItem, BaseViewHolder> {

    public CityDetailPoiAdapter(Activity activity) {
        finishInitialize();
    }

    @Override
    protected int getItemViewType(IMainPostItem item) {
        // An item's type must equal the viewType() of one of the registered providers.
        return item.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        // Built fresh on each call; a new row type needs its provider added here.
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new KindProvider());
        list.add(new PoiProvider());
        list.add(new BaseSeeMoreProvider());
        return list;
    }

    /**
     * Binds a tile from a CityTopPoiData; items reporting type 30 must be of that class.
     */
    private static class KindProvider extends BaseItemProvider<CityTopPoiData, BaseViewHolder> {

        @Override
        public int viewType() {
            return 30;
        }

        @Override
        public int layout() {
            return R.layout.item_city_detail_poi_kind;
        }

        @Override
        public void convert(BaseViewHolder helper, CityTopPoiData data, int position) {
            helper.setText(R.id.tvTitle, data.getTitle());
            // The title's background takes the colour value from the data, so tiles of different
            // kinds differ in colour.
            helper.setBackgroundColor(R.id.tvTitle, data.getColor());
            FrescoImageView cover = helper.getView(R.id.fivCover);
            // With no places, null is passed instead of reading index 0 of an empty list.
            cover.setImageURI(CollectionUtil.isEmpty(data.getList()) ? null : data.getList().get(0).getPhoto());
            // The data supplies the drawable that is laid over the photo as its foreground.
            cover.setForeground(data.getCoverOverlayDrawable());
        }
    }

    private static class PoiProvider extends BaseItemProvider<CityTopPoiDataV2.POISectionData.PoiDataBeanV2, BaseViewHolder> {

        @Override
        public int viewType() {
            return 42;
        }

        @Override
        public int layout() {
            return R.layout.item_city_detail_poi;
        }

        @Override
        public void convert(BaseViewHolder helper, CityTopPoiDataV2.POISectionData.PoiDataBeanV2 data, int position) {
            // The row shows getCnname together with the place's photo.
            helper.setText(R.id.tvTitle, data.getCnname());
            ((FrescoImageView) helper.getView(R.id.fivCover)).setImageURI(data.getPhoto());
        }
    }
}
