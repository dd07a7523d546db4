/*
 * Lays out one month of priced dates as a calendar grid with seven columns, Sunday first, and
 * binds each cell. The constructor takes the year and a zero-padded month from a PriceDate.
 * setData builds one placeholder per day and overwrites the days that have data. It then pads the
 * front with nulls so day 1 sits under its weekday, and pads the end up to 35 cells. The holder
 * hides null cells. Filled cells show price and stock, styled by buy status, and stay clickable
 * only for status 0 with positive stock.
 */
package com.torbelio.android.order.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExLvAdapter;
import com.ixletro.ui.adapter.ExLvViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.bean.PriceDate;
import com.torbelio.android.order.bean.PriceDateCategory;
import com.torbelio.order.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PriceDateGridViewAdapterNew extends ExLvAdapter<PriceDateGridViewAdapterNew.MyHolder, PriceDateCategory> {

    /**
     * setData parses both strings as integers, so it needs the constructor to have received a
     * non-null PriceDate with a numeric year and month.
     */
    private String mYear  = "";
    private String mMonth = "";

    public PriceDateGridViewAdapterNew(PriceDate priceDate) {
        if (priceDate != null) {
            mYear = priceDate.getYear();
            mMonth = priceDate.getMonth();
            // A single-digit month is padded for display, e.g. "3" becomes "03"; a non-numeric
            // month throws NumberFormatException here.
            if (Integer.valueOf(mMonth) < 10) {
                mMonth = "0" + mMonth;
            }
        }
    }

    /**
     * Joins year and padded month with the 年 and 月 characters, so month "3" is shown as "03月".
     */
    public String getCurrentYearMonth() {
        return mYear + "年" + mMonth + "月";
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflateLayout(parent, R.layout.qyorder_item_price_date_product2));
    }

    @Override
    public void setData(List<PriceDateCategory> data) {
        // The padded month "03" parses back to 3; Calendar months are zero-based, hence month - 1
        // below.
        int year = Integer.valueOf(mYear);
        int month = Integer.valueOf(mMonth);

        // The day is set to 1 before any field is read, so a current day past the target month's
        // end, such as the 31st, cannot roll the month forward, and DAY_OF_WEEK below is that of
        // the first.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        //每月1日
        calendar.set(Calendar.DATE, 1);
        int max = calendar.getActualMaximum(Calendar.DATE);

        //日历第一行第一个
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the leading blank count is
        // DAY_OF_WEEK - 1: Sunday gives 0 and Saturday gives 6.
        if (weekDay == 1) {
            weekDay = 0;
        } else {
            weekDay--;
        }

        // Index i - 1 holds day i, so a day without server data still appears with only its date.
        List<PriceDateCategory> datas = new ArrayList<>();
        for (int i = 1; i < max + 1; i++) {
            PriceDateCategory priceDate = new PriceDateCategory();
            priceDate.setDate(i);
            datas.add(priceDate);
        }
        for (int i = 0; i < CollectionUtil.size(data); i++) {
            PriceDateCategory priceProduct = data.get(i);
            priceProduct.setYearShow(mYear);
            priceProduct.setMonthShow(mMonth);
            // Each item replaces the placeholder for its own day, and a later duplicate date wins;
            // a date outside 1..max throws IndexOutOfBoundsException. The caller's items are also
            // stamped with the shown year and month.
            datas.set(priceProduct.getDate() - 1, priceProduct);
        }
        //补充日历第一行为null
        for (int i = 0; i < weekDay; i++) {
            // Each insert at index 0 shifts every day one column to the right.
            datas.add(0, null);
        }
        //补充日历最后一天以后为null，7列固定5行共35格
        int size = datas.size();
        for (int i = 0; i < 35 - size; i++) {
            datas.add(null);
        }

        super.setData(datas);
    }

    /**
     * Binds one grid cell; views are recycled, so every bind resets background, visibility and
     * clickability.
     */
    class MyHolder extends ExLvViewHolder<PriceDateCategory> {
        private TextView mTvDate;
        private TextView mTvPrice;
        private TextView mTvStock;
        /**
         * The layout's original price colors are kept so a recycled cell can leave the gray
         * sold-out color when it shows an available day again.
         */
        private ColorStateList mPriceColors;

        public MyHolder(View rootView) {
            super(rootView);
            rootView.setBackgroundDrawable(null);
            mTvDate = rootView.findViewById(R.id.tvDate);
            mTvPrice = rootView.findViewById(R.id.tvPrice);
            mTvStock = rootView.findViewById(R.id.tvStock);
            mPriceColors = mTvPrice.getTextColors();

            bindOnClickListener(this, rootView);
        }

        @Override
        public void invalidateItemView(int position, PriceDateCategory data) {
            // Clears any selection border left from the previous day shown in this recycled view.
            itemView.setBackgroundDrawable(null);
            // Null marks a padding cell before day 1 or after the last day.
            if (data == null) {
                //为null
                ViewUtil.hideView(mTvDate);
                ViewUtil.hideView(mTvPrice);
                ViewUtil.hideView(mTvStock);
                itemView.setClickable(false);
            } else {
                ViewUtil.showView(mTvDate);
                ViewUtil.showView(mTvPrice);
                ViewUtil.showView(mTvStock);
                mTvDate.setText(data.getDate() + "");
                //价格不为空显示价格和库存
                if (!TextUtil.isEmpty(data.getPrice())) {
                    // The price is prefixed with the currency label from resources.
                    String price = mTvPrice.getResources().getString(R.string.qyorder_yuan_label) + data.getPrice();
                    mTvPrice.setText(price);
                    setContentByStatus(data);
                } else {
                    ViewUtil.hideView(mTvStock);
                    ViewUtil.hideView(mTvPrice);
                    itemView.setClickable(false);
                }
            }
        }

        private void setContentByStatus(PriceDateCategory data) {
            // Status 0 is available; 1 and 2 both show 已售罄 in gray and block taps; any other value
            // hides price and stock, leaving only the date.
            switch (data.getBuy_status()) {
                case 0:
                    mTvPrice.setTextColor(mPriceColors);
                    setStock(data);
                    break;
                case 1:
                case 2:
                    mTvStock.setText("已售罄");
                    mTvStock.setTextColor(getColor(R.color.ql_gray_trans_30));
                    mTvPrice.setTextColor(getColor(R.color.ql_gray_trans_30));
                    itemView.setClickable(false);
                    break;
                default:
                    ViewUtil.hideView(mTvStock);
                    ViewUtil.hideView(mTvPrice);
                    itemView.setClickable(false);
                    break;
            }
        }

        /**
         * Stock from 1 to 19 shows 余 plus the count, e.g. "5" shows 余5. Stock of 20 or more shows
         * 充足, and 0 or less hides the stock text. Non-numeric stock throws NumberFormatException.
         * Only a selected day with positive stock gets the red border.
         */
        private void setStock(PriceDateCategory data) {
            if (!TextUtil.isEmpty(data.getStock())) {
                int stock = Integer.parseInt(data.getStock());
                if (stock > 0 && stock < 20) {
                    mTvStock.setText("余" + data.getStock());
                    mTvStock.setTextColor(getColor(R.color.ql_gray_trans_60));
                } else if (stock >= 20) {
                    mTvStock.setText("充足");
                    mTvStock.setTextColor(getColor(R.color.ql_gray_trans_60));
                } else {
                    ViewUtil.hideView(mTvStock);
                }
                if (stock > 0 && data.isSelected()) {
                    itemView.setBackgroundDrawable(getDrawableResource(itemView.getContext(), R.drawable.qyorder_shape_bg_stroke_corner_red));
                } else {
                    itemView.setBackgroundDrawable(null);
                }
                itemView.setClickable(stock > 0);
            } else {
                ViewUtil.hideView(mTvStock);
                itemView.setClickable(false);
            }
        }
    }

    /**
     * Used for the selected day's red border, resolved through the given context's resources.
     */
    public Drawable getDrawableResource(Context context, int drawableId) {
        return context.getResources().getDrawable(drawableId);
    }

    /**
     * Resolves a color resource id to its color int through the given context's resources.
     */
    public int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }
}
