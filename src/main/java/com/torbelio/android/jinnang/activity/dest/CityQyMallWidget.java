/*
 * Builds the mall section of a destination page: a row of tabs, an underline indicator and a pager
 * with one page per product group, each page holding a horizontal list of product cards and a
 * see-more row. invalidate drives it: the tab views are rebuilt from the groups first, then the
 * pager adapter receives the same list, so tab i and page i refer to the same group. Page changes
 * reported through the indicator move the tab highlight, and tab clicks move the pager. Page
 * holders are kept in the adapter so onDestroy can detach their lists; product and see-more taps
 * log an analytics event chosen by the host activity, then open a detail or list screen.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.ExViewPager;
import com.rentalor.view.pageindicator.UnderlinePageIndicator;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.bean.bbs.ask.ModelProduct;
import com.torbelio.android.jinnang.bean.bbs.ask.ModelProductList;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class CityQyMallWidget extends ExLayoutWidget {

    private CityQyMallPagerAdapter mAdapter;
    private TextView               mTvCityQyMallTitle;
    private LinearLayout           mLlTitleDiv, mLlCityQyMall;
    private ExViewPager            mViewPager;
    private UnderlinePageIndicator mIndicator;

    public CityQyMallWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_dest_city_detail_model, null);
        initContentView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // mAdapter is only set once initContentView has run, hence the null check.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    protected void initContentView(View view) {
        // The adapter must exist before setAdapter below; it starts empty and only gets groups in
        // invalidate.
        mAdapter = new CityQyMallPagerAdapter();
        mLlCityQyMall = (LinearLayout) view.findViewById(R.id.llCityQyMall);
        mTvCityQyMallTitle = (TextView) view.findViewById(R.id.tvQyMallTitle);
        mLlTitleDiv = (LinearLayout) view.findViewById(R.id.llTitleDiv);

        mViewPager = (ExViewPager) view.findViewById(R.id.vpContent);
        mViewPager.setWrapContentEnabled(true);
        mViewPager.setAdapter(mAdapter);

        mIndicator = (UnderlinePageIndicator) view.findViewById(R.id.indicatorUnderLine1);
        mIndicator.setSelectedColor(mIndicator.getResources().getColor(R.color.qa_text_green));
        // Starts the underline at page 0, matching the tab that invalidateSubTitle highlights
        // first.
        mIndicator.setViewPager(mViewPager, 0);
        // The listener is set on the indicator, not on the pager, and only onPageSelected does
        // work: it keeps the bold, selected tab in step with the visible page.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                changeSelectedTab(i);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * An empty list hides the whole section; otherwise the tabs are rebuilt before the adapter
     * gets the list, so every page has a tab at the same index.
     */
    public void invalidate(List<ModelProductList> list) {
        if (CollectionUtil.isNotEmpty(list)) {
            ViewUtil.showView(mLlCityQyMall);
            mTvCityQyMallTitle.setText("穷游商城");
            invalidateSubTitle(list);
            mAdapter.setData(list);
            // ViewPager requires this call after its adapter's page count changes.
            mAdapter.notifyDataSetChanged();

        } else {
            ViewUtil.goneView(mLlCityQyMall);
        }
    }

    //初始化标签
    private void initTag(int count) {
        // One params object is shared by every tab: MATCH_PARENT with weight 1, so the tabs split
        // the row evenly, e.g. three groups give three tabs a third wide each.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < count; i++) {
            TextView tvTag = new TextView(getActivity());
            tvTag.setTextSize(15);
            tvTag.setGravity(Gravity.CENTER);
            // A color state list, so the setSelected calls in changeSelectedTab also switch the
            // text color.
            tvTag.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_text_black_green54));
            tvTag.setLayoutParams(tvParams);
            mLlTitleDiv.addView(tvTag);
        }
    }

    private void invalidateSubTitle(List<ModelProductList> list) {

        if (CollectionUtil.isNotEmpty(list)) {
            // Old tabs are removed first so repeated invalidate calls do not stack extra tabs; the
            // row then has exactly list.size() children, which the loop below indexes.
            mLlTitleDiv.removeAllViews();
            initTag(list.size());
            // Highlights the first tab right after it is created, before any tab has text.
            changeSelectedTab(0);
        }
        // With a single group there is nothing to switch between, so the tab row and indicator are
        // hidden; the tab is still filled in below.
        if (list.size() == 1) {
            ViewUtil.goneView(mLlTitleDiv);
            ViewUtil.goneView(mIndicator);
        }
        // i walks tabs and groups together; tab i gets group i's name and a click that opens page
        // i.
        int i = 0;
        for (ModelProductList model : list) {
            TextView textView = (TextView) mLlTitleDiv.getChildAt(i);
            textView.setText(model.getModel_name());
            textView.setVisibility(View.VISIBLE);
            setOnClickListener(textView, i);
            i++;
        }
    }

    private void setOnClickListener(View mTag, final int position) {
        mTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager, with animation; the tab highlight is changed in
                // onPageSelected, not here.
                mViewPager.setCurrentItem(position, true);
            }
        });
    }

    /**
     * Clears bold and selected on every tab, then sets both on the tab at position, which must be
     * below the tab count since getChildAt returns null otherwise; e.g. position 2 with three tabs
     * leaves tabs 0 and 1 plain.
     */
    private void changeSelectedTab(int position) {
        for (int i = 0; i < mLlTitleDiv.getChildCount(); i++) {
            TextView textView = (TextView) mLlTitleDiv.getChildAt(i);
            textView.getPaint().setFakeBoldText(false);
            textView.setSelected(false);
        }
        TextView textView = (TextView) mLlTitleDiv.getChildAt(position);
        textView.getPaint().setFakeBoldText(true);
        textView.setSelected(true);
    }

    private void onProductUmengEvent() {
        // The event id depends on the host activity type; any other host logs nothing, while the
        // caller's navigation still happens.
        if (getActivity() instanceof CountryDetailActivity) {
            UmengAgent.onEvent(getActivity(), "Country_shop");
        } else if (getActivity() instanceof CityDetailActivity) {
            UmengAgent.onEvent(getActivity(), "city_maintab_shop");
        }
    }

    /**
     * Same host check as onProductUmengEvent, with the see-more event ids.
     */
    private void onMoreUmengEvent() {
        if (getActivity() instanceof CountryDetailActivity) {
            UmengAgent.onEvent(getActivity(), "Country_shop_more");
        } else if (getActivity() instanceof CityDetailActivity) {
            UmengAgent.onEvent(getActivity(), "city_maintab_shop_more");
        }
    }

    /**
     * Each page is one ModelProductList; getItem builds the page view and records its holder by
     * position so onDestroy can release it.
     */
    class CityQyMallPagerAdapter extends ExPagerAdapter<ModelProductList> {

        /**
         * Maps a page position to the newest holder created for it; read only by onDestroy.
         */
        private SparseArray<DataViewHolder> mHolderArray;

        public CityQyMallPagerAdapter() {
            super();
            mHolderArray = new SparseArray<>();
        }

        @Override
        protected View getItem(ViewGroup viewGroup, int position) {
            // A new holder and view are made on every call, so nothing is reused between calls for
            // the same position.
            DataViewHolder holder = new DataViewHolder();
            View convertView = ViewUtil.inflateLayout(holder.getConvertViewRid());
            holder.initConvertView(convertView);
            holder.invalidateConvertView(position);
            convertView.setTag(holder);

            // The new holder always differs from a stored one, so any existing entry is replaced
            // and the map keeps only the latest holder per position.
            DataViewHolder preHolder = mHolderArray.get(position);
            if (preHolder == null) {
                mHolderArray.put(position, holder);
            } else if (preHolder != holder) {
                mHolderArray.remove(position);
                mHolderArray.put(position, holder);
            }
            return convertView;
        }

        public void onDestroy() {
            // Releases every stored holder, skipping null values; release does nothing on a second
            // call.
            for (int i = 0; i < mHolderArray.size(); i++) {
                DataViewHolder dataHolder = mHolderArray.valueAt(i);
                if (dataHolder != null) {
                    dataHolder.release();
                }
            }
        }

        /**
         * One pager page: a horizontal product list plus a see-more row, bound by ButterKnife in
         * initConvertView.
         */
        class DataViewHolder extends ExViewHolderBase {

            @BindView(R.id.rvSubItem)
            RecyclerView      rvSubItem;
            @BindView(R.id.tvMore)
            QaTextView        tvMore;
            @BindView(R.id.rlMoreDiv)
            RelativeLayout    rlMoreDiv;
            @BindView(R.id.rlContentDiv)
            RelativeLayout    rlContentDiv;
            /**
             * Created per page in initConvertView and nulled by release.
             */
            RvSubItemAdapter  mSubAdapter;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_mall_city;
            }

            @Override
            public void initConvertView(View convertView) {
                // ButterKnife fills the four annotated fields, which the lines below use.
                ButterKnife.bind(this, convertView);
                mSubAdapter = new RvSubItemAdapter();
                mSubAdapter.setOnItemClickListener(new OnItemClickListener<ModelProduct>() {
                    @Override
                    public void onItemClick(int position, View itemView, ModelProduct data) {
                        onProductUmengEvent();
                        // The analytics event is logged first, then the product id is passed as a
                        // string to the deal detail screen.
                        OrderDealDetailActivity.startActivity(getActivity(), String.valueOf(data.getId()));
                    }
                });

                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvSubItem.setLayoutManager(llm);
                rvSubItem.setAdapter(mSubAdapter);
                // Adds DP_9_PX spacing through SpaceItemDecoration; initConvertView runs once per
                // holder, so decorations do not pile up.
                rvSubItem.addItemDecoration(new SpaceItemDecoration(QaDimenConstant.DP_9_PX, 0, QaDimenConstant
                        .DP_9_PX));

                // Changes the existing layout params object in place to give the content an 11dp
                // top margin, without calling setLayoutParams; the next layout picks it up.
                RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) rlContentDiv.getLayoutParams();
                paramsContent.setMargins(0, DensityUtil.dip2px(11), 0, 0);
            }

            @Override
            public void invalidateConvertView() {
                // mPosition must already point at this page; data is final because the see-more
                // listener below keeps it.
                final ModelProductList data = CityQyMallPagerAdapter.this.getItem(mPosition);

                tvMore.setText(R.string.see_more);

                // The card list shows the products of this page's group.
                mSubAdapter.setData(data.getList());
                mSubAdapter.notifyDataSetChanged();

                // A new listener replaces any earlier one, so the row opens the web url of the
                // group bound last.
                rlMoreDiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreUmengEvent();
                        DealListActivity.startActivityByWebUrl(getActivity(), data.getWeb_url());
                    }
                });
            }

            public void release() {
                // Guarded by rvSubItem, so a second release finds null and does nothing.
                if (rvSubItem != null) {
                    ViewParent parent = rvSubItem.getParent();
                    // Detaches the list from its parent and drops its adapter so the page view no
                    // longer holds the product list.
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(rvSubItem);
                    }
                    rvSubItem.setAdapter(null);
                    rvSubItem = null;
                    mSubAdapter = null;
                }
            }
        }

        /**
         * Adapter for one page's product cards; items come from setData in invalidateConvertView.
         */
        class RvSubItemAdapter extends ExRvAdapter<RvSubItemAdapter.ViewHolder, ModelProduct> {

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(inflateLayout(parent, R.layout.item_dest_model_product_subitem));
            }

            class ViewHolder extends ExRvViewHolder<ModelProduct> {
                @BindView(R.id.fivPic)
                FrescoImageView fivPic;
                @BindView(R.id.tvName)
                QaTextView      tvName;
                @BindView(R.id.tvTag)
                QaTextView      tvTag;
                @BindView(R.id.tvInfo)
                QaTextView      tvInfo;
                /**
                 * Picture size in pixels for about 158 by 110 dp, computed once per card holder;
                 * at 3 px per dp that is about 475 by 331.
                 */
                int             mFivWidth;
                int             mFivHeight;

                public ViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                    bindOnClickListener(this);
                    mFivWidth = DensityUtil.dip2px(158.4f);
                    mFivHeight = DensityUtil.dip2px(110.4f);
                }

                @Override
                public void invalidateItemView(int pos, ModelProduct data) {
                    fivPic.resize(data.getPhoto(), mFivWidth, mFivHeight);

                    // Only the first tag is shown; with no tags the tag view is hidden through
                    // ViewUtil.hideView.
                    if (CollectionUtil.isEmpty(data.getTags())) {
                        ViewUtil.hideView(tvTag);
                    } else {
                        tvTag.setText(data.getTags().get(0));
                        ViewUtil.showView(tvTag);
                    }

                    tvName.setText(data.getTitle());

                    // The price is wrapped in em tags for the styling helper, and the 元起 suffix is
                    // added only for a non-empty price; e.g. 299 gives <em>299</em>元起, an empty
                    // price gives <em></em>.
                    String hotPrice = "<em>" + data.getPrice() + "</em>" + (TextUtil.isEmpty(data.getPrice()) ? "" : "元起");
                    // The helper receives the marked string together with the price color resource
                    // and size 16.
                    tvInfo.setText(QaTextUtil.getPriceSpanedWithAbsColorSize(hotPrice, R.color.qa_text_deal_price, 16));
                }
            }
        }
    }
}
