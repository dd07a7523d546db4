/*
 * Binds one ticket row with a title, a price and a wrap-around row of tag chips. Tapping the row
 * opens the ticket's order URL in the app's web handling. The static tag builder rebuilds the
 * chips from scratch, so it gives the same result whether a FlowLayout is fresh or recycled.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.poi;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.view.FlowLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiDetailTicket;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import java.util.List;

public class TicketItemProvider extends BaseItemProvider<PoiDetailTicket.TicketModel, BaseViewHolder> {
    private Activity mActivity;

    public TicketItemProvider(Activity activity) {
        mActivity = activity;

    }

    @Override
    public void convert(BaseViewHolder helper, PoiDetailTicket.TicketModel item, int position) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvPrice, item.getPrice());
        FlowLayout tagFlowLayout = helper.getView(R.id.flexTagGroup);
        // A null or empty tag list hides the whole tag group rather than leaving an empty strip.
        if (CollectionUtil.isEmpty(item.getTags_sort())) {
            helper.setGone(R.id.flexTagGroup, false);
        } else {
            helper.setGone(R.id.flexTagGroup, true);
            createHotelTagView(item.getTags_sort(), tagFlowLayout);
        }
        // The description view is reported through the adapter's child-click callback, apart from
        // the row click handled in onClick.
        helper.addOnClickListener(R.id.tvDesc);
    }

    /**
     * Each non-empty tag becomes a white 10sp label, 18dp tall, with 4dp horizontal padding on the
     * accent background. Null or empty entries are skipped, so a list of three with one blank
     * produces two chips.
     */
    public static void createHotelTagView(List<String> tagSort, FlowLayout flexBoxLayout) {
        // Clearing first stops chips from a previous binding from piling up when the layout is
        // recycled.
        flexBoxLayout.removeAllViews();
        for (int i = 0; i < CollectionUtil.size(tagSort); i++) {
            String tag = tagSort.get(i);
            if (TextUtil.isNotEmpty(tag)) {
                // The application context is used, so the chips hold no reference to an activity.
                TextView tagText = new TextView(BaseApplication.getContext());
                tagText.setPadding(DimenCons.DP_4, 0, DimenCons.DP_4, 0);
                tagText.setBackgroundResource(R.drawable.qy_shape_rectangle_35e2ca);
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
                tagText.setTextColor(-1);
                tagText.setIncludeFontPadding(false);
                tagText.setGravity(Gravity.CENTER_VERTICAL);
                tagText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dip2px(18)));
                tagText.setText(tag);
                flexBoxLayout.addView(tagText);
            }
        }
    }

    /**
     * Opens the ticket's order URL, but only when the activity passed to the constructor is not
     * null.
     */
    @Override
    public void onClick(BaseViewHolder helper, PoiDetailTicket.TicketModel data, int position) {
        super.onClick(helper, data, position);
        if (mActivity != null) {
            ActivityUrlUtil2.startActivityByHttpUrl(mActivity, data.getOrder_url());
        }
    }

    @Override
    public int viewType() {
        return 21;
    }

    @Override
    public int layout() {
        return R.layout.item_poi_detail_ticket_layout;
    }
}
