package com.torbelio.android.jinnang.activity.deal.filter;

import android.graphics.Color;
import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.ui.extension.adapter.MultiTypeDelegate;
import com.torbelio.android.hotel.bean.list.HotelFilterTag;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.ProductList;

/**
 * The tag grid of the deal filter pop-up: option rows (type 0) that show their selection, and
 * section headers (type 1) whose toggle, when the section has more options than it shows,
 * expands or collapses the rest.
 */
public class DealSortTagRvAdapter extends BaseRvAdapter<ProductList.FiltersBean.SubFilterBean, BaseViewHolder> {

    /** A row of the tag grid: 0 an option, any other value a section header. */
    public interface IDealTag {
        int getItemIType();
    }

    public DealSortTagRvAdapter() {
        MultiTypeDelegate<ProductList.FiltersBean.SubFilterBean> delegate = new MultiTypeDelegate<ProductList.FiltersBean.SubFilterBean>() {
            @Override
            protected int getItemType(ProductList.FiltersBean.SubFilterBean item) {
                return item.getItemIType() == 0 ? 0 : 1;
            }
        };
        delegate.registerItemType(0, R.layout.item_deal_tag_filter);
        delegate.registerItemType(1, R.layout.item_deal_tag_filter_header);
        setMultiTypeDelegate(delegate);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(inflateItemView(getMultiTypeDelegate().getLayoutId(viewType), parent));
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductList.FiltersBean.SubFilterBean item) {
        helper.setText(R.id.tvName, item.getName());
        if (item.getItemIType() == 0) {
            helper.getView(R.id.tvName).setSelected(item.isSelected());
            helper.setTextColor(R.id.tvName, item.isSelected() ? Color.parseColor("#00CAAB") : Color.parseColor("#FF323232"));
        } else {
            helper.setGone(R.id.tvExpand, item.isExpand() != HotelFilterTag.State.HIDE);
            helper.setText(R.id.tvExpand, item.isExpand() == HotelFilterTag.State.EXPAND ? R.string.deal_filter_collapse : R.string.deal_filter_expand);
            helper.addOnClickListener(R.id.tvExpand);
        }
    }
}
