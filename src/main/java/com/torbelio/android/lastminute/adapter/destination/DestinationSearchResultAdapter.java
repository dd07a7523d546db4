/*
 * Lists destination search results with one name per row, and forwards clicks, with the row's
 * position, to the adapter's item click callback. Each row gets its own MyHolder, which caches the
 * name view when the row view is set up.
 */
package com.torbelio.android.lastminute.adapter.destination;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.destination.DestinationCountryInfo;

public class DestinationSearchResultAdapter extends ExAdapter<DestinationCountryInfo> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new MyHolder();
    }

    private class MyHolder extends ExViewHolderBase {
        private QaTextView mTvName;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_desination_search_result;
        }

        @Override
        public void initConvertView(View convertView) {
            mTvName = (QaTextView) convertView.findViewById(R.id.tvName);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition,v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // There is no null check, so binding expects every position in range to have an item.
            DestinationCountryInfo destinationCountryInfo = getItem(mPosition);
            mTvName.setText(destinationCountryInfo.getName());
        }
    }
}
