/*
 * Check-list of CityDetail rows whose checked state lives on the items themselves, through
 * isSelect and setIsSelect. The constructor marks the earlier picks, a tap flips the flag and the
 * checkbox, and getSelectCities collects the flagged items. The constructor marks the objects it
 * is given, so those marks count only if the same objects end up in the adapter's data.
 */
package com.torbelio.android.jinnang.adapter.bbs.Partner;

import android.view.View;
import android.widget.CheckedTextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.partner.CityDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries and cities to pick as a partner post's destinations: a tap checks or unchecks a row; the rows
 * handed in at the start are the ones picked before.
 */
public class SelectCityAdapter extends ExAdapter<CityDetail> {

    public SelectCityAdapter(List<CityDetail> selected) {
        // A null list means nothing was picked before.
        if (selected != null) {
            for (CityDetail city : selected) {
                city.setIsSelect(true);
            }
        }
    }

    /** The checked rows, in list order. */
    public ArrayList<CityDetail> getSelectCities() {
        ArrayList<CityDetail> selected = new ArrayList<>();
        // Walks every row and returns a new list, so changing the returned list does not change
        // the adapter's data.
        for (int i = 0; i < getCount(); i++) {
            CityDetail city = getItem(i);
            if (city.isSelect()) {
                selected.add(city);
            }
        }
        return selected;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new CityHolder();
    }

    class CityHolder extends ExViewHolderBase {
        CheckedTextView tvCity;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_partner_select_city;
        }

        @Override
        public void initConvertView(View convertView) {
            tvCity = (CheckedTextView) convertView.findViewById(R.id.tvCity);
            // The handler reads mPosition when the tap happens, so a recycled view flips whichever
            // item it shows at that moment.
            convertView.setOnClickListener(v -> {
                CityDetail city = getItem(mPosition);
                city.setIsSelect(!city.isSelect());
                // Only this row's checkbox is updated; no other row depends on the flag.
                tvCity.setChecked(city.isSelect());
            });
        }

        @Override
        public void invalidateConvertView() {
            CityDetail city = getItem(mPosition);
            tvCity.setText(city.getCnname());
            tvCity.setChecked(city.isSelect());
        }
    }
}
