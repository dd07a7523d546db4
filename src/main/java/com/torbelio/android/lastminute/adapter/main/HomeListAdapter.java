/*
 * Feeds a home-screen list that stacks, from top to bottom, an optional topic header with one row
 * per special topic, rows of three hot destinations, a header above the product cards, the product
 * cards and a single see-all footer. The backing data is one flat Object list that holds the topic
 * beans and products themselves and plain placeholder objects for every other row. The row kind is
 * worked out only from position markers, which the add and set methods record as they append.
 * Callers must build the list in order: addSpeicial, setHotDestinations, addProduct, then
 * addBottom, because each step reads the markers left by the one before. Each row kind has its own
 * holder that binds from the adapter's shared lists, and it either reports taps through the
 * adapter's item click callback or opens a screen itself.
 */
package com.torbelio.android.lastminute.adapter.main;

import android.net.Uri;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.RaUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.main.MainEventsDispatchUtil;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.main.HomeDestination;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.bean.main.QyerProduct;
import com.torbelio.android.lastminute.database.DestinationDatabaseUtil;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.PriceReplaceHtml;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends ExAdapter<Object> implements QaDimenConstant {

    private Activity mActivity;

    /**
     * View type ids; ListView needs each one to lie in 0 to getViewTypeCount() - 1, so the five
     * values 0 to 4 match the count of 5.
     */
    private final int TYPE_TITLE = 0;

    private final int TYPE_SpecialTopicT = 1;

    private final int TYPE_PRODUCT = 2;

    private final int TYPE_SEE_ALL_PRODUCTS = 3;//查看所有特价

    private final int TYPE_HOT_DESTINATION = 4;//热门目的地

    /**
     * Topic beans, shown one per row after the topic header; addSpeicial replaces this with the
     * caller's list.
     */
    private List<HomeViewPagerBean> mHomeSpecialTopic = new ArrayList<HomeViewPagerBean>();

    /**
     * Products in arrival order; entry i is drawn at adapter position mProductTitlePosition + 1 +
     * i.
     */
    private List<QyerProduct> mHomeProduct = new ArrayList<QyerProduct>();

    /**
     * Header text for the topic section; a blank value falls back to the hot_topic string in
     * TitleViewHolder.
     */
    private String promotTitle = "";

    /**
     * Adapter positions of the section boundaries; -1 means the section has no such row, since no
     * non-negative position equals it.
     */
    private int mSpecialTopicTitlePosition = -1;//多列广告标题位置

    private int mProductTitlePosition = -1;//特价标题位置

    private int mProductSeeAllPosition = -1;//查看所有特价位置

    /**
     * First hot destination row; each row from here up to mProductTitlePosition - 1 shows three
     * destinations.
     */
    private int mHotDestinationStartPosition = -1;//热门目的地起始位置

    private List<HomeDestination> mHomeDests;//热门目的地

    /**
     * Mirrors mHomeProduct.size() after each addProduct call.
     */
    public int productCount = 0;

    public int getProductCount() {
        return productCount;
    }

    public HomeListAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    //----------------------------------------数据拿取-------------------------------------
    public List<QyerProduct> getmHomeProduct() {
        // Returns the backing list itself; edits to it change mHomeProduct but change neither the
        // rows in getData() nor productCount.
        return mHomeProduct;
    }

    public HomeViewPagerBean getSpecialTopic(int position) {
        HomeViewPagerBean bean = null;
        try {
            // Indexes the topic list, not adapter positions; an out-of-range index is caught and
            // null is returned.
            bean = mHomeSpecialTopic.get(position);
        } catch (Exception e) {
        }
        return bean;
    }

    public List<HomeViewPagerBean> getmHomeSpecialTopic() {
        return mHomeSpecialTopic;
    }

    public QyerProduct getProduct(int position) {
        QyerProduct product = null;
        try {
            // Index i is into the product list, the same value the product card's click reports; a
            // bad index yields null.
            product = mHomeProduct.get(position);
        } catch (Exception e) {
        }
        return product;
    }

    /**
     * Must run after addSpeicial, because it reads the mHotDestinationStartPosition set there.
     */
    public void setHotDestinations(List<HomeDestination> hotDest) {
        // Stored by reference; HotDestinationViewHolder reads the destinations from this list at
        // bind time.
        this.mHomeDests = hotDest;

        List<Object> ArrayList = new ArrayList<Object>();

        // Rounds up to whole rows of three: 7 destinations give (7 + 2) / 3 = 3 rows, and the last
        // row holds one.
        int rows = (CollectionUtil.size(hotDest) + 2) / 3;//一行3个item
        if (rows > 0) {
            // A start of 0 means addSpeicial found no topics and appended nothing, so this branch
            // adds the header at 0 and one slot that ends up as the product header after the
            // destination rows.
            if (mHotDestinationStartPosition == 0) {//没有专题时，位置0作为标题
                // Position 0 becomes the topic-style header, and the destination rows move down to
                // start at 1.
                mSpecialTopicTitlePosition = mHotDestinationStartPosition = 0;
                mHotDestinationStartPosition = 1;
                ArrayList.add(new Object());//标题
                ArrayList.add(new Object());//特价标题
            }
            for (int i = 0; i < rows; i++) {
                ArrayList.add(new Object());
            }
        }
        // With 3 topics, destination rows start at 4, so 3 rows take positions 4 to 6 and the
        // product header is 7, which lines up with the 5 items from addSpeicial plus the 3 added
        // here. With no topics: header 0, rows 1 to 3, product header 4, which matches the 2 + 3
        // items added.
        mProductTitlePosition = mHotDestinationStartPosition + rows;
        addAll(ArrayList);
    }

    public List<HomeDestination> getHotDestinations() {
        return mHomeDests;
    }

    public void addBottom() {
        List<Object> ArrayList = new ArrayList<Object>();
        ArrayList.add(new Object());
        // Call after the last addProduct, because the footer position comes from the current
        // product count: a header at 7 with 10 products at 8 to 17 puts the footer at 18.
        mProductSeeAllPosition = mProductTitlePosition + mHomeProduct.size() + 1;
        addAll(ArrayList);
    }

    /**
     * Appends the products both to mHomeProduct and to the row data through getData(); they must
     * follow the product header slot, so this runs after setHotDestinations.
     */
    public void addProduct(List<QyerProduct> products) {
        mHomeProduct.addAll(products);
        productCount = mHomeProduct.size();
        getData().addAll(products);
    }

    /**
     * Must be the first call that fills rows: it places the topic header at 0 and sets the
     * destination and product markers that later calls extend.
     */
    public void addSpeicial(List<HomeViewPagerBean> HomeSpecialTopics) {
        // A null argument keeps whatever topic list was set before, and the markers are recomputed
        // from it.
        if (null != HomeSpecialTopics) {
            mHomeSpecialTopic = HomeSpecialTopics;
        }
        List<Object> objects = new ArrayList<Object>();
        if (CollectionUtil.size(mHomeSpecialTopic) > 0) {
            mSpecialTopicTitlePosition = 0;
        } else {
            mSpecialTopicTitlePosition = -1;
        }
        // With 3 topics: header 0, topics 1 to 3, destinations start at 4; with none: -1 + 0 + 1 =
        // 0.
        mHotDestinationStartPosition = mSpecialTopicTitlePosition + CollectionUtil.size(mHomeSpecialTopic) + 1;
        // The product header sits for now where destinations would start, so it stays correct if
        // setHotDestinations adds no rows.
        mProductTitlePosition = mHotDestinationStartPosition;

        if (!CollectionUtil.isEmpty(mHomeSpecialTopic)) {
            objects.add(new Object());
            objects.addAll(mHomeSpecialTopic);
            // Extra slot at position header + size + 1; it becomes the first destination row or,
            // when there are no destinations, the product header.
            objects.add(new Object());
        }
        addAll(objects);
    }

    public String getPromotTitle() {
        return promotTitle;
    }

    /**
     * Read only when the topic header is bound, so a new value shows from that header's next bind.
     */
    public void setPromotTitle(String prompTitle) {
        this.promotTitle = prompTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExViewHolder returnHolder = null;
        if (convertView == null) {
            returnHolder = getViewHolder(position);
            if (returnHolder != null) {
                // Inflated without a parent, so layout_ attributes on the layout's root are not
                // applied; each holder sizes its own images in initConvertView.
                convertView = LayoutInflater.from(parent.getContext()).inflate(returnHolder.getConvertViewRid(), null);
                returnHolder.initConvertView(convertView);
                convertView.setTag(returnHolder);
            }
        } else {
            // ListView only hands back a recycled view of the same view type, so the tag cast here
            // matches the holder that getViewHolder created for that type.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_TITLE: {//0
                    returnHolder = (TitleViewHolder) convertView.getTag();
                }
                break;
                case TYPE_SpecialTopicT : {
                    returnHolder = (HomeSpecialTopicViewHolder) convertView.getTag();
                }
                break;
                case TYPE_PRODUCT: {
                    returnHolder = (HomeProductViewHolder) convertView.getTag();
                }
                break;
                case TYPE_SEE_ALL_PRODUCTS: {
                    returnHolder = (SeeAllViewHolder) convertView.getTag();
                }
                break;
                case TYPE_HOT_DESTINATION: {
                    returnHolder = (HotDestinationViewHolder) convertView.getTag();
                }
                break;
            }
        }

        if (returnHolder != null) {
            // Rebinds on every call, since a recycled view still shows its previous row.
            returnHolder.invalidateConvertView(position);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Order of checks matters: headers come first, then the footer, because the footer
        // position is also greater than the product header and would otherwise count as a product.
        // Example with 3 topics, 3 destination rows and 10 products: 0 and 7 are headers, 1 to 3
        // topics, 4 to 6 destinations, 8 to 17 products, 18 the footer.
        int type = TYPE_TITLE;
        if (position == mSpecialTopicTitlePosition || position == mProductTitlePosition) {//广告标题and特价标题
            type = TYPE_TITLE;
        } else if (position == mProductSeeAllPosition) {//查看所有特价
            type = TYPE_SEE_ALL_PRODUCTS;
        } else if (position > mSpecialTopicTitlePosition && position < mHotDestinationStartPosition) {//多列广告区域
            type = TYPE_SpecialTopicT;
        } else if (position >= mHotDestinationStartPosition && position < mProductTitlePosition) {//热门目的地
            type = TYPE_HOT_DESTINATION;
        } else if (position > mProductTitlePosition) {//特价
            type = TYPE_PRODUCT;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover all five TYPE_ values, since ListView keeps a separate recycle pool per type.
        return 5;
    }

    @Override
    protected ExViewHolder getViewHolder(final int position) {
        ExViewHolderBase returnHolder = null;
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_TITLE: // 标题
            {
                returnHolder = new TitleViewHolder();
            }
            break;
            case TYPE_SpecialTopicT: // 广告模块
            {
                returnHolder = new HomeSpecialTopicViewHolder();
            }
            break;
            case TYPE_PRODUCT: //最后一分钟
            {
                returnHolder = new HomeProductViewHolder();
            }
            break;
            case TYPE_SEE_ALL_PRODUCTS: // 查看所有最后一分钟
            {
                returnHolder = new SeeAllViewHolder();
            }
            break;
            case TYPE_HOT_DESTINATION: // 热门目的地
            {
                returnHolder = new HotDestinationViewHolder();
            }
            break;
        }
        return returnHolder;
    }

    /**
     * Binds one row of up to three destinations, taken from mHomeDests left to right.
     */
    class HotDestinationViewHolder extends ExViewHolderBase {

        RelativeLayout rlLeft;
        RelativeLayout rlCenter;
        RelativeLayout rlRight;
        SimpleDraweeView sdvLeft;
        SimpleDraweeView sdvCenter;
        SimpleDraweeView sdvRight;
        QaBoldTextView tvLeftTilte;
        QaBoldTextView tvCenterTitle;
        QaBoldTextView tvRightTilte;
        QaTextView tvLeftDesc;
        QaTextView tvCenterDesc;
        QaTextView tvRightDesc;

        /**
         * Three square tiles share the screen after four 10dp gaps; on a 1080px screen at 3x
         * density that is (1080 - 4 * 30) / 3 = 320px.
         */
        int sdvWidth = (DeviceUtil.getScreenWidth() - 4 * DensityUtil.dip2px(10)) / 3;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_dest;
        }

        @Override
        public void initConvertView(View convertView) {
            rlLeft = (RelativeLayout) convertView.findViewById(R.id.rlLeftDes);
            rlCenter = (RelativeLayout) convertView.findViewById(R.id.rlCenterDes);
            rlRight = (RelativeLayout) convertView.findViewById(R.id.rlRightDes);
            tvLeftTilte = (QaBoldTextView) convertView.findViewById(R.id.tvLeftTitle);
            tvCenterTitle = (QaBoldTextView) convertView.findViewById(R.id.tvCenterTitle);
            tvRightTilte = (QaBoldTextView) convertView.findViewById(R.id.tvRightTitle);
            tvLeftDesc = (QaTextView) convertView.findViewById(R.id.tvLeftDescription);
            tvCenterDesc = (QaTextView) convertView.findViewById(R.id.tvCenterDescription);
            tvRightDesc = (QaTextView) convertView.findViewById(R.id.tvRightDescription);
            sdvLeft = (SimpleDraweeView) convertView.findViewById(R.id.sdvLeftImg);
            sdvCenter = (SimpleDraweeView) convertView.findViewById(R.id.sdvCenterImg);
            sdvRight = (SimpleDraweeView) convertView.findViewById(R.id.sdvRightImg);

            // Tiles are made square by setting their height to the same computed width.
            sdvLeft.getLayoutParams().height = sdvWidth;
            sdvCenter.getLayoutParams().height = sdvWidth;
            sdvRight.getLayoutParams().height = sdvWidth;
        }

        @Override
        public void invalidateConvertView() {
            // Index of this row's left destination: with rows starting at 4, the row at position 6
            // uses destinations 6, 7 and 8.
            int realPosition = (mPosition - mHotDestinationStartPosition) * 3;
            // The left slot needs no guard: there are ceil(n / 3) rows, so each row's left index 3
            // * row is below n.
            final HomeDestination leftDest = getHotDestinations().get(realPosition);
            tvLeftTilte.setText(leftDest.getTitle());
            tvLeftDesc.setText(leftDest.getSubtitle());
            FrescoUtil.resizeInAdapter(sdvLeft, leftDest.getImg(), sdvWidth, sdvWidth);
            rlLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dstItemClick(leftDest);
                }
            });
            try {
                // The center and right slots are shown first because a recycled row may have
                // hidden them; when the last row is short, get throws and the catch hides the slot
                // again, so with 7 destinations the last row shows only index 6.
                ViewUtil.showView(rlCenter);
                final HomeDestination centerDest = getHotDestinations().get(realPosition + 1);
                tvCenterTitle.setText(centerDest.getTitle());
                tvCenterDesc.setText(centerDest.getSubtitle());
                FrescoUtil.resizeInAdapter(sdvCenter, centerDest.getImg(), sdvWidth, sdvWidth);
                rlCenter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dstItemClick(centerDest);
                    }
                });
            } catch (Exception e) {
                ViewUtil.hideView(rlCenter);
                if (LogMgr.isDebug()) {
                    e.printStackTrace();
                }
            }
            try {
                ViewUtil.showView(rlRight);
                final HomeDestination rightDest = getHotDestinations().get(realPosition + 2);
                tvRightTilte.setText(rightDest.getTitle());
                tvRightDesc.setText(rightDest.getSubtitle());
                FrescoUtil.resizeInAdapter(sdvRight, rightDest.getImg(), sdvWidth, sdvWidth);
                rlRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dstItemClick(rightDest);
                    }
                });
            } catch (Exception e) {
                ViewUtil.hideView(rlRight);
                if (LogMgr.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Stores the destination's ra_n_model when present, logs a HomepageDes event with its
         * title, then opens the destination screen by country and city id.
         */
        private void dstItemClick(HomeDestination destitem) {
            if (TextUtil.isNotEmpty(destitem.getRa_n_model())) {
                RaUtils.getmRa().storeRaNmodel(destitem.getRa_n_model());
            }
            UmengAgent.onEvent(mActivity, "HomepageDes", destitem.getTitle());
            DestinationDatabaseUtil.getInstance().jumpMatchWhiteName(mActivity, destitem.getCountry_id(),
                    destitem.getCity_id(), "", "");
        }
    }

    private class SeeAllViewHolder extends ExViewHolderBase {

        private LinearLayout llSeeAll;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_dest_detail_hot_footer;
        }

        @Override
        public void initConvertView(View convertView) {
            llSeeAll = (LinearLayout) convertView.findViewById(R.id.llSeeAll);
            llSeeAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the footer's adapter position, unlike product cards, which report a
                    // product index; nothing varies per bind, so invalidateConvertView stays
                    // empty.
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {

        }
    }

    /**
     * Binds a product card from the row item at its position and sizes the banner to a fixed
     * aspect.
     */
    private class HomeProductViewHolder extends ExViewHolderBase {

        private SimpleDraweeView aivPtype;

        private SimpleDraweeView aivDealImg;

        private QaTextView tvPtype;

        private QaTextView tvTitle;

        private QaTextView tvPrice;

        private QaTextView tvSaleCnt;

        private QaTextView tvTag;

        private View cover;

        private RelativeLayout rlDiv;

        /**
         * The card image width leaves 20dp of the screen width unused.
         */
        private int aivWidth = DeviceUtil.getScreenWidth() - DensityUtil.dip2px(20);

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_list2;
        }

        @Override
        public void initConvertView(View convertView) {
            aivPtype = (SimpleDraweeView) convertView.findViewById(R.id.aivPType);
            aivDealImg = (SimpleDraweeView) convertView.findViewById(R.id.aivDealImg);
            ViewGroup.LayoutParams params = aivDealImg.getLayoutParams();
            params.width = aivWidth;
            // Height keeps a 340:140 ratio; multiplying before dividing limits integer truncation,
            // so a width of 1020 gives 1020 * 140 / 340 = 420.
            params.height = aivWidth * 140 / 340;
            aivDealImg.setLayoutParams(params);
            rlDiv = (RelativeLayout) convertView.findViewById(R.id.rlDiv);
            tvPtype = (QaTextView) convertView.findViewById(R.id.tvPtype);
            tvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            tvPrice = (QaTextView) convertView.findViewById(R.id.tvPrice);
            tvSaleCnt = (QaTextView) convertView.findViewById(R.id.tvSaleOut);
            tvTag = (QaTextView) convertView.findViewById(R.id.tvTag);

            cover = convertView.findViewById(R.id.llCover);
            cover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reports the product's index rather than its adapter position: with the
                    // header at 7, the card at 8 reports 0, which getProduct(0) resolves.
                    callbackOnItemViewClickListener(mPosition - mProductTitlePosition - 1, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // Reads the row object itself; any non-product object in that slot clears both images
            // instead.
            Object obj = getItem(mPosition);
            if (obj instanceof QyerProduct) {
                QyerProduct dealItem = (QyerProduct) obj;
                FrescoUtil.resizeInAdapter(aivDealImg, dealItem.getPic(), aivWidth, aivWidth * 140 / 340);
                tvTitle.setText(dealItem.getTitle());
                tvPrice.setText(PriceReplaceHtml.getPriceSpaned(dealItem.getPrice()));
                // A non-zero count shows the number sold in gray; zero shows a new-arrival label
                // in red.
                if (dealItem.getSale_count() != 0) {
                    tvSaleCnt.setTextColor(QyerApplication.getExResources().getColor(R.color.ql_gray_trans_40));
                    tvSaleCnt.setText(dealItem.getSale_count() + "件已售");
                } else {
                    tvSaleCnt.setTextColor(QyerApplication.getExResources().getColor(R.color.ql_deal_price_red));
                    tvSaleCnt.setText("新品上架");
                }
                // Each visibility is set both ways because a recycled card keeps the state of the
                // product drawn before it.
                if (TextUtil.isNotEmpty(dealItem.getCate_short_name())) {// 类别标签
                    ViewUtil.showView(rlDiv);
                    tvPtype.setText(dealItem.getCate_short_name());
                    if (TextUtil.isNotEmpty(dealItem.getPtype_icon())) {
                        ViewUtil.showView(aivPtype);
                        FrescoUtil.resizeInAdapter(aivPtype, dealItem.getPtype_icon(), DensityUtil.dip2px(12),
                                DensityUtil.dip2px(12));
                    } else {
                        // Clears the old icon before hiding it so a recycled card does not keep
                        // showing it.
                        aivPtype.setImageURI((Uri) null);
                        ViewUtil.goneView(aivPtype);
                    }
                } else {
                    ViewUtil.hideView(rlDiv);
                }
                // 促销标签
                if (TextUtil.isEmptyTrim(dealItem.getTag_txt())) {
                    ViewUtil.hideView(tvTag);
                } else {
                    tvTag.setText(dealItem.getTag_txt());
                    ViewUtil.showView(tvTag);
                }
            } else {
                aivDealImg.setImageURI((Uri) null);
                aivPtype.setImageURI((Uri) null);
            }
        }
    }

    /**
     * Binds one topic row: a full-width banner image and, when the topic has elite deals, a
     * horizontal strip of those deals.
     */
    private class HomeSpecialTopicViewHolder extends ExViewHolderBase {

        private SimpleDraweeView mIvPic;

        private RecyclerView recyclerView;

        private ImageView ivTriangle;

        private int width = DeviceUtil.getScreenWidth();

        /**
         * Banner height scales with screen width; a 1080px width gives (int) (1080 * 0.36666667f)
         * = 396.
         */
        private int height = (int) (width * 0.36666667f);

        /**
         * Index into mHomeSpecialTopic for the current bind; the banner listener, set once in
         * initConvertView, reads it, so taps follow the row the view shows now.
         */
        private int realPosition;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_hot_topic;
        }

        @Override
        public void initConvertView(View convertView) {
            mIvPic = (SimpleDraweeView) convertView.findViewById(R.id.sdvTopicImg);
            recyclerView = (RecyclerView) convertView.findViewById(R.id.rvTopicDeal);
            ivTriangle = (ImageView) convertView.findViewById(R.id.ivTriangle);
            mIvPic.getLayoutParams().height = height;
            mIvPic.getLayoutParams().width = width;
            mIvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(realPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // Topic rows start at position 1, after the header at 0, so position 1 maps to topic
            // 0.
            realPosition = mPosition - 1;
            final HomeViewPagerBean homeSpecialTopic = mHomeSpecialTopic.get(realPosition);
            if (realPosition <= mHomeSpecialTopic.size() - 1) {
                FrescoUtil.resizeInAdapter(mIvPic, homeSpecialTopic.getImgUrl(), width, height);
            }
            if (CollectionUtil.size(homeSpecialTopic.getElite()) > 0) {
                ViewUtil.showView(ivTriangle);
                ViewUtil.showView(recyclerView);
                // A new layout manager and adapter are created on every bind, so a recycled row
                // never keeps the previous topic's deals or click handler.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager
                        .HORIZONTAL, false));
                final HorizontalDealRecyclerAdapter adapter = new HorizontalDealRecyclerAdapter();
                adapter.setOnItemClickListner(new OnItemViewClickListener() {
                    @Override
                    public void onItemViewClick(int position, View clickView) {
                        // View type 0 is a deal cell whose position indexes getElite(); any other
                        // type opens the topic itself as a banner click.
                        if (adapter.getItemViewType(position) == 0) {
                            DealItem deal = homeSpecialTopic.getElite().get(position);
                            if (null != deal) {
                                if (!TextUtil.isEmptyTrim(deal.getRa_n_model())) {
                                    RaUtils.getmRa().storeRaNmodel(deal.getRa_n_model());
                                }
                                UmengAgent.onEvent(mActivity, "HomepageZTCell");
                                DealDetailActivity.start(mActivity, deal.getId(), deal.getUrl());
                            }
                        } else {
                            UmengAgent.onEvent(mActivity, "HomepageZTCellMore");
                            MainEventsDispatchUtil.onBannerClick(mActivity, homeSpecialTopic);
                        }
                    }
                });
                // Data is set after the adapter is attached, and notifyDataSetChanged makes the
                // strip draw it.
                recyclerView.setAdapter(adapter);
                adapter.setData(homeSpecialTopic.getElite());
                adapter.notifyDataSetChanged();
            } else {
                // With no deals, both the triangle and the strip are hidden so a recycled row does
                // not show the last topic's deals.
                ViewUtil.hideView(ivTriangle);
                ViewUtil.goneView(recyclerView);
            }
        }
    }

    /**
     * Draws both section headers; the text it shows depends only on which marker equals its
     * position.
     */
    private class TitleViewHolder extends ExViewHolderBase {

        private TextView tvTitle;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_tab_title;
        }

        @Override
        public void initConvertView(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        }

        @Override
        public void invalidateConvertView() {
            // The product header is tested first, so it wins if both markers ever hold the same
            // position.
            if (mPosition == mProductTitlePosition) {
                tvTitle.setText(R.string.you_like);
            } else if (mPosition == mSpecialTopicTitlePosition) {
                // A blank promotTitle falls back to the hot_topic string resource.
                String title = TextUtil.isEmptyTrim(promotTitle) ? QyerApplication.getExResources().getString(R.string
                        .hot_topic) : promotTitle;
                tvTitle.setText(title);
            }
        }
    }
}
