/*
 * Lists suggestions for the typed keywords. Each row shows a place's Chinese name, with the first
 * match of the keywords colored green, and under it the English name, which is hidden when empty.
 * The keywords are fixed at construction, so a new query needs a new adapter. A tapped row reports
 * its position to the item-view click listener.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.PlaceAutoComplete;

/**
 * Suggestions for the typed keywords: a place's Chinese name, with the typed text in green, over its
 * English name. A tapped row goes to the suggestion list's listener.
 */
public class PlaceAutoCompleteAdapter extends ExAdapter<PlaceAutoComplete.PlaceAutoCompleteItem> {

    /**
     * Used only for the highlight; it never filters which items are shown.
     */
    private final String mKeywords;

    public PlaceAutoCompleteAdapter(String keywords) {
        mKeywords = keywords;
    }

    @Override
    protected ExViewHolder getViewHolder(int viewType) {
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase {

        private TextView tvCnName;
        private TextView tvEnName;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_city_autocomplete;
        }

        /**
         * Finds both name views once and wires the row tap. The tap reads mPosition when it
         * happens.
         */
        @Override
        public void initConvertView(View view) {
            tvCnName = (TextView) view.findViewById(R.id.tv_cnname);
            tvEnName = (TextView) view.findViewById(R.id.tv_enname);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            PlaceAutoComplete.PlaceAutoCompleteItem item = getItem(mPosition);
            // A null Chinese name is shown as empty text, so indexOf and the span work on a
            // non-null string.
            String name = item.getCnname() == null ? "" : item.getCnname();
            SpannableString span = new SpannableString(name);
            // Empty keywords give -1, and no span is set. indexOf finds only the first match: name
            // "东京塔" with keywords "东京" gives start 0 and a green span over characters 0 to 2.
            int start = TextUtil.isEmpty(mKeywords) ? -1 : name.indexOf(mKeywords);
            if (start >= 0) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                // either edge.
                span.setSpan(new ForegroundColorSpan(tvCnName.getResources().getColor(R.color.green)),
                        start, start + mKeywords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvCnName.setText(span);
            tvEnName.setText(item.getEnname());
            // The English line is hidden when empty, so rows without it show only the Chinese
            // name.
            if (TextUtil.isEmpty(item.getEnname())) {
                ViewUtil.goneView(tvEnName);
            } else {
                ViewUtil.showView(tvEnName);
            }
        }
    }
}
