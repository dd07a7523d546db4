/*
 * Binds search matches to the same row layout as the full list, showing each code's name and
 * dialing code but never its section header.
 */
package com.torbelio.android.auth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExLvAdapter;
import com.ixletro.ui.adapter.ExLvViewHolder;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.bean.CountryCode;

/**
 * The codes whose name or pinyin matches the search: name and code, no index letters.
 */
public class CountryCodeSearchResultAdapter extends ExLvAdapter<CountryCodeSearchResultAdapter.ResultHolder, CountryCode> {

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultHolder(inflateLayout(parent, R.layout.item_country_code));
    }

    class ResultHolder extends ExLvViewHolder<CountryCode> {

        private final TextView tvName;
        private final TextView tvCode;

        ResultHolder(View itemView) {
            super(itemView);
            // invalidateItemView never touches the header, so it is hidden once here and stays
            // hidden on every rebind of this holder.
            itemView.findViewById(R.id.tvSection).setVisibility(View.GONE);
            tvName = itemView.findViewById(R.id.tvName);
            tvCode = itemView.findViewById(R.id.tvCode);
            itemView.setOnClickListener(v -> callbackOnItemClickListener(getPosition(), v));
        }

        @Override
        public void invalidateItemView(int position, CountryCode item) {
            tvName.setText(item.getName());
            // As in the full list, leading zeros are dropped, so "0086" shows as "+86".
            tvCode.setText("+" + item.getCode().replaceFirst("^0+", ""));
        }
    }
}
