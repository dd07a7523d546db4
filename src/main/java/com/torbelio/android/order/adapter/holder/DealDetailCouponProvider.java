/*
 * Renders one shop coupon row as view type 0. It shows the face value in large condensed bold
 * digits, followed by the condition and validity text. It also registers the claim button for the
 * adapter's child clicks.
 */
package com.torbelio.android.order.adapter.holder;

import androidx.core.content.res.ResourcesCompat;

import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.SpannableStringUtils;
import com.torbelio.android.order.bean.coupon.ShopCouponInfo;
import com.torbelio.order.R;

import java.util.Objects;

/**
 * 优惠券
 */
public class DealDetailCouponProvider extends BaseItemProvider<ShopCouponInfo, BaseViewHolder> {
    @Override
    public int viewType() {
        // Must match the item type reported by coupon items, so the adapter routes them here.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.qyorder_item_deal_coupon_rv;
    }

    @Override
    public void convert(BaseViewHolder helper, ShopCouponInfo data, int position) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        if (data == null) {
            return;
        }
        SpannableStringUtils.Builder builder = new SpannableStringUtils.Builder();
        // A discount coupon shows the text before the first 折 at size 29 in the bundled bold font,
        // then 折 at size 14, e.g. "8.5折" gives "8.5" and "折".
        if (data.getCoupon_price().contains("折")) {
            builder.append(data.getCoupon_price().substring(0, data.getCoupon_price().indexOf("折")))
                    .setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.din_condensed_bold), "custom dinpro_bold null")).setFontSize(29, true).setBold ()
                    .append("折").setFontSize(14, true);
        } else {
            // Any other value is an amount: the text is cut at the first 元 and follows a ¥ at size
            // 14 in bold, e.g. "20元" gives "¥20".
            String price = data.getCoupon_price();
            if (price.contains("元")) {
                price = price.substring(0, price.indexOf("元"));
            }
            builder.append("¥").setFontSize(14, true).setBold()
                    .append(price)
                    .setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.din_condensed_bold), "custom dinpro_bold null")).setFontSize(29, true).setBold ();
        }
        helper.setText(R.id.tvPrice, builder.create());
        helper.setText(R.id.tvCouponCondition, data.getCondition());
        helper.setText(R.id.tvCouponDuration, data.getEffect_time());
        helper.addOnClickListener(R.id.tvGetCoupon);
    }
}
