/*
 * Binds hotel search results into a list with a single row layout. convert fills in the photo,
 * name and star text, plus an optional distance line and an optional price for each
 * SearchHotelItem. The price is drawn as a styled span built by getPriceSSB.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.NumberUtil;
import com.ixletro.utils.SpannableStringUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.SearchHotelItem;
import com.torbelio.android.jinnang.utils.QaFontsUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class CityDetailHotelAdapter extends BaseRvAdapter<SearchHotelItem,BaseViewHolder> {
    public CityDetailHotelAdapter() {
        super(R.layout.item_city_detail_hotel);
    }

    /**
     * Builds three runs in order. The currency sign is size 14 and bold, and the price text is
     * size 22 in the DIN typeface from QaFontsUtil, both in the same red. The " 起" suffix follows
     * at size 11 in translucent black. The context is used only to load the typeface.
     */
    public SpannableStringBuilder getPriceSSB(String str,Context context) {

        return new SpannableStringUtils.Builder()
                .append("¥ ").setFontSize(14, true).setBold().setForegroundColor(Color.parseColor("#FF3E6A"))
                .append(str).setFontSize(22, true).setTypeface(QaFontsUtil.getInstance(context).getDinTypeface()).setForegroundColor(Color.parseColor("#FF3E6A"))
                .append(" 起").setFontSize(11, true).setForegroundColor(Color.parseColor("#66000000"))
                .create();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchHotelItem item) {
        // A null item returns before any view is touched.
        if(item==null) return;
        ((FrescoImageView) baseViewHolder.getView(R.id.fivPhoto)).resize
                (item.getPic(), DensityUtil.dip2px(160), DensityUtil.dip2px(130));
        baseViewHolder.setText(R.id.tvTitle, item.getName());
        baseViewHolder.setText(R.id.tvStarText, item.getStarDes());
        // The distance and price views are shown or hidden on every bind because rows are reused.
        if (TextUtil.isNotEmpty(item.getDistance())) {
            baseViewHolder.setText(R.id.tvArea, "相距" + item.getDistance());
            ViewUtil.showView(baseViewHolder.getView(R.id.tvArea));
        } else {
            ViewUtil.hideView(baseViewHolder.getView(R.id.tvArea));
        }
        // The price must be non-empty and parse to a positive int, with -1 as the fallback. For
        // example, "299" shows the span, while "0" or an empty value hides the label.
        if (TextUtil.isNotEmpty(item.getPrice()) && NumberUtil.parseInt(item.getPrice(), -1) > 0) {
            ((TextView) baseViewHolder.getView(R.id.tvPrice)).setText(getPriceSSB(item.getPrice(),baseViewHolder.itemView.getContext()));
            ViewUtil.showView(baseViewHolder.getView(R.id.tvPrice));
        } else {
            ViewUtil.hideView(baseViewHolder.getView(R.id.tvPrice));
        }
    }
}
