/*
 * Fills product cards in one layout from IMainDealItemV2 items. It binds only those items that are
 * ProductList.Product and skips any other kind.
 */
package com.torbelio.android.jinnang.adapter.main.deal;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.ProductList;
import com.torbelio.android.jinnang.bean.main.IMainDealItemV2;

/**
 * The deal products of a mall tab or of the deal search, as two-column cards: picture, title,
 * place, price and what has been sold.
 */
public class GlobalDealProductRvAdapter extends BaseRvAdapter<IMainDealItemV2, BaseViewHolder> {

    public GlobalDealProductRvAdapter() {
        super(R.layout.item_global_deal_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMainDealItemV2 item) {
        // A non-product item returns before any view is touched, so the row keeps whatever it
        // showed last.
        if (!(item instanceof ProductList.Product)) {
            return;
        }
        ProductList.Product product = (ProductList.Product) item;
        ((SimpleDraweeView) helper.getView(R.id.ivPhoto)).setImageURI(product.getPhoto());
        helper.setText(R.id.tvTitle, product.getTitle());
        // poi here, and sold below, go through TextUtil.filterNull before being set. The price
        // between them is built by Product.getPriceSSB, using the row's Context.
        helper.setText(R.id.tvPoi, TextUtil.filterNull(product.getPoi()));
        ((TextView) helper.getView(R.id.tvPrice)).setText(ProductList.Product.getPriceSSB(product.getPrice(), helper.itemView.getContext()));
        helper.setText(R.id.tvSold, TextUtil.filterNull(product.getSold()));
    }
}
