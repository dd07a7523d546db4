/*
 * Single-choice list of deal time options, one description per item_notifi_select row. The row at
 * the selected index gets green text and a visible check, and setSelectionStr finds that index by
 * matching a description string. The divider view is hidden on the last row only.
 */
package com.torbelio.android.lastminute.adapter.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.context.ExApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealTimes;

public class NotifiDateSelectAdapter extends ExAdapter<DealTimes> {
    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected until
     * setSelectionStr finds a match.
     */
    private int selection;

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new PlaceHolder();
    }

    class PlaceHolder extends ExViewHolderBase {

        ImageView ivCheck;
        TextView tvContent;
        View vNotifyItem;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_notifi_select;
        }

        @Override
        public void initConvertView(View convertView) {
            ivCheck = (ImageView) convertView.findViewById(R.id.imageView1);
            tvContent = (TextView) convertView.findViewById(R.id.textView1);
            vNotifyItem = convertView.findViewById(R.id.vNotifyItem);
        }

        @Override
        public void invalidateConvertView() {
            DealTimes place = getItem(mPosition);
            tvContent.setText(place.getDescription());
            // Both branches set the color and the check, so a recycled row that was selected
            // earlier doesn't keep the green text or the check.
            if (mPosition == selection) {
                tvContent.setTextColor(ExApplication.getContext().getResources().getColor(R.color.ql_green_80));
                ivCheck.setVisibility(View.VISIBLE);
            } else {
                tvContent.setTextColor(ExApplication.getContext().getResources().getColor(R.color.ql_text_black_66));
                ivCheck.setVisibility(View.GONE);
            }

            // Only the final row loses its divider; every other row sets it visible again, undoing
            // that state on recycled views.
            if (getCount() > 0 && mPosition == getCount() - 1) {
                vNotifyItem.setVisibility(View.GONE);
            } else {
                vNotifyItem.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Scans every row and keeps the last one whose description equals str, so duplicates resolve
     * to the later entry and no match leaves the selection as it was. It doesn't refresh the list,
     * so rows show the change on their next rebind.
     */
    public void setSelectionStr(String str) {
        for (int i = 0; i < getCount(); i++) {
            DealTimes date = getItem(i);
            if (date.getDescription().equals(str)) {
                this.selection = i;
            }
        }
    }

}
