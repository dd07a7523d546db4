/*
 * Fills each row's title and price text from the OrderPrice entry at the holder's position.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.order.OrderPrice;

/**
 * 订单总价明细列表，最后一项价格加粗显示
 */
public class OrderPriceAdapter extends ExAdapter<OrderPrice> {
    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new OrderPriceViewHolder();
    }

    class OrderPriceViewHolder extends ExViewHolderBase {

        QaTextView tvTitle, tvPrice;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_order_price;
        }

        @Override
        public void initConvertView(View convertView) {
            tvTitle = convertView.findViewById(R.id.tvTitle);
            tvPrice = convertView.findViewById(R.id.tvPrice);
        }

        @Override
        public void invalidateConvertView() {
            tvTitle.setText(getItem(mPosition).getTxt());
            tvPrice.setText(getItem(mPosition).getPrice());

            // The bold flag lives on the price view's paint, so it stays with the view. Clearing
            // it on every other row stops a view that earlier showed the last row from staying
            // bold.
            if (mPosition == getCount() - 1) {
                tvPrice.getPaint().setFakeBoldText(true);
            } else {
                tvPrice.getPaint().setFakeBoldText(false);
            }
        }
    }
}
