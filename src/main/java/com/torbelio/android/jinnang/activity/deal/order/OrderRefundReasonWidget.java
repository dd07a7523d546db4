/*
 * Builds the refund reason overlay: a list of reasons from a string array resource, with a
 * checkmark on the one picked. Tapping an item while the overlay is visible hides it, marks the
 * item as selected in the adapter, and writes the item text into the TextView the caller handed
 * in. That TextView is how the chosen reason reaches the refund activity. Tapping the flDiv view
 * hides the overlay without changing the selection.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;

import java.util.Arrays;

public class OrderRefundReasonWidget extends ExBaseWidget {
    private TextView     mTvUserSelectedReason;
    private String[]     array;
    private ListView mLv;

    protected OrderRefundReasonWidget(Activity activity, TextView tvUserSelectedReason) {
        super(activity);
        mTvUserSelectedReason = tvUserSelectedReason;
        // Loaded before inflating and initView, since initView hands the array to the adapter.
        array = activity.getResources().getStringArray(R.array.user_refund_resons);
        setContentView(ViewUtil.inflateLayout(R.layout.view_deal_pop_refund_reason));
        initView();
    }

    private void initView() {
        final View view = getContentView();
        mLv = (ListView) view.findViewById(R.id.lv);
        view.findViewById(R.id.flDiv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding uses INVISIBLE; the activity checks for VISIBLE, so this also counts as
                // closed there.
                if (getContentView() != null && getContentView().getVisibility() == View.VISIBLE) {
                    getContentView().setVisibility(View.INVISIBLE);
                }
            }
        });

        final RefundReasonAdappter adapter = new RefundReasonAdappter();
        adapter.setData(Arrays.asList(array));
        mLv.setAdapter(adapter);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection only changes while the overlay is visible.
                if (getContentView() != null && getContentView().getVisibility() == View.VISIBLE) {
                    getContentView().setVisibility(View.INVISIBLE);
                    adapter.seletedPosition = position;
                    // notifyDataSetChanged redraws the rows so the highlight moves from the old
                    // position to the new one.
                    adapter.notifyDataSetChanged();
                    mTvUserSelectedReason.setText(adapter.getItem(position));
                }
            }
        });


    }

    class RefundReasonAdappter extends ExAdapter<String> {
        /**
         * -1 matches no row, so nothing is highlighted until the first pick; after picking item 2,
         * row 2 is green with a checkmark and every other row is grey.
         */
        private int seletedPosition = -1;

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new RefundReasonViewHolder();
        }

        class RefundReasonViewHolder extends ExViewHolderBase {
            private QaTextView tvReasonName;
            private ImageView ivReasonSelected;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_order_refund_reason;
            }

            @Override
            public void initConvertView(View convertView) {
                tvReasonName = (QaTextView) convertView.findViewById(R.id.tvReasonName);
                ivReasonSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
            }

            @Override
            public void invalidateConvertView() {
                tvReasonName.setText(RefundReasonAdappter.this.getItem(mPosition));

                // Rows are recycled, so both branches set colour and icon visibility; otherwise a
                // reused row could keep an old highlight.
                if (mPosition == seletedPosition) {
                    tvReasonName.setTextColor(QaApplication.getContext().getResources().getColor(R.color.qa_text_green));
                    ivReasonSelected.setVisibility(View.VISIBLE);
                } else {
                    tvReasonName.setTextColor(QaApplication.getContext().getResources().getColor(R.color.ql_text_black_66));
                    ivReasonSelected.setVisibility(View.INVISIBLE);
                }
            }
        }

    }


}
