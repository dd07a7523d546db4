/*
 * Binds the user's hotel orders into ListView rows. Each holder finds its views in initConvertView
 * and registers itself as click listener on five views: the row, the copy icon, the map, the long
 * action and the way card. Every click is forwarded with the current mPosition and the clicked
 * view, so the listener tells the actions apart by view id. invalidateConvertView fills the
 * picture, name, address and order number, and picks the long action's text from the order type.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserHotelOrderEntity;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The user's hotel orders: the hotel's picture, names and address and the booking number; the row, the number's
 * copy button, the map, the way card and the hotel's questions (or the city's hotels) go to the click listener.
 */
public class UserHotelOrderAdapter extends ExAdapter<UserHotelOrderEntity> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase implements View.OnClickListener {

        private FrescoImageView fivPic;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvOrderId;
        private TextView tvLongAction;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_user_hotel_order;
        }

        @Override
        public void initConvertView(View convertView) {
            fivPic = convertView.findViewById(R.id.fivPic);
            tvName = convertView.findViewById(R.id.tvName);
            tvAddress = convertView.findViewById(R.id.tvAddress);
            tvOrderId = convertView.findViewById(R.id.tvOrderId);
            tvLongAction = convertView.findViewById(R.id.tvLongAction);
            // All five ids have to exist in item_user_hotel_order, since setOnClickListener is
            // called on each result of findViewById without a null check.
            for (int id : new int[]{R.id.rlItem, R.id.ivCopy, R.id.tvMap, R.id.tvLongAction, R.id.tvWayCard}) {
                convertView.findViewById(id).setOnClickListener(this);
            }
        }

        @Override
        public void invalidateConvertView() {
            UserHotelOrderEntity order = getItem(mPosition);
            fivPic.setImageURI(order.getPic());
            // Uses the Chinese name when it is non-empty, otherwise the English name.
            tvName.setText(TextUtil.isNotEmpty(order.getCn_name()) ? order.getCn_name() : order.getEn_name());
            tvAddress.setText(order.getAddress());
            tvOrderId.setText(order.getOrder_id());
            // Order type 3 labels the action with the city's hotels; every other type labels it
            // with the hotel's questions.
            tvLongAction.setText(order.getOrderType() == 3 ? R.string.hotel_order_city : R.string.hotel_order_ask);
        }

        @Override
        public void onClick(View v) {
            // mPosition is read at click time, so the callback gets the item the row currently
            // shows.
            callbackOnItemViewClickListener(mPosition, v);
        }
    }
}
