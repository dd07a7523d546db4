/*
 * Binds a "see more" row that shows the content text of a SearchMore item in tvSeeAll. The type
 * string decides whether extra styling is applied. Destination rows get dark text, a right arrow,
 * full width, padding and a divider that follows the item's flag; any other type only has its text
 * set.
 */
package com.torbelio.android.jinnang.adapter.search.provider;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.SearchMore;

/**
 * @Description 点击more的item
 */
public class SearchSeeMoreProvider extends BaseItemProvider<SearchMore, BaseViewHolder> {
    @Override
    public int layout() {
        return R.layout.item_searchall_base_more;
    }

    @Override
    public int viewType() {
        return 9;
    }

    @Override
    public void convert(BaseViewHolder helper, SearchMore more, int position) {
        TextView tvSee = (TextView) helper.getView(R.id.tvSeeAll);
        // The text is set for every type before the type check.
        tvSee.setText(more.getContent());
        // Only "search_dest" rows are restyled: full width, left-aligned text, a right arrow and
        // 10dp padding on all sides. Other types get only their text.
        if (TextUtil.isEquals("search_dest", more.getType())) {
            //当是目的地
            tvSee.setTextColor(tvSee.getResources().getColor(R.color.black_trans90));
            // The WithIntrinsicBounds variant sizes the arrow from the drawable itself, so no
            // separate setBounds call is needed.
            tvSee.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_black_right, 0);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvSee.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvSee.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvSee.setPadding(DensityUtil.dip2px(10.0F), DensityUtil.dip2px(10.0F), DensityUtil.dip2px(10.0F), DensityUtil.dip2px(10.0F));

            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) helper.getView(R.id.vLine).getLayoutParams();
            // The divider under the row is driven by isShowBottomLine only for destination rows.
            helper.setGone(R.id.vLine, more.isShowBottomLine());
        }
    }
}
