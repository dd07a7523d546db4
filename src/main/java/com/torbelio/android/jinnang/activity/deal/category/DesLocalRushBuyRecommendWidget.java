/*
 * Shows a block of recommended deals: a horizontal strip of tabs, with a list below it that lays
 * out two products per row. invalidate loads the tabs and shows the first tab's products. Tapping
 * a tab swaps the list to that tab's products and moves the highlight to it. Tapping either half
 * of a row opens that product's detail page, and the more-products label opens a deal list for a
 * fixed category. onCreateView creates both adapters, so it must run before invalidate.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.bean.deal.category.DealRushBuyRecommend;
import com.torbelio.android.jinnang.bean.deal.category.DealRushBuyRecommend.DealRecommend;
import com.torbelio.android.jinnang.utils.PriceReplaceHtml;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

public class DesLocalRushBuyRecommendWidget extends ExLayoutWidget {

    @BindView(R.id.rvTabs)
    RecyclerView mRvTabs;
    @BindView(R.id.lvProduct)
    ListView mLvProduct;
    @BindView(R.id.tvMoreProduct)
    TextView mTvMoreProduct;

    private FilterTabAdapter      mFilterAdapter;    // 标签adapter
    private RecommendProductAdapter mProductAdapter; // 产品adapter

    public DesLocalRushBuyRecommendWidget(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected View onCreateView(Activity mActivity, Object... params) {
        View inflate = ViewUtil.inflateLayout(R.layout.view_local_rush_buy_recommend);
        // The views must be bound first, because the setup below uses the bound fields.
        ButterKnife.bind(this, inflate);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTabs.setLayoutManager(layoutManager);
        mFilterAdapter = new FilterTabAdapter();
        mFilterAdapter.setOnItemClickListener(new OnItemClickListener<DealRushBuyRecommend>() {
            @Override
            public void onItemClick(int position, View view, DealRushBuyRecommend data) {
                mProductAdapter.setData(data.getList());
                mProductAdapter.notifyDataSetChanged();
                // The selection is matched by tag name, so tabs that share a name are highlighted
                // together.
                mFilterAdapter.updateSelected(data.getTag_name());
            }
        });
        mRvTabs.setAdapter(mFilterAdapter);

        mProductAdapter = new RecommendProductAdapter();
        mLvProduct.setAdapter(mProductAdapter);

        mTvMoreProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is a constant and does not depend on the selected tab.
                DealListActivity.startActivityByCategoryId(getActivity(), "180");
            }
        });
        return inflate;
    }

    /**
     * An empty list hides the whole widget. Otherwise the tabs are reloaded,
     * FilterTabAdapter.setData marks the first tab selected, and that tab's products are shown, so
     * the list matches the highlight.
     */
    public void invalidate(List<DealRushBuyRecommend> rushBuyRecommendList) {
        if (CollectionUtil.isEmpty(rushBuyRecommendList)) {
            ViewUtil.goneView(getContentView());
        } else {
            mFilterAdapter.setData(rushBuyRecommendList);
            mFilterAdapter.notifyDataSetChanged();

            mProductAdapter.setData(rushBuyRecommendList.get(0).getList());
            mProductAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lists products in pairs: list row r holds products 2r and 2r+1.
     */
    class RecommendProductAdapter extends ExAdapter<DealRecommend> {

        /**
         * Height of one row, measured from the first row that is bound and then shared by all
         * holders. A value of 0 means it has not been measured yet.
         */
        private int mItemHeight;

        @Override
        public int getCount() {
            // The count rounds up so an odd number of products still gets a last row. For example,
            // 5 products give (5+1)/2 = 3 rows, and the last row holds only product 4.
            return (super.getCount() + 1) / 2;
        }

        @Override
        public DealRecommend getItem(int position) {
            // The index is a product index into the underlying list, not a row index.
            return (DealRecommend) super.getItem(position);
        }

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new GoodsViewHolder();
        }

        public class GoodsViewHolder extends ExViewHolderBase {

            @BindView(R.id.aiv_left_photo)
            FrescoImageView aivLeftPhoto;
            @BindView(R.id.tv_left_dealtitle)
            TextView        tvLeftDealtitle;
            @BindView(R.id.tv_left_price)
            TextView        tvLeftPrice;
            @BindView(R.id.ll_left)
            LinearLayout    llLeft;
            @BindView(R.id.aiv_right_photo)
            FrescoImageView aivRightPhoto;
            @BindView(R.id.tv_right_dealtitle)
            TextView        tvRightDealtitle;
            @BindView(R.id.tv_right_price)
            TextView        tvRightPrice;
            @BindView(R.id.ll_right)
            LinearLayout    llRight;

            private View mItemview;

            @Override
            public void invalidateConvertView() {
                // 每行左右两个商品分别赋值
                DealRecommend leftGoods = getItem(mPosition * 2);
                if (leftGoods != null) {
                    // The image is requested at half the screen width less 15dp. On a 1080px
                    // screen where 15dp is 45px, that is 540 - 45 = 495px.
                    aivLeftPhoto.setImageURI(leftGoods.getPic(), DeviceUtil.getScreenWidth() / 2 - DensityUtil.dip2px(15));
                    tvLeftDealtitle.setText(leftGoods.getTitle());
                    tvLeftPrice.setText(PriceReplaceHtml.getPriceSpanedForHomeSpecial(leftGoods.getPrice()));
                    ViewUtil.showView(llLeft);
                } else {
                    ViewUtil.hideView(llLeft);
                }

                DealRecommend rightGoods = getItem(mPosition * 2 + 1);
                // If getItem yields no product for the odd index, the right half is hidden.
                if (rightGoods != null) {
                    aivRightPhoto.setImageURI(rightGoods.getPic(), DeviceUtil.getScreenWidth() / 2 - DensityUtil.dip2px(15));
                    tvRightDealtitle.setText(rightGoods.getTitle());
                    tvRightPrice.setText(PriceReplaceHtml.getPriceSpanedForHomeSpecial(rightGoods.getPrice()));
                    ViewUtil.showView(llRight);
                } else {
                    ViewUtil.hideView(llRight);
                }

                // Only the first bound row is measured, and later rows reuse the stored value.
                if (mItemHeight == 0) {
                    setItemHeight();
                }
            }

            /**
             * Measures the row with a spec of 0, which is UNSPECIFIED with size 0, and sets the
             * list height to exactly two rows, which is room for four products.
             */
            public void setItemHeight() {
                mItemview.measure(0, 0);
                mItemHeight = mItemview.getMeasuredHeight();
                mLvProduct.getLayoutParams().height = mItemHeight * 2;
            }

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_goods;
            }

            @Override
            public void initConvertView(View view) {
                ButterKnife.bind(this, view);
                // Kept for setItemHeight, which measures this row view.
                mItemview = view;
            }

            @OnClick({R.id.ll_left, R.id.ll_right})
            public void onClick(View v) {
                int position;
                if (v.getId() == R.id.ll_left) {
                    position = mPosition * 2;
                } else {
                    position = mPosition * 2 + 1;
                }
                // If getItem yields no product for that index, the tap does nothing.
                if (getItem(position) != null) {
                    OrderDealDetailActivity.startActivity(getActivity(),
                            getItem(position).getId());
                }
            }
        }
    }

    /**
     * Tab strip whose items carry their own selected flag. The selected tab gets a highlight color
     * and a bottom line.
     */
    private static class FilterTabAdapter extends ExRvAdapter<FilterTabAdapter.MyViewHolder, DealRushBuyRecommend> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(ViewUtil.inflateLayout(R.layout.item_local_rush_buy_recommend_filter));
        }

        @Override
        public void setData(List<DealRushBuyRecommend> list) {
            if (CollectionUtil.isNotEmpty(list)) {
                list.get(0).setSelected(true);
            }
            super.setData(list);
        }

        public void updateSelected(String tagName) {
            // An empty name leaves the current highlight unchanged.
            if (TextUtil.isEmpty(tagName)) return;
            // Every flag is cleared before the match is set, so only tabs with exactly this name
            // stay selected.
            for (int i = 0; i < getItemCount(); i++) {
                DealRushBuyRecommend item = getItem(i);
                item.setSelected(false);
                if (tagName.equals(item.getTag_name())) {
                    item.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }

        class MyViewHolder extends ExRvViewHolder<DealRushBuyRecommend> {

            QaTextView mTvTag;
            View       mViewBottomLine;

            public MyViewHolder(View view) {
                super(view);
                mTvTag = (QaTextView) ButterKnife.findById(view, R.id.tvTagName);
                mViewBottomLine = ButterKnife.findById(view, R.id.viewBottomLine);
                bindOnClickListener(this);
            }

            @Override
            public void invalidateItemView(int position, DealRushBuyRecommend localTagList) {
                mTvTag.setText(localTagList.getTag_name());
                // Both branches set the color and the line's visibility, so a recycled holder
                // never keeps the look of the tab it showed before.
                if (localTagList.isSelected()) {
                    ViewUtil.showView(mViewBottomLine);
                    mTvTag.setTextColor(QaApplication.getExResources().getColor(R.color.qa_text_green_11bf79));
                } else {
                    ViewUtil.hideView(mViewBottomLine);
                    mTvTag.setTextColor(QaApplication.getExResources().getColor(R.color.qa_text_title));
                }
            }

        }

    }
}
