/*
 * Lists city suggestions with each city's English and local name, and passes the tapped CityBean
 * to the AdapterClickListener given at construction.
 */
package com.torbelio.android.lastminute.adapter.local;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.local.AdapterClickListener;
import com.torbelio.android.lastminute.bean.local.CityBean;

public class HotelAutoCompleteAdapter extends ExAdapter<CityBean> {
    /**
     * Receives the tapped city; it is called without a null check, so a listener must be supplied.
     */
    private AdapterClickListener mlistener;

    public HotelAutoCompleteAdapter(AdapterClickListener mlistener) {
        this.mlistener = mlistener;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new viewHolder();
    }


    class viewHolder extends ExViewHolderBase {

        private TextView mTvEnname;
        private TextView mTvCnname;
        private View mVLine;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_city_autocomplete;
        }

        @Override
        public void invalidateConvertView() {
            // With an empty data list the row binds nothing and keeps whatever text it had.
            if (CollectionUtil.isEmpty(getData())) {
                return;
            }
            if (getData().size() > 0) {
                String cate_name = getData().get(mPosition).getCity_name();
                String cate_Enname = getData().get(mPosition).getCity_name_en();
                mTvEnname.setText(cate_Enname);
                mTvCnname.setText(cate_name);
            }
        }

        @Override
        public void initConvertView(View convertView) {
            // The listener is set once per view and reads mPosition at tap time, so a recycled
            // view reports the city it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mlistener.OnClickListener(getData().get(mPosition));
                }
            });
            mTvEnname = (TextView) convertView.findViewById(R.id.tv_enname);
            mTvCnname = (TextView) convertView.findViewById(R.id.tv_cnname);
            mVLine = convertView.findViewById(R.id.vline);
        }
    }
}
