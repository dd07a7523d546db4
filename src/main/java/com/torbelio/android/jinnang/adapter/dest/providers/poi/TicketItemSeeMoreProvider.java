/*
 * Draws the expand/collapse footer under a ticket list and edits the adapter's data in place when
 * the footer is tapped. The tickets hidden while collapsed sit in getTempTicket(), and
 * isShowMore() records whether they are currently inserted. Each tap flips the flag, inserts or
 * removes those tickets, and redraws the footer so its arrow and label match the new state.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.poi;

import com.rentalor.util.CollectionUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiDetailTicket;

public class TicketItemSeeMoreProvider extends BaseItemProvider<PoiDetailTicket.TicketList, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, PoiDetailTicket.TicketList item, int position) {
        // When collapsed the footer reads "查看更多N个" with a down arrow, where N is getMoreSize();
        // when expanded it reads "收起" with an up arrow.
        if (!item.isShowMore()) {
            helper.setBackgroundRes(R.id.ivArrow, R.drawable.ic_gray_arrow_down);
            helper.setText(R.id.tvSeeMore, String.format("查看更多%s个", item.getMoreSize()));
        } else {
            helper.setBackgroundRes(R.id.ivArrow, R.drawable.ic_gray_arrow_up);
            helper.setText(R.id.tvSeeMore, "收起");
        }
        helper.addOnClickListener(R.id.root);
    }

    @Override
    public void onClick(BaseViewHolder helper, PoiDetailTicket.TicketList data, int position) {
        super.onClick(helper, data, position);
        try {
            // Collapsing removes the extra tickets by object equality. The removed range is
            // reported as starting just after the third ticket, getTicket().get(2). So if that
            // ticket sits at index 5 and there are 4 extra tickets, positions 6 to 9 are reported
            // as removed.
            if (data.isShowMore()) {
                data.setShowMore(false);
                if (CollectionUtil.isNotEmpty(data.getTempTicket())) {
                    helper.getAdapter().getData().removeAll(data.getTempTicket());
                    helper.getAdapter().notifyItemRangeRemoved(helper.getAdapter().getData().indexOf(data.getTicket().get(2)) + 1, CollectionUtil.size(data.getTempTicket()));
                    helper.getAdapter().notifyItemChanged(helper.getAdapter().getData().indexOf(data));
                }
            } else {
                data.setShowMore(true);
                if (CollectionUtil.isNotEmpty(data.getTempTicket())) {
                    // Expanding inserts the extra tickets at the footer's own position, which
                    // pushes the footer below them; its new index is then looked up so the footer
                    // redraws.
                    helper.getAdapter().getData().addAll(position, data.getTempTicket());
                    helper.getAdapter().notifyItemRangeInserted(position, CollectionUtil.size(data.getTempTicket()));
                    helper.getAdapter().notifyItemChanged(helper.getAdapter().getData().indexOf(data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int viewType() {
        // Row type that the multi-type adapter uses to route footer items to this provider.
        return 22;
    }

    @Override
    public int layout() {
        return R.layout.item_poi_ticket_see_more;
    }
}
