/*
 * Binds one map point of interest into item_map_poi as view type 1. It shows the name, an optional
 * English name, a description, an optional photo, a rank mark for the first three rows when
 * sorting is on, and a selection overlay driven by the item's flag. Optional fields are hidden
 * when empty instead of being left blank. The owning list adapter also toggles the selection
 * overlay through payload binds.
 */
package com.torbelio.android.jinnang.adapter.dest.map;

import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.map.MapPoi;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class MapPoiProvider extends BaseItemProvider<MapPoi, BaseViewHolder> {
    public MapPoiProvider(boolean isNeedSort) {
        this.isNeedSort = isNeedSort;
    }

    /**
     * Set by the owning adapter; when false, rank marks are hidden for every row.
     */
    public boolean isNeedSort = true;

    @Override
    public void convert(BaseViewHolder helper, MapPoi data, int position) {
        if (data == null) {
            // A null item hides the whole row.
            ViewUtil.goneView(helper.itemView);
        } else {
            helper.setText(R.id.tvCnName, data.getName());
            if (TextUtil.isEmpty(data.getEnname())) {
                helper.setVisible(R.id.tvEnName, false);
            } else {
                helper.setVisible(R.id.tvEnName, true);
                helper.setText(R.id.tvEnName, data.getEnname());
            }
            helper.setText(R.id.tvDes, data.getDes());
            if (TextUtil.isEmpty(data.getPhoto())) {
                helper.setVisible(R.id.fivPic, false);
            } else {
                helper.setVisible(R.id.fivPic, true);
                // The photo string is passed to the image view as its URI.
                FrescoImageView simpleDraweeView = (FrescoImageView) helper.getView(R.id.fivPic);
                simpleDraweeView.setImageURI(data.getPhoto());
            }
            // only the first three items get a rank mark
            if (!isNeedSort) {
                helper.setVisible(R.id.ivNum, false);

            } else {
                // The rank comes from the holder's adapter position, not the position argument:
                // positions 0, 1 and 2 map to marks 1, 2 and 3.
                if (helper.getAdapterPosition() == 0) {
                    helper.setImageResource(R.id.ivNum, R.drawable.ic_map_list_mark_1);
                } else if (helper.getAdapterPosition() == 1) {
                    helper.setImageResource(R.id.ivNum, R.drawable.ic_map_list_mark_2);

                } else if (helper.getAdapterPosition() == 2) {
                    helper.setImageResource(R.id.ivNum, R.drawable.ic_map_list_mark_3);

                }
                // For example, at position 5 no mark image is set and ivNum is hidden.
                if (helper.getAdapterPosition() < 3) {
                    helper.setVisible(R.id.ivNum, true);
                } else {
                    helper.setVisible(R.id.ivNum, false);

                }
            }
            // Reflects the flag that setSelectPos in the list adapter sets through setSelecrt.
            if (data.isSelecrt()) {
                helper.setVisible(R.id.viewSelect, true);
            } else {
                helper.setVisible(R.id.viewSelect, false);


            }

        }


    }

    @Override
    public int viewType() {
        // Must equal the code MapPoi items report and the type the list adapter checks before
        // applying selection payloads.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_map_poi;
    }


}
