/*
 * Backs an autocomplete suggestion list of plain strings. Each row shows one string and forwards
 * taps on its root view to the adapter's item click callback with the row position. The divider
 * under a row is hidden only on the last row.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;

public class AutoComplateAdapter extends ExAdapter<String> {


    @Override
    protected ExViewHolder getViewHolder(int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase {

        private TextView tvName;
        private View line;
        private View llRoot;

        @Override
        public void initConvertView(final View view) {
            tvName = (TextView) view.findViewById(R.id.tvName);
            line = view.findViewById(R.id.vLine);
            llRoot = view.findViewById(R.id.llRoot);

            // The listener reads mPosition when the tap happens, not when the listener is
            // attached, so a reused holder reports the item it currently shows.
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            final String item = getItem(mPosition);
            tvName.setText(item);
            // With three suggestions, only position 2 hides the divider. Every other row shows it
            // again, which matters because holders are reused.
            if (mPosition == getCount() - 1) {
                ViewUtil.hideView(line);
            } else {
                ViewUtil.showView(line);
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_dest_poi_search_auto;
        }
    }


}
