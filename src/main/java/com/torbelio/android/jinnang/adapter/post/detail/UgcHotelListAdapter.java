/*
 * Binds one hotel card per UgcHotelInfo in a horizontal list: a cover image, a primary and
 * secondary name, a grade badge and a styled nightly price. setData must run before rows bind,
 * because it fixes the card width that convert writes into each row's root layout params. For the
 * price, notifyPriceChanged picks a source and setPrice renders it. When it falls back to the
 * first dynamic supplier, that supplier's URL is written onto the item, so later click handling
 * sees that URL.
 */
package com.torbelio.android.jinnang.adapter.post.detail;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.rentalor.util.TextUtil;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.MathUtil;
import com.ixletro.utils.ScreenUtil;
import com.ixletro.utils.SpannableStringUtils;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcHotelInfo;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;
import java.util.Objects;

public class UgcHotelListAdapter extends BaseRvAdapter<UgcHotelInfo, BaseViewHolder> {

    /**
     * Width in pixels applied to every card; set in setData and read in convert. It stays 0 until
     * setData runs.
     */
    private int mItemWidth;

    public UgcHotelListAdapter() {
        super(R.layout.item_ugc_detail_hotel_suggestg);
    }

    @Override
    public void setData(List<UgcHotelInfo> list) {
        super.setData(list);
        // A lone card spans the screen minus a 15dp margin on each side. With two or more cards,
        // each takes 80% of the screen width so the next card peeks in. For example, on a 1080px
        // screen any list longer than one gives 864px cards.
        if (CollectionUtil.size(list) == 1) {
            mItemWidth = ScreenUtil.getScreenWidth() - DensityUtil.dip2px(15) - DensityUtil.dip2px(15);
        } else {
            mItemWidth = (int) (ScreenUtil.getScreenWidth() * 0.8);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UgcHotelInfo item) {
        ((FrescoImageView) helper.getView(R.id.ivImage)).setImageURI(item.getPic());

        // With a Chinese name, it goes in the primary slot and the English name underneath.
        // Otherwise the English name moves up and the secondary line is cleared, so a recycled row
        // does not keep the previous hotel's text.
        if (TextUtil.isNotEmpty(item.getCn_name())) {
            helper.setText(R.id.tvHotelNameCn, item.getCn_name());
            helper.setText(R.id.tvHotelNameEn, item.getEn_name());
        } else {
            helper.setText(R.id.tvHotelNameCn, item.getEn_name());
            helper.setText(R.id.tvHotelNameEn, "");
        }

        // The grade is parsed with 0 as the fallback. The badge appears only at 6 or above, so
        // "5.9" hides it and "6" shows "6" followed by the grade text.
        if (MathUtil.parseFloat(item.getGrade(), 0L) >= 6) {
            helper.setText(R.id.tvHotelStar, helper.itemView.getContext().getResources().getString(R.string.fmt_ugc_hotel_grade, String.valueOf(item.getGrade()), item.getGrade_text()));
            helper.setGone(R.id.tvHotelStar, true);
        } else {
            helper.setGone(R.id.tvHotelStar, false);
        }

        View itemParent = helper.getView(R.id.itemParent);
        // The width is written only when it differs, so rows that already have the current width
        // are not touched again.
        if (itemParent.getLayoutParams().width != mItemWidth) {
            itemParent.getLayoutParams().width = mItemWidth;
        }

        notifyPriceChanged(helper, item);
    }

    /**
     * 价格
     */
    private void notifyPriceChanged(BaseViewHolder helper, UgcHotelInfo item) {
        // The good-price tag follows whether a radar price string exists at all, even if it is
        // "0". The struck-through old price is reset to hidden first, and only the supplier branch
        // can turn it back on.
        helper.setVisible(R.id.tvGoodPrice, TextUtil.isNotEmpty(item.getRadar_price()));
        helper.setVisible(R.id.tvOldPrice, false);

        String result;
        // Price priority: a non-empty, non-zero radar price first; then the first dynamic
        // supplier; then the plain item price. Only the radar branch calls changeRadarPriceDate.
        if (TextUtil.isNotEmpty(item.getRadar_price()) && !TextUtil.isZero(item.getRadar_price())) {
            result = item.getRadar_price();
            item.changeRadarPriceDate();
        } else {
            if (CollectionUtil.isNotEmpty(item.getDynamicSuppliersWithoutFull())) {
                result = item.getDynamicSuppliersWithoutFull().get(0).getPrice();
                // This overwrites the item's URL with the supplier's URL, so the card's click
                // target follows the price that is displayed.
                item.setUrl(item.getDynamicSuppliersWithoutFull().get(0).getUrl());
                if (TextUtil.isEmpty(item.getDynamicPriceSpread())) {
                    helper.setVisible(R.id.tvOldPrice, false);
                } else {
                    helper.setVisible(R.id.tvOldPrice, true);
                    TextView tvOldPrice = helper.getView(R.id.tvOldPrice);
                    // The strike-through flag is set on the view's own Paint together with
                    // anti-aliasing. Because these flags replace the previous ones, the text also
                    // stays smooth.
                    tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    helper.setText(R.id.tvOldPrice, String.format("¥ %s", item.getDynamicPriceSpread()));
                }
            } else {
                result = item.getPrice();
            }
        }

        setPrice(helper, result);
    }

    private void setPrice(BaseViewHolder helper, String info) {
        // Empty or zero prices hide the price view entirely. Otherwise three spans are built: a
        // small bold currency sign, the amount in a larger condensed font, and a small grey
        // per-night suffix. The first two share the same red. requireNonNull throws if the font
        // resource cannot be loaded.
        if (TextUtil.isNotEmpty(info) && !TextUtil.isZero(info)) {
            helper.setGone(R.id.tvHotelPrice, true);
            helper.setText(R.id.tvHotelPrice, new SpannableStringUtils.Builder()
                    .append("¥ ").setFontSize(10, true).setBold().setForegroundColor(Color.parseColor("#FF3E6A"))
                    .append(info).setFontSize(15, true).setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.din_condensed_bold), "custom dinpro_bold null")).setForegroundColor(Color.parseColor("#FF3E6A"))
                    .append(" 起/晚").setFontSize(10, true).setForegroundColor(Color.parseColor("#99000000"))
                    .create());
        } else {
            helper.setGone(R.id.tvHotelPrice, false);
        }
    }
}
