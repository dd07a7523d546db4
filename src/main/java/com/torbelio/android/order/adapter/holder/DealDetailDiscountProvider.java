/*
 * Renders app-exclusive discount rows as view type 1 and drives a live countdown for some of them.
 * A status 2 item ending within two days gets a CountDownTimer, stored in a SparseArray under its
 * adapter position. Each bind first detaches the row's TextView from every timer and then
 * reattaches only this position's timer, so a recycled view updates only for the row it shows.
 * Status 1 rows show static text. cancelAllTimers stops and drops every timer.
 */
package com.torbelio.android.order.adapter.holder;

import android.os.CountDownTimer;
import android.util.SparseArray;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.SpannableStringUtils;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.utils.DealTimeUtil;
import com.torbelio.android.order.utils.ServerTimeUtil;
import com.torbelio.order.R;

public class DealDetailDiscountProvider extends BaseItemProvider<DealDetail.AppExclBean, BaseViewHolder> {
    /**
     * Maps adapter position to timer; created on first use and reset to null by cancelAllTimers.
     */
    private SparseArray<DiscountTimer> list;

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.qyorder_item_deal_coupon_list_discount;
    }

    @Override
    public void convert(BaseViewHolder helper, DealDetail.AppExclBean item, int position) {
        // Detaching happens before the null check, so even a null item frees this view from ticks
        // for another position.
        detachView(helper.getView(R.id.tvDisCountText));
        if (item == null) {
            return;
        }
        helper.setText(R.id.tvTitle, item.getTag_name());
        helper.setText(R.id.tvDisCountText, item.getTxt());
        // The difference is in seconds: it is compared with 172800, which is 48 × 3600, and
        // multiplied by 1000 for milliseconds below.
        long timeOut = item.getEnd_time() - ServerTimeUtil.getInstance().getCurrentTime();
        if (item.getStatus() == 2) {
            //在两天内
            if (timeOut > 0 && timeOut <= 172800) {
                DiscountTimer timer = null;
                if (list != null) {
                    timer = list.get(position);
                }
                // An existing timer for this position is reused and not restarted, so rebinding
                // keeps the countdown running instead of resetting it.
                if (timer == null) {
                    // For example, 3600 seconds left gives a 3,600,000 ms timer that ticks every
                    // 1000 ms.
                    timer = new DiscountTimer(timeOut * 1000, 1000);
                    if (list == null) {
                        list = new SparseArray<>();
                    }
                    list.put(position, timer);
                    // The part of txt before the first comma prefixes the countdown with a
                    // full-width comma, e.g. "A,B" gives "A，距结束还剩 ".
                    String[] strings = item.getTxt().split(",");
                    if (strings.length > 0) {
                        timer.countDownText = strings[0] + "，" + timer.countDownText;
                    }
                    timer.start();
                }
                // Until the first tick, the view shows the plain txt set above.
                timer.tvText = helper.getView(R.id.tvDisCountText);
            }
        } else if (item.getStatus() == 1) {
            // Status 1 shows txt and txt_time joined by a full-width comma, with no timer.
            helper.setText(R.id.tvDisCountText, item.getTxt() + "，" + item.getTxt_time());
        }
    }

    /**
     * Compares by identity, so only timers still writing into this exact view are detached.
     */
    private void detachView(TextView view) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DiscountTimer t = list.valueAt(i);
            if (t != null && t.tvText == view) {
                t.tvText = null;
            }
        }
    }

    /**
     * A timer whose tvText is null keeps running but drops its ticks.
     */
    class DiscountTimer extends CountDownTimer {
        TextView tvText;
        String   countDownText = "距结束还剩 ";

        public DiscountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvText != null) {
                SpannableStringUtils.Builder builder = new SpannableStringUtils.Builder();
                // Each tick rewrites the text as the prefix plus the remaining time from
                // DealTimeUtil, with setBold following the time segment.
                tvText.setText(builder.append(countDownText).append(DealTimeUtil.getDifference(millisUntilFinished, 1)).setBold().create());
            }
        }

        /**
         * Nothing runs on finish, so the last tick's text stays shown.
         */
        @Override
        public void onFinish() {
        }
    }

    /**
     * Clears each view reference before cancelling; setting the map to null makes later binds
     * create fresh timers.
     */
    public void cancelAllTimers() {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DiscountTimer timer = list.valueAt(i);
                if (timer != null) {
                    timer.tvText = null;
                    timer.cancel();
                }
            }
        }
        list = null;
    }
}
