/*
 * Lists sort options for a dialog, each row showing the option name and a check mark on the chosen
 * option. The mark goes on the row whose value equals the selected option's, or, when none was
 * selected, on the row whose name equals the smart-sort string resource.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.widget.ImageView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.context.ExApplication;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.HotelSearchFilters;
import com.torbelio.android.jinnang.view.QaTextView;

import java.util.List;

public class HotelListSortTypeAdapter extends ExAdapter<HotelSearchFilters.Orderby> {

    /**
     * Loaded from the application context when the adapter is built, and compared by name only
     * when no selection was given.
     */
    private String defaultItem = ExApplication.getContext().getResources().getString(R.string.hotel_sort_smart);
    private HotelSearchFilters.Orderby mselectedItem;

    public HotelListSortTypeAdapter(List<HotelSearchFilters.Orderby> list, HotelSearchFilters.Orderby selected) {
        super(list);
        mselectedItem = selected;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new MyHolder();
    }

    private class MyHolder extends ExViewHolderBase {

        private QaTextView mType;
        private ImageView mSelectedImage;

        @Override
        public int getConvertViewRid() {
            return R.layout.dialog_hotel_select_sorttype;
        }

        @Override
        public void invalidateConvertView() {
            // The mark is cleared first because rows are recycled, and then shown only on the
            // match.
            ViewUtil.goneView(mSelectedImage);
            String type = getData().get(mPosition).getName();
            mType.setText(type);
            if (mselectedItem != null) {
                if (getData().get(mPosition).getValue() == mselectedItem.getValue()) {
                    ViewUtil.showView(mSelectedImage);
                }
            } else {
                if (type.equals(defaultItem)) {
                    ViewUtil.showView(mSelectedImage);
                }
            }
        }


        @Override
        public void initConvertView(View convertView) {
            mType = (QaTextView) convertView.findViewById(R.id.tvDialog);
            mSelectedImage = (ImageView) convertView.findViewById(R.id.vEmptyBottom);
        }
    }
}
