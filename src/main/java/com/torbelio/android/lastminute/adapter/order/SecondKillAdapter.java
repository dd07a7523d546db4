/*
 * Lists Product rows for a timed sale, each row either counting down to its sale start or showing
 * a static state. A row with remaining time and stock starts a CountDownTimer that writes the
 * rounded-up seconds back into the product every second, so a later rebind resumes from the
 * current count. Timers live in a map keyed by the row's time view, and each rebind cancels the
 * view's previous timer before starting another. When a countdown ends, the product is marked
 * clickable, the optional callback is told, and the list is refreshed so rows rebind.
 * cancelAllTimers stops and drops every timer.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.order.submit.OnProductClick;
import com.torbelio.android.lastminute.bean.deal.Product;
import com.torbelio.android.lastminute.utils.DealTimeUtil;

import java.util.HashMap;
import java.util.List;

public class SecondKillAdapter extends ExAdapter<Product> {

    /**
     * Timers are keyed by the time view, so a recycled row finds and cancels the timer it started
     * for its earlier item. Entries are only replaced until cancelAllTimers drops them all.
     */
    private HashMap<QaTextView, CountDownTimer> counters;// 每个时间控件对应的倒计时
    /**
     * May be null; onFinish checks it before calling back.
     */
    private OnProductClick onDealTitleClick;

    public SecondKillAdapter(List<Product> authors, OnProductClick onDealTitleClick) {
        setData(authors);

        // Starts empty. Entries are added only when a row starts a countdown.
        counters = new HashMap<QaTextView, CountDownTimer>();
        this.onDealTitleClick = onDealTitleClick;
    }

    @Override
    public ExViewHolder getViewHolder(int position) {
        return new DataHolder();
    }


    /**
     * 生成橙色加粗的倒计时文字，type为0时在后面追加order_js_total
     */
    private Spanned order_orange_notifi(String order_js_orange, String order_js_total, int type) {
        // Builds an HTML fragment and parses it with Html.fromHtml. For example, ("01:02:03", "",
        // 0) yields the bold orange 12px text "01:02:03" followed by nothing. Any other type uses
        // 19px and ignores order_js_total.
        String strCntTime = "";
        if (type == 0) {
            strCntTime = "<font size=\"12px\" color=\"#fa4f3e\"><big><b>";
            strCntTime += order_js_orange;
            // A null total and an empty one both add nothing after the closing tags.
            if (order_js_total != null)
                strCntTime += "</b></big></font>" + String.valueOf(order_js_total);
            else
                strCntTime += "</b></big></font>";
        } else {
            strCntTime = "<font size=\"19px\" color=\"#fa4f3e\"><big><b>";
            strCntTime += order_js_orange + "</b></big></font>";
        }
        return Html.fromHtml(strCntTime);
    }

    private class DataHolder extends ExViewHolderBase {


        private RelativeLayout llRootDiv;

        public ImageView select;
        private QaTextView tvTitle, tvPrice, tvTime;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_order_secondkill_product;
        }

        @Override
        public void initConvertView(View convertView) {
            llRootDiv = (RelativeLayout) convertView.findViewById(R.id.llRootDiv);
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            tvTime = (QaTextView) convertView.findViewById(R.id.tvTime);
            select = (ImageView) convertView.findViewById(R.id.product_select);
        }

        @Override
        public void invalidateConvertView() {
            // Final so the timer callbacks created below can read and update this product.
            final Product data = getItem(mPosition);


            tvTitle.setText(data.getTitle());

            final int stock = data.getStock();

            // A final alias for this row's time view, captured by the timer and used as its map
            // key.
            final QaTextView tv_order_pay_time = tvTime;
            // A countdown runs only when both the remaining time and the stock are positive. A
            // sold-out product or one whose time has run out takes the static branch.
            if ((data.getRemaining_time() > 0) && (stock > 0)) {

                llRootDiv.setClickable(false);
                llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
                // Cancelling the timer left by this view's earlier item stops two timers from
                // writing to the same row.
                CountDownTimer countDownTimer = counters.get(tv_order_pay_time);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Remaining time is held in seconds and converted to milliseconds, with a tick
                // each second; 90 seconds gives a 90000ms timer.
                countDownTimer = new CountDownTimer(data.getRemaining_time() * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {// 时间闹钟
                        if (tv_order_pay_time != null) {
                            // The product stays unclickable for as long as the countdown ticks.
                            data.setIsClick(false);
                            // Adding 999 before dividing rounds up, so 1500ms stores 2 seconds and
                            // 1000ms stores 1. The stored value is what a rebind restarts from.
                            data.setRemaining_time((int) ((millisUntilFinished + 999) / 1000));
                            // A selected row is drawn in red, any other in gray; the countdown
                            // text is the same either way.
                            if (llRootDiv.isSelected()) {
                                tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
                                tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
                                tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
                                tvTime.setVisibility(View.VISIBLE);
                                // The empty total with type 0 means only the formatted difference
                                // follows the prefix.
                                tv_order_pay_time.setText(TextUtils.concat("距离开售", order_orange_notifi(DealTimeUtil.getDifference(millisUntilFinished, 1), "", 0)));
                            } else {
                                tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                                tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                                tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                                tvTime.setVisibility(View.VISIBLE);
                                tv_order_pay_time.setText(TextUtils.concat("距离开售", order_orange_notifi(DealTimeUtil.getDifference(millisUntilFinished, 1), "", 0)));
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        data.setIsClick(true);
                        tvTime.setText("剩余" + data.getStock());
                        if (llRootDiv.isSelected()) {
                            tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
                            tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
                            tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_deal_price_red));
                        } else {
                            tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                            tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                            tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                        }
                        tvTime.setVisibility(View.VISIBLE);
                        llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
                        // The callback, where one was given, is told the product is now available.
                        // The list is then refreshed so every row rebinds.
                        if (onDealTitleClick != null) {
                            onDealTitleClick.updateKillProductStatus(data, true);
                        }
                        // Zeroing the time before the refresh sends this row's rebind to the
                        // static branch, which cancels this view's timer and hides the time view,
                        // instead of starting a new countdown.
                        data.setRemaining_time(0);
                        notifyDataSetChanged();
                    }
                };
                // Replaces any earlier entry for this view, so the map holds at most one timer per
                // time view.
                counters.put(tv_order_pay_time, countDownTimer);
                countDownTimer.start();

            } else {// 去掉时间闹钟
                // Cancels any countdown this view was running for an earlier item, so it cannot
                // overwrite the static state set below.
                CountDownTimer countDownTimer = counters.get(tv_order_pay_time);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Zeroing the time keeps later binds of this product out of the countdown branch.
                data.setRemaining_time(0);
                tvTitle.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                tvTime.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                tvPrice.setTextColor(tvTitle.getResources().getColor(R.color.ql_gray_trans_80));
                tvTime.setVisibility(View.GONE);
                // Only a stock of exactly 0 gets the sold-out background; any other value, such as
                // stock left with no remaining time, gets the normal selector.
                if (data.getStock() == 0) {// 无库存
                    llRootDiv.setBackgroundResource(R.drawable.bg_kill_product);
                } else {
                    llRootDiv.setBackgroundResource(R.drawable.selector_bg_deal_product_type);
                }
            }

        }
    }

    /**
     * Cancels every running countdown, so none goes on touching its row or calling back once the
     * screen holding the list is destroyed.
     */
    public void cancelAllTimers() {
        for (CountDownTimer cdt : counters.values()) {
            cdt.cancel();
        }
        // Clearing the map after cancelling means later binds find no old timers to cancel.
        counters.clear();
    }
}
