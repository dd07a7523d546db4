/*
 * Lists country names with their dialling codes in item_setting_country_code rows. The holder
 * keeps the row root so it can set the row background by position. A static helper strips leading
 * zeros from a code string.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.CountryCode;

public class CountryCodeAdapter extends ExAdapter<CountryCode> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {
        TextView mCountryName;
        TextView mCountryCode;
        View mCovertView;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_setting_country_code;
        }

        @Override
        public void initConvertView(View convertView) {
            mCovertView = convertView;
            mCountryName = (TextView) convertView.findViewById(R.id.qtvCountryName);
            mCountryCode = (TextView) convertView.findViewById(R.id.qtvCountryCode);
        }

        @Override
        public void invalidateConvertView() {
            CountryCode item = getItem(mPosition);
            mCountryName.setText(item.getName());
            mCountryCode.setText(item.getCode());

            // Picks the background from the row's place in the list: the first row, rows before
            // the last one, and the last row.
            if (mPosition == 0) {
                mCovertView.setBackgroundResource(R.drawable.selector_bg_card_item_top_trans);
            } else if (mPosition < getCount() - 1) {
                mCovertView.setBackgroundResource(R.drawable.selector_bg_card_item_top_trans);
            } else {
                mCovertView.setBackgroundResource(R.drawable.selector_bg_card_item_top_trans);
            }
        }
    }

    public static final int POP_HEIGHT = 288;
    /**
     * Removes every leading zero, so "0086" becomes "86" and "000" becomes an empty string. Input
     * that TextUtil.isEmptyTrim treats as empty is returned as given.
     */
    public static String getSimpleCountryCode(String code) {
        if (!TextUtil.isEmptyTrim(code)) {
            while (code.startsWith("0") && code.length() > 0) {
                code = code.substring(1);
            }
        }
        return code;
    }
}
