/*
 * Renders a fixed notice for third-party tickets: a warning icon, explanatory text and one inline
 * link that opens a web page where an order can be looked up by phone number. The item itself is
 * not read, so every row of this type shows the same text. Link taps work only because the
 * TextView gets a LinkMovementMethod after the text is set.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.poi;

import android.app.Activity;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixletro.utils.SpannableStringUtils;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

public class TicketItemAttentionProvider extends BaseItemProvider<CommonTitleEntity, BaseViewHolder> {

    private Activity mActivity;

    public TicketItemAttentionProvider(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonTitleEntity item, int position) {
        helper.setText(R.id.tvAttention, new SpannableStringUtils.Builder()
                .setResourceId(R.drawable.ic_warning)
                .append(" 该门票由携程旅行网提供服务，如有问题请联系客服电话： 10106666。如订单在携程账户中未查到，可尝试使用订单联系人手机号码在携程")
                .append("手机号查单").setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Calling super keeps the default link look, such as the underline; the
                        // colour is then replaced with the theme accent.
                        super.updateDrawState(ds);
                        ds.setColor(helper.itemView.getResources().getColor(R.color.qy_35e2ca));
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        // The activity comes from the constructor and may be null, in which case
                        // the tap does nothing.
                        if (mActivity != null) {
                            ActivityUrlUtil2.startActivityByHttpUrl(mActivity, "https://accounts.ctrip.com/H5Register/mobilevalidate");
                        }
                    }
                }).append("页面进行查询。").create());
        TextView textView = helper.getView(R.id.tvAttention);
        // Without a movement method a ClickableSpan is drawn but never receives touches.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int viewType() {
        return 23;
    }

    @Override
    public int layout() {
        return R.layout.item_poi_ticket_see_attention;
    }
}
