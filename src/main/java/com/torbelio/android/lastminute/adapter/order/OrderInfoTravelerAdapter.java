/*
 * Binds each TravellerBean to a row with a 1-based number, the traveller's name in two forms and
 * an identity line, and places a divider between rows.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.user.TravellerBean;
import com.torbelio.android.lastminute.utils.QlTextUtil;

public class OrderInfoTravelerAdapter extends ExAdapter<TravellerBean> {
    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new OrderInfoTravelerViewHolder();
    }

    class OrderInfoTravelerViewHolder extends ExViewHolderBase {

        private QaTextView tvTravelerNum, tvTravelerName, tvTravelerId;
        private View       horiSplit;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_traveler_for_order;
        }

        @Override
        public void initConvertView(View convertView) {
            tvTravelerNum = convertView.findViewById(R.id.tvTravelerNum);
            tvTravelerName = convertView.findViewById(R.id.tvTravelerName);
            tvTravelerId = convertView.findViewById(R.id.tvTravelerId);
            horiSplit = convertView.findViewById(R.id.vHoriSplit);

        }

        @Override
        public void invalidateConvertView() {
            TravellerBean traveler = getItem(mPosition);
            // Positions 0 to 98 show 1 to 99, so position 4 shows "5". Position 99 and every later
            // one show "99+", which keeps the number to three characters.
            if (mPosition > 98) {
                tvTravelerNum.setText("99+");
            } else {
                tvTravelerNum.setText(mPosition + 1 + "");
            }
            // The native first and last names run together with no space, then the romanized names
            // follow as first/last. For example, parts A, B, C and D give "AB C/D".
            String name = traveler.getFirstname() + traveler.getLastname() + " " + traveler
                    .getFirstname_en() + "/" + traveler.getLastname_en();
            tvTravelerName.setText(name);
            // QlTextUtil turns the identity type into its display name, and one space separates
            // that name from the number.
            String identityNum = QlTextUtil.getIdentityName(traveler.getIdentity_type()) + " " +
                    traveler
                            .getIdentity_num();
            tvTravelerId.setText(identityNum);

            // The divider is hidden only on the last row. It is set visible again on every other
            // row, so a view that once showed the last row does not keep it hidden.
            if (mPosition == getCount() - 1) {
                horiSplit.setVisibility(View.GONE);
            } else {
                horiSplit.setVisibility(View.VISIBLE);
            }
        }
    }

}
