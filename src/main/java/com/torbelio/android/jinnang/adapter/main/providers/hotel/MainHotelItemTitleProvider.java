/*
 * Binds a title row: writes the text, applies size and weight from the entity, resets three of the
 * item's paddings from it and passes its show-more flag to the more mark. The view type is
 * whatever the constructor got, so the owning adapter decides which type number this row answers
 * to.
 */
package com.torbelio.android.jinnang.adapter.main.providers.hotel;

import android.graphics.Typeface;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;

/**
 * A title row of a home list, styled as its CommonTitleEntity says (size, weight, padding, the "more" mark).
 */
public class MainHotelItemTitleProvider extends BaseItemProvider<CommonTitleEntity, BaseViewHolder> {

    private final int viewType;

    public MainHotelItemTitleProvider(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_main_list_title;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonTitleEntity data, int position) {
        TextView title = helper.getView(R.id.tvTitle);
        title.setText(data.getTitle());
        // A size of zero or below leaves the current text size untouched, which on a reused holder
        // is the size set for an earlier row.
        if (data.getTitleSize() > 0) {
            title.setTextSize(data.getTitleSize());
        }
        // Both branches set a typeface, so a reused row never keeps bold from an earlier title.
        title.setTypeface(data.isBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The right padding is read back from the view, so only left, top and bottom come from the
        // entity.
        helper.itemView.setPadding(data.getLeftPadding(), data.getTopPadding(), helper.itemView.getPaddingRight(), data.getBottomPadding());
        helper.setGone(R.id.tvMore, data.isShowMore());
    }
}
