/*
 * Builds list rows for deal items in two layouts: positions 0 to 3 use a row that holds a
 * horizontal RecyclerView, and every later position uses a single deal card. getItemViewType picks
 * the layout from the position, getViewHolder maps that type to a holder class, and getView
 * creates or attaches a holder and then hands it the position to bind. Each holder gives its
 * layout id, caches its child views in initConvertView, and fills them in its no-argument
 * invalidateConvertView using mPosition.
 */
package com.torbelio.android.lastminute.adapter.destination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;

public class DesCityAdapter extends ExAdapter<DealItem> {



    /**
     * On a fresh row, getViewHolder picks the holder, its layout is inflated without a parent, and
     * the holder is stored as the view's tag. On a recycled row, a new holder of the matching type
     * is built and attached to the existing view. The shape matches because a list adapter only
     * reuses views within the type reported by getItemViewType. If no holder is made, the view is
     * returned unbound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExViewHolder holder = null;
        if (convertView == null) {
            holder = getViewHolder(position);

            if (holder != null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(holder.getConvertViewRid(), null);
                holder.initConvertView(convertView);
                convertView.setTag(holder);
            }
        } else {

            int type = getItemViewType(position);

            if(type==0){
                holder=new HotSaleViewHolder();
            }else if(type==1){
                holder=new LastminuteViewHolder();
            }
            if (holder != null) {
                holder.initConvertView(convertView);
                convertView.setTag(holder);
            }
        }

        if (holder != null) {
            holder.invalidateConvertView(position);
        }

        return convertView;
    }

    /**
     * This must equal the number of distinct values from getItemViewType, 0 and 1, so the list
     * keeps a separate reuse pool for each layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 gives type 0 (a horizontal-list row) and position 4 gives type 1, the first
        // deal card.
        return position<4?0:1;
    }

    /**
     * Uses the same type-to-holder mapping as the recycled branch of getView, so both paths build
     * the same holder class for a position.
     */
    @Override
    protected ExViewHolder getViewHolder(int position) {
        ExViewHolderBase viewHolder =null;

        int type = getItemViewType(position);

        if(type==0){
            viewHolder=new HotSaleViewHolder();
        }else if(type==1){
            viewHolder=new LastminuteViewHolder();
        }

        return viewHolder;
    }

    /**
     * A row whose only cached child is a RecyclerView that scrolls sideways.
     */
    class HotSaleViewHolder extends ExViewHolderBase {
        private RecyclerView mRecyclerView;

        @Override
        public int getConvertViewRid() {
            return R.layout.aaa_item_test_recyclerview;
        }

        @Override
        public void initConvertView(View convertView) {
            mRecyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            // A RecyclerView lays out no children until it has a layout manager, so this must run
            // before any adapter is attached.
            LinearLayoutManager manager=new LinearLayoutManager(mRecyclerView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
        }

        @Override
        public void invalidateConvertView() {
          // Each bind makes a new DesCityRecyclerAdapter and gives it nothing from this adapter's
          // data or position.
          DesCityRecyclerAdapter adapter=new DesCityRecyclerAdapter();
          mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * A single deal card that shows the image, category, city, title, price, sale count and tag
     * for the DealItem at mPosition.
     */
    class LastminuteViewHolder extends ExViewHolderBase {
        SimpleDraweeView aivDealImg;

        QaTextView tvPtype, tvAddr, tvTitle, tvPrice, tvSaleNum, tvTag;

        View vSplit;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_local_lastminute;
        }

        @Override
        public void initConvertView(View convertView) {

            aivDealImg = (SimpleDraweeView) convertView.findViewById(R.id.aivDealImg);
            tvPtype = (QaTextView) convertView.findViewById(R.id.tvPtype);
            tvAddr = (QaTextView) convertView.findViewById(R.id.tvAddress);
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvSaleNum = (QaTextView) convertView.findViewById(R.id.tvSaleOut);
            tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            tvTag = (QaTextView) convertView.findViewById(R.id.tvTag);
            vSplit = convertView.findViewById(R.id.vSplit);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported position is the same index that invalidateConvertView
                    // passes to getItem, so the two must change together.
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // An item that is null or not a DealItem skips all binding, so the card keeps whatever
            // an earlier bind put in it.
            Object obj = getItem(mPosition);
            if (obj != null && obj instanceof DealItem) {
                DealItem item = (DealItem) obj;
                FrescoUtil.displayDraweeViewFromNet(aivDealImg, item.getPic());
                tvPtype.setText(item.getCate_short_name());
                tvAddr.setText(item.getCity_name());

                // A blank category uses goneView, while a blank city below uses hideView. Each
                // branch also sets visibility back, so a recycled card does not keep an earlier
                // state.
                if (TextUtil.isEmptyTrim(item.getCate_short_name())) {
                    ViewUtil.goneView(tvPtype);
                } else {
                    ViewUtil.showView(tvPtype);
                }

                if (TextUtil.isEmptyTrim(item.getCity_name())) {
                    ViewUtil.hideView(tvAddr);
                } else {
                    ViewUtil.showView(tvAddr);
                }

                tvTitle.setText(item.getTitle());
                tvPrice.setText(PriceReplaceHtml.getPriceSpaned(item.getPrice()));
                // A non-zero count is shown as the number followed by a fixed suffix in
                // ql_gray_trans_40; for example, 12 gives a text that starts with "12". A zero
                // count shows a fixed label in ql_deal_price_red. Both branches set the color, so
                // a reused card never keeps the other branch's color.
                if (item.getSale_count() != 0) {
                    tvSaleNum.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_gray_trans_40));
                    tvSaleNum.setText(item.getSale_count() + "件已售");
                } else {
                    tvSaleNum.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_deal_price_red));
                    tvSaleNum.setText("新品上架");
                }

                // Text is written only when the tag is non-blank; otherwise the view is hidden and
                // its old text stays.
                if (TextUtil.isEmptyTrim(item.getTag_txt())) {
                    ViewUtil.hideView(tvTag);
                } else {
                    tvTag.setText(item.getTag_txt());
                    ViewUtil.showView(tvTag);
                }

            }
        }
    }
}
