/*
 * Binds a title row from a CommonTitleEntity: top and bottom padding, the title text with an
 * optional size, and an optional "more" label with fallback text, colour and icon. It also moves
 * the entity's custom view into the row's frame. The type code comes from the caller, as with 20
 * in CountryDetailHeaderRvAdapter.
 */
package com.torbelio.android.jinnang.adapter.dest.providers;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;

/**
 * A floor's title: its text and size, an optional "more" with its colour and arrow, and an optional custom
 * view (a switch) on the right. A click on the row goes to the adapter's item click listener.
 */
public class DestCommonTitleProvider extends BaseItemProvider<CommonTitleEntity, BaseViewHolder> {

    private final Activity mActivity;
    private final int mViewType;

    public DestCommonTitleProvider(Activity activity, int viewType) {
        mActivity = activity;
        mViewType = viewType;
    }

    @Override
    public int viewType() {
        return mViewType;
    }

    @Override
    public int layout() {
        return R.layout.item_dest_common_title;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonTitleEntity data, int position) {
        // Only top and bottom padding come from the item; left and right keep the row's current
        // values.
        helper.itemView.setPadding(helper.itemView.getPaddingLeft(), data.getTopPadding(),
                helper.itemView.getPaddingRight(), data.getBottomPadding());
        TextView title = helper.getView(R.id.tvTitle);
        title.setText(data.getTitle());
        // A size of 0 or less keeps the layout's text size, and a positive value is read as dp.
        if (data.getTitleSize() > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, data.getTitleSize());
        }
        TextView more = helper.getView(R.id.tvSeeMore);
        helper.setGone(R.id.tvSeeMore, data.isShowMore());
        if (data.isShowMore()) {
            // A null text falls back to the see_more string.
            more.setText(data.getMoreText() != null ? data.getMoreText() : mActivity.getString(R.string.see_more));
            // The value is a colour int, not a resource id, and 0 keeps the label's current
            // colour.
            if (data.getMoreTextColor() != 0) {
                more.setTextColor(data.getMoreTextColor());
            }
            // A drawable resource id placed on the label's right; 0 leaves no icon there.
            more.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.getMoreIcon(), 0);
        }
        FrameLayout custom = helper.getView(R.id.flCustom);
        // Emptied on every bind so a recycled row never keeps an earlier item's custom view.
        custom.removeAllViews();
        if (data.getCustomView() != null) {
            // A view can have only one parent, so one still held by another row's frame is
            // detached first. Without this, addView throws IllegalStateException.
            if (data.getCustomView().getParent() != null) {
                ((ViewGroup) data.getCustomView().getParent()).removeView(data.getCustomView());
            }
            custom.addView(data.getCustomView());
        }
    }
}
