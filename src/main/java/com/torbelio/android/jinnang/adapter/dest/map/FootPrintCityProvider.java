/*
 * Binds one city tile in a footprint list. A city with posts (isHasBiu) shows its photo and a
 * formatted post count. Otherwise the photo is cleared, the tile takes a background given by the
 * item, and a prompt string replaces the count. The name is set in both cases.
 */
package com.torbelio.android.jinnang.adapter.dest.map;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.FootprintCity;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * A city tile of the footprint map's list: the user's picture there, or a coloured tile asking for
 * one; its name and post count.
 */
public class FootPrintCityProvider extends BaseItemProvider<FootprintCity, BaseViewHolder> {

    private Activity mActivity;

    public FootPrintCityProvider(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int viewType() {
        // Type 2, beside 1 for country rows and 3 for more-rows; codes registered in one adapter
        // must not collide.
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_footprint_city;
    }

    @Override
    public void convert(BaseViewHolder helper, FootprintCity data, int position) {
        FrescoImageView fivPhoto = helper.getView(R.id.fivPhoto);
        if (data.isHasBiu()) {
            fivPhoto.setImageURI(data.getPhoto());
            helper.setText(R.id.tvCount, mActivity.getString(R.string.fmt_footprint_biu_count, data.getBiucounts()));
        } else {
            // An empty URI clears any photo left over from the city last bound to this recycled
            // tile.
            fivPhoto.setImageURI("");
            // The background is a resource id supplied by the item, so each city without posts can
            // have its own colour.
            helper.setBackgroundRes(R.id.rlCityDiv, data.getCustomBgDrawalbeRes());
            helper.setText(R.id.tvCount, R.string.footprint_add_biu);
        }
        helper.setText(R.id.tvName, data.getCnname());
    }
}
