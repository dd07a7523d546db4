/*
 * Drives a mixed home-page list of deal sections. getItemViewType turns each item's getItemIType
 * code into one of fourteen view-type ids, and getViewHolder builds the matching inner holder.
 * Each holder inflates its layout, binds its views once in initConvertView, then fills them from
 * getItem(mPosition) in invalidateConvertView. Taps either go to the base adapter's listener
 * through callbackOnItemViewClickListener, usually with a view whose tag holds the clicked entity,
 * or open an activity directly. The constructor registers with EventBus and starts a one-second
 * timer that pushes ticks into the sale-countdown holders, so the owner must later call
 * cancelCountDown and unregistEventBus. One countdown widget is shared by every rush-buy row.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.BoldTextView;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.deal.DealSearchDestActivity;
import com.torbelio.android.jinnang.activity.deal.RecommendDealListActivity;
import com.torbelio.android.jinnang.activity.deal.category.DealDiscountActivity;
import com.torbelio.android.jinnang.activity.deal.category.DesLocalActivity;
import com.torbelio.android.jinnang.activity.deal.category.DesLocalCountDownWidget;
import com.torbelio.android.jinnang.activity.deal.category.DesLocalRushBuyActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.bean.deal.DealDetail;
import com.torbelio.android.jinnang.bean.deal.DealHotCountry;
import com.torbelio.android.jinnang.bean.deal.DealHotDestination;
import com.torbelio.android.jinnang.bean.deal.category.DealRushBuyBean;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.main.DealCollection;
import com.torbelio.android.jinnang.bean.main.DealCollections;
import com.torbelio.android.jinnang.bean.main.DealHotGoods;
import com.torbelio.android.jinnang.bean.main.DealMarketPromo;
import com.torbelio.android.jinnang.bean.main.DealMoreEntity;
import com.torbelio.android.jinnang.bean.main.DealSaleOnTime;
import com.torbelio.android.jinnang.bean.main.DealSubIconList;
import com.torbelio.android.jinnang.bean.main.DealTempDiscount;
import com.torbelio.android.jinnang.bean.main.IMainDealItem;
import com.torbelio.android.jinnang.bean.main.MainDealListEntity;
import com.torbelio.android.jinnang.bean.main.MarketBigPromotion;
import com.torbelio.android.jinnang.bean.main.MarketBigPromotionEntity;
import com.torbelio.android.jinnang.bean.main.MarketGoodsSaleDoubleEntity;
import com.torbelio.android.jinnang.bean.main.MarketGoodsSaleEntity;
import com.torbelio.android.jinnang.bean.main.MarketHotTopicEntity;
import com.torbelio.android.jinnang.bean.main.MarketSaleEntity;
import com.torbelio.android.jinnang.bean.main.MarketTopDeals;
import com.torbelio.android.jinnang.bean.main.MarketTypicalBean;
import com.torbelio.android.jinnang.bean.main.Promot;
import com.torbelio.android.jinnang.bean.main.PromotProduct;
import com.torbelio.android.jinnang.bean.main.SubIconList;
import com.torbelio.android.lastminute.event.RefreshLatestVisitEvent;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.LatestVisitDesUtil;
import com.torbelio.android.jinnang.utils.PriceReplaceHtml;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.rentalor.view.QaBoldTextView;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.order.utils.FrescoUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Typed on the item interface so getItem hands back an IMainDealItem whose getItemIType picks the
 * row kind. Implementing QaDimenConstant gives the holders SCREEN_WIDTH and the DP_*_PX pixel
 * sizes they use for image and layout sizes.
 */
public class MainDealAdapter<T extends IMainDealItem> extends ExAdapter<T> implements QaDimenConstant {

    /**
     * View-type ids returned by getItemViewType, numbered 0 to 13. List adapters expect view types
     * to stay below getViewTypeCount, which is why that method returns 14. Any new row kind needs
     * a new id here, a case in getItemViewType, a case in getViewHolder and a larger count.
     */
    private final int ITEM_VIEW_TYPE_DEAL = 0;
    private final int ITEM_VIEW_TYPE_GOODS = 1;
    private final int ITEM_VIEW_TYPE_PROMOT = 2;
    private final int ITEM_VIEW_TYPE_SUB_ICON_LIST = 3;
    private final int ITEM_VIEW_TYPE_MORE = 4;
    private final int ITEM_VIEW_TYPE_COLLECTION = 5;
    private final int ITEM_VIEW_TYPE_MARKET_BIG_PROMOTION = 6;
    private final int ITEM_VIEW_TYPE_HOT_DEST = 7;
    private final int ITEM_VIEW_TYPE_GOODS_TOP_SALE_ONTIME = 8;
    private final int ITEM_VIEW_TYPE_PROMOTION_SALES = 9;
    private final int ITEM_VIEW_TYPE_RECOMMEND_DEALS = 10;
    private final int ITEM_VIEW_TYPE_HOT_TOPICS = 11;
    private final int ITEM_VIEW_TYPE_GOODS_TOP_SALE = 12;
    private final int ITEM_VIEW_TYPE_RUSH_BUY = 13;
    /**
     * Context for inflating chip views, reading resources, sending analytics events and starting
     * every activity the rows open.
     */
    private Activity mActivity;
    /**
     * A single countdown view shared by all RushBuyViewHolder rows. The first such row creates it
     * lazily, later rows move it into their own container, and cancelCountDown destroys it.
     */
    private DesLocalCountDownWidget countDownWidget;


    /**
     * Tick source for the sale countdowns. It is created once in startCountDown and stopped by
     * cancelCountDown.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * SaleOnTimeViewHolder instances keyed by adapter position. getViewHolder fills this map and
     * each timer tick walks it, so only holders registered here get their countdowns refreshed.
     */
    private SparseArray<SaleOnTimeViewHolder> mSaleHolderArray;

    /**
     * Registration and the timer both begin at construction. Each instance therefore holds an
     * EventBus registration and a running timer until unregistEventBus and cancelCountDown are
     * called.
     */
    public MainDealAdapter(Activity context) {
        mActivity = context;
        EventBus.getDefault().register(this);
        // The map is created before startCountDown, so the first tick already finds an empty map
        // rather than relying on the null check in onTick.
        mSaleHolderArray = new SparseArray<>();
        startCountDown();
    }


    /**
     * Stops both time sources: the shared rush-buy widget, if one was ever created, and the sale
     * tick timer. mCountDownTimer is not set back to null, so the null guard in startCountDown
     * would not build a second timer afterwards.
     */
    public void cancelCountDown() {
        if (countDownWidget != null) {
            countDownWidget.onDestroy();
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * The null guard makes this idempotent: only the first call creates and starts a timer. Here
     * it is called once, from the constructor.
     */
    private void startCountDown() {
        if (mCountDownTimer == null) {
            // ticks every second for a practically unlimited time to refresh the sale countdowns
            mCountDownTimer = new CountDownTimer(System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long l) {
                    // SparseArray keys are positions that can have gaps, so the loop walks by
                    // index with valueAt. A holder that has not been bound yet has no count-down
                    // adapter and is skipped, which avoids ticking an empty strip.
                    if (mSaleHolderArray != null) {
                        for (int i = 0; i < mSaleHolderArray.size(); i++) {
                            SaleOnTimeViewHolder holder = mSaleHolderArray.valueAt(i);
                            if (holder != null && holder.getCountDownAdapter() != null) {
                                holder.notifyCountDown();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            mCountDownTimer.start();
        }
    }

    /**
     * 14 covers ids 0 through 13 declared above. getItemViewType passes unmapped codes through
     * unchanged, so for a code to work it must fall inside this range.
     */
    @Override
    public int getViewTypeCount() {
        return 14;
    }

    /**
     * Maps the item's own code to a view-type id. Codes 1 and 3 share the DEAL row, and code 12
     * gives id 8, a SaleOnTimeViewHolder. A code with no case is returned as-is and read directly
     * as an id: code 2 yields 2, the PROMOT row.
     */
    @Override
    public int getItemViewType(int position) {
        switch (getItem(position).getItemIType()) {
            case 1:
                return ITEM_VIEW_TYPE_DEAL;
            case 3:
                return ITEM_VIEW_TYPE_DEAL;
            case 4:
                return ITEM_VIEW_TYPE_GOODS;
            case 5:
                return ITEM_VIEW_TYPE_PROMOT;
            case 6:
                return ITEM_VIEW_TYPE_SUB_ICON_LIST;
            case 7:
                return ITEM_VIEW_TYPE_COLLECTION;
            case 8:
                return ITEM_VIEW_TYPE_MORE;
            case 10:
                return ITEM_VIEW_TYPE_MARKET_BIG_PROMOTION;
            case 11:
                return ITEM_VIEW_TYPE_HOT_DEST;
            case 12:
                return ITEM_VIEW_TYPE_GOODS_TOP_SALE_ONTIME;
            case 13:
                return ITEM_VIEW_TYPE_PROMOTION_SALES;
            case 14:
                return ITEM_VIEW_TYPE_RECOMMEND_DEALS;
            case 15:
                return ITEM_VIEW_TYPE_HOT_TOPICS;
            case 16:
                return ITEM_VIEW_TYPE_GOODS_TOP_SALE;
            case 17:
                return ITEM_VIEW_TYPE_RUSH_BUY;
            default:
                return getItem(position).getItemIType();
        }
    }

    /**
     * Builds a fresh holder for the row's view type and returns it for the base adapter to use. An
     * id that matches no case leaves the holder null. Only the sale-countdown type has a side
     * effect here: it records the new holder for the tick timer.
     */
    @Override
    protected ExViewHolder getViewHolder(int position) {
        ExViewHolderBase holder = null;
        int itemType = getItemViewType(position);
        switch (itemType) {

            case ITEM_VIEW_TYPE_DEAL:
                holder = new DealViewHolder();
                break;
            case ITEM_VIEW_TYPE_GOODS:
                holder = new GoodsViewHolder();
                break;
            case ITEM_VIEW_TYPE_PROMOT:
                holder = new PromotViewHolder();
                break;
            case ITEM_VIEW_TYPE_SUB_ICON_LIST:
                holder = new SubIconListViewHolder();
                break;
            case ITEM_VIEW_TYPE_MORE:
                holder = new DealMoreViewHolder();
                break;
            case ITEM_VIEW_TYPE_COLLECTION:
                holder = new CollectionViewHolder();
                break;
            case ITEM_VIEW_TYPE_MARKET_BIG_PROMOTION:
                holder = new MarketBigPromotionViewHolder();
                break;
            case ITEM_VIEW_TYPE_HOT_DEST:
                holder = new HotDestItemViewHolder();
                break;
            case ITEM_VIEW_TYPE_PROMOTION_SALES:
                holder = new PromotionSalseViewHolder();
                break;
            case ITEM_VIEW_TYPE_GOODS_TOP_SALE_ONTIME:
                holder = new SaleOnTimeViewHolder();
                // The newest sale holder for a position replaces any one stored there earlier, so
                // the tick loop reaches the holder created most recently for that slot. Entries
                // are keyed only by position and are not removed anywhere else in this class.
                SaleOnTimeViewHolder preHolder = mSaleHolderArray.get(position);
                if (preHolder == null) {
                    mSaleHolderArray.put(position, (SaleOnTimeViewHolder) holder);
                } else if (preHolder != holder) {
                    mSaleHolderArray.remove(position);
                    mSaleHolderArray.put(position, (SaleOnTimeViewHolder) holder);
                }
                break;
            case ITEM_VIEW_TYPE_RECOMMEND_DEALS:
                holder = new RecommendDealViewHolder();
                break;
            case ITEM_VIEW_TYPE_HOT_TOPICS:
                holder = new LastminuteHotTopicViewHolder();
                break;
            case ITEM_VIEW_TYPE_GOODS_TOP_SALE:
                holder = new TopGoodsSaleViewHolder();
                break;
            case ITEM_VIEW_TYPE_RUSH_BUY:
                holder = new RushBuyViewHolder();
                break;

            default:
                break;
        }

        return holder;
    }

    /**
     * Row for code 17. It shows a title, a discount-time text, the shared countdown widget and an
     * auto-scrolling pager of rush-buy deals. Tapping the row opens the rush-buy list, while
     * tapping a pager page opens that single deal.
     */
    class RushBuyViewHolder extends ExViewHolderBase {
        @BindView(R.id.flCountDownContainer)
        FrameLayout mFlCountDownContainer;
        @BindView(R.id.tvTitle)
        TextView mTvTitle;
        @BindView(R.id.tvDiscountTime)
        TextView mTvDiscountTime;
        @BindView(R.id.view_pager)
        AutoScrollViewPager viewPager;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_main_deal_rush_buy;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(RushBuyViewHolder.this, convertView);
            // The widget is one view reused by every rush-buy row, and an Android view can have
            // only one parent. If another row already holds it, it is first detached from that
            // parent, because addView on a view that still has a parent throws
            // IllegalStateException.
            if (countDownWidget == null) {
                countDownWidget = new DesLocalCountDownWidget(mActivity);
                countDownWidget.setColors(R.color.bg_count_down, mActivity.getResources().getColor(R.color.white), Color.parseColor("#ffccc7"), mActivity.getResources().getColor(R.color.qa_text_red));
            } else if (countDownWidget.getContentView().getParent() != null) {
                ((ViewGroup) countDownWidget.getContentView().getParent()).removeView(countDownWidget.getContentView());
            }
            mFlCountDownContainer.addView(countDownWidget.getContentView());
            // Both timing values are in milliseconds. The pager cycles through its pages, and the
            // virtual count in PagerAdapter lets it keep moving forward.
            ViewUtil.setViewPagerScrollDuration(viewPager, 800);
            viewPager.setInterval(3000);
            viewPager.setCycle(true);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the row logs an analytics event and then opens the rush-buy list.
                    // Clicks on pager pages use their own listeners.
                    UmengAgent.onEvent(mActivity, "lm_localactivityclick");
                    DesLocalRushBuyActivity.startActivity(mActivity);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // The cast has no instanceof check, so an item with code 17 must be a DealTempDiscount
            // or this throws ClassCastException. The shared widget is restarted from this item's
            // start time on each bind.
            DealTempDiscount discount = (DealTempDiscount) getItem(mPosition);
            mTvTitle.setText(discount.getTag_name());
            mTvDiscountTime.setText(discount.getShow_text());
            countDownWidget.startCountDown(discount.getStart_time());

            List<DealRushBuyBean> dealList = discount.getRushBuyDealList();
            // With deals, the holder's pager adapter is created once and kept; later binds only
            // swap its data and notify it. Auto-scroll is restarted on every such bind.
            if (CollectionUtil.isNotEmpty(dealList)) {
                ViewUtil.showView(viewPager);
                if (pagerAdapter == null) {
                    pagerAdapter = new PagerAdapter();
                    viewPager.setAdapter(pagerAdapter);
                }
                pagerAdapter.setData(dealList);
                pagerAdapter.notifyDataSetChanged();
                viewPager.startAutoScroll();
            } else {
                // With no deals, the adapter is dropped and detached, so a later bind that has
                // deals builds a new one and attaches it. Scrolling stops and the pager is removed
                // from the layout.
                pagerAdapter = null;
                viewPager.setAdapter(null);
                viewPager.stopAutoScroll();
                ViewUtil.goneView(viewPager);
            }

        }

        /**
         * Per-holder pager adapter. It is null until the first bind that has deals and is set back
         * to null by any bind without them.
         */
        PagerAdapter pagerAdapter;

        /**
         * Presents the deal list as an endless pager. getCount reports a huge virtual size, and
         * each requested page is mapped back to a real entry by modulo.
         */
        class PagerAdapter extends ExPagerAdapter<DealRushBuyBean> {

            @Override
            protected View getItem(ViewGroup viewGroup, int position) {
                // Maps a virtual page to a real deal. With 3 deals, page 7 gives 7 % 3 = 1, the
                // second deal. getCount is 0 for an empty list, so no page is requested and the
                // modulo never divides by zero.
                final int absPostion = position % getLoopCount();
                // A new page view is inflated on every request, and the base pager adapter decides
                // how long it is kept.
                View itemView = ViewUtil.inflateLayout(R.layout.item_main_deal_rush_buy_pager_item);
                FrescoImageView fivPic = (FrescoImageView) itemView.findViewById(R.id.fivPic);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                final DealRushBuyBean itemInfo = getItem(absPostion);
                fivPic.resize(itemInfo.getPic(), DensityUtil.dip2px(96), DensityUtil.dip2px(72));
                tvTitle.setText(itemInfo.getTitle());
                // If price formatting throws for this deal's price, the price text is left blank
                // so the page still renders instead of breaking the pager.
                try {
                    tvPrice.setText(PriceReplaceHtml.getPriceSpaned(itemInfo.getPrice()));
                } catch (Exception e) {
                    tvPrice.setText("");
                }
                // itemInfo is final, so each page's listener opens the deal that page displays.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderDealDetailActivity.startActivity(mActivity,
                                itemInfo.getId());
                    }
                });
                return itemView;
            }

            @Override
            public int getCount() {
                // Zero when there is nothing to show, so the pager draws no pages. Otherwise it
                // returns Integer.MAX_VALUE virtual pages, which gives endless forward scrolling
                // over the real list.
                return getLoopCount() == 0 ? 0 : Integer.MAX_VALUE;
            }

            /**
             * Real number of deals. It comes from the base class because getCount above is
             * overridden to return the virtual size.
             */
            public int getLoopCount() {
                return super.getCount();
            }

        }


    }

    /**
     * Undoes the registration made in the constructor. Until this is called, EventBus keeps a
     * reference to this adapter and keeps delivering events to it.
     */
    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread so notifyDataSetChanged can touch views. Rebinding every row
     * lets HotDestItemViewHolder rebuild its chips from the latest recent-visit list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHotListDatas(RefreshLatestVisitEvent event) {
        if (event != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Row for code 16. It shows two goods side by side from a MarketGoodsSaleDoubleEntity, with a
     * section header only on the first of a run of such rows. Taps send rlLeft or rlRight to the
     * base listener, and each card's tag holds its MarketGoodsSaleEntity.
     */
    class TopGoodsSaleViewHolder extends ExViewHolderBase {
        @BindView(R.id.tvSection)
        TextView tvSection;

        @BindView(R.id.rlLeft)
        RelativeLayout rlLeft;
        @BindView(R.id.rlRight)
        RelativeLayout rlRight;

        @BindView(R.id.fivPivLeft)
        FrescoImageView fivLeft;
        @BindView(R.id.fivPivRight)
        FrescoImageView fivRight;

        @BindView(R.id.tvPriceLeft)
        TextView tvLeftPrice;
        @BindView(R.id.tvPriceRight)
        TextView tvRightPrice;

        @BindView(R.id.tvTitleLeft)
        TextView tvLeftTitle;
        @BindView(R.id.tvTitleRight)
        TextView tvRightTitle;


        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_goods_sale;
        }

        @OnClick({R.id.rlLeft, R.id.rlRight})
        public void onItemViewClick(View view) {
            callbackOnItemViewClickListener(mPosition, view);
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(TopGoodsSaleViewHolder.this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof MarketGoodsSaleDoubleEntity) {
                MarketGoodsSaleDoubleEntity item = (MarketGoodsSaleDoubleEntity) getItem(mPosition);
                final MarketGoodsSaleEntity leftItem = item.getLeftEntity();
                final MarketGoodsSaleEntity rightItem = item.getRightEntity();

                // The header shows on the first row of a run: at position 0, or when the item just
                // before is not a MarketGoodsSaleDoubleEntity. With double-goods rows at positions
                // 4, 5 and 6 after some other item, only position 4 shows it. A negative position
                // hides it.
                if (mPosition == 0) {
                    tvSection.setVisibility(View.VISIBLE);
                } else if (mPosition > 0) {
                    tvSection.setVisibility(getItem(mPosition - 1) instanceof MarketGoodsSaleDoubleEntity ? View.GONE : View.VISIBLE);
                } else {
                    tvSection.setVisibility(View.GONE);
                }

                // Both halves are hidden before binding. A recycled row therefore does not keep a
                // card from its previous item when this item lacks that side.
                ViewUtil.goneView(rlLeft);
                ViewUtil.goneView(rlRight);
                if (leftItem != null) {
                    ViewUtil.showView(rlLeft);
                    rlLeft.setTag(leftItem);
                    // Each card's image is half the screen width minus 15 dp. On a 1080 px screen
                    // at 3x density that is 540 - 45 = 495 px.
                    fivLeft.setImageURI(leftItem.getCover(), SCREEN_WIDTH / 2 - DensityUtil.dip2px(15));
                    tvLeftTitle.setText(leftItem.getTitle());
                    tvLeftPrice.setText(leftItem.getPrice());
                }
                if (rightItem != null) {
                    ViewUtil.showView(rlRight);
                    rlRight.setTag(rightItem);
                    fivRight.setImageURI(rightItem.getCover(), SCREEN_WIDTH / 2 - DensityUtil.dip2px(15));
                    tvRightTitle.setText(rightItem.getTitle());
                    tvRightPrice.setText(rightItem.getPrice());
                }

            }
        }

    }

    /**
     * Row for code 14. It shows a vertical list of recommended entries rebuilt from MarketTopDeals
     * on each bind. Both the header area and the more text open RecommendDealListActivity.
     */
    class RecommendDealViewHolder extends ExViewHolderBase {
        @BindView(R.id.llTopDeals)
        LinearLayout llTopDeals;

        @OnClick({R.id.llMoreTops, R.id.tv_more})
        public void onClick(View view) {
            UmengAgent.onEvent(mActivity, "lmhomepage_guidearticlemore");//精选攻略更多
            RecommendDealListActivity.startActivity(mActivity);
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_main_deal_top_deals;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(RecommendDealViewHolder.this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof MarketTopDeals) {
                List<MarketTypicalBean> list = ((MarketTopDeals) getItem(mPosition)).getDeals();
                // Children are cleared and inflated again on each non-empty bind, so a recycled
                // row never mixes entries from two items. An empty list leaves the container
                // untouched.
                if (!CollectionUtil.isEmpty(list)) {
                    llTopDeals.removeAllViews();
                    for (int i = 0; i < CollectionUtil.size(list); i++) {
                        final MarketTypicalBean entity = list.get(i);
                        View itemView = ViewUtil.inflateLayout(R.layout.item_recommend_deal);
                        SimpleDraweeView sdvImg = (SimpleDraweeView) itemView.findViewById(R.id.sdvImg);
                        QaBoldTextView tvTitle = (QaBoldTextView) itemView.findViewById(R.id.tvTitle);

                        QaTextView tvSubTitle = (QaTextView) itemView.findViewById(R.id.tvSubTitle);
                        View splitLine = itemView.findViewById(R.id.vSplit);
                        // Only the last entry's divider is hidden, so dividers appear between
                        // entries but not below the final one.
                        if (i == CollectionUtil.size(list) - 1) {
                            ViewUtil.hideView(splitLine);
                        }
                        FrescoUtil.resize(sdvImg, entity.getImg(), DensityUtil.dip2px(96), DensityUtil.dip2px(96));
                        tvTitle.setText(entity.getTitle());
                        tvSubTitle.setText(entity.getSubtitle());
                        // entity is a final local for each loop pass, so every listener logs the
                        // title of, and opens the URL of, its own entry.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UmengAgent.onEvent(mActivity, "lmhomepage_guidearticleclick", entity.getTitle());
                                ActivityUrlUtil.startActivityByHttpUrl(mActivity, entity.getUrl());
                            }
                        });
                        llTopDeals.addView(itemView);

                    }

                }
            }
        }
    }

    /**
     * Row for code 13. It shows up to five promo images: the first is sized 179×135 dp and the
     * others 179×67 dp. Each image's tag holds its MarketSaleEntity, so the base listener can tell
     * which promo was tapped.
     */
    class PromotionSalseViewHolder extends ExViewHolderBase {
        @BindView(R.id.ivSale1)
        SimpleDraweeView ivSale1;
        @BindView(R.id.ivSale2)
        SimpleDraweeView ivSale2;
        @BindView(R.id.ivSale3)
        SimpleDraweeView ivSale3;
        @BindView(R.id.ivSale4)
        SimpleDraweeView ivSale4;
        @BindView(R.id.ivSale5)
        SimpleDraweeView ivSale5;


        @Override
        public int getConvertViewRid() {
            return R.layout.item_main_deal_promo_sales;
        }

        @OnClick({R.id.ivSale1, R.id.ivSale2, R.id.ivSale3, R.id.ivSale4, R.id.ivSale5})
        public void onSaleClick(View view) {
            callbackOnItemViewClickListener(mPosition, view);
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(PromotionSalseViewHolder.this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof DealMarketPromo) {
                DealMarketPromo promoSales = (DealMarketPromo) getItem(mPosition);
                // Slots 4 and 5 are shown only when there are more than three sales. Slots 1 to 3
                // are never hidden here, whatever the count.
                if (CollectionUtil.size(promoSales.getSales()) > 3) {
                    ViewUtil.showView(ivSale4);
                    ViewUtil.showView(ivSale5);
                } else {
                    ViewUtil.goneView(ivSale4);
                    ViewUtil.goneView(ivSale5);
                }
                // The cases have no break until case 1, so binding starts at the highest filled
                // slot and falls down to slot 1. With 4 sales, slots 4, 3, 2 and 1 are filled in
                // turn. With no sales, or more than five, the default case runs and no image is
                // set.
                switch (CollectionUtil.size(promoSales.getSales())) {
                    case 5:
                        MarketSaleEntity entity = promoSales.getSales().get(4);
                        FrescoUtil.resize(ivSale5, entity.getImg(), DensityUtil.dip2px(179), DensityUtil.dip2px(67));
                        ivSale5.setTag(entity);
                    case 4:
                        entity = promoSales.getSales().get(3);
                        FrescoUtil.resize(ivSale4, entity.getImg(), DensityUtil.dip2px(179), DensityUtil.dip2px(67));
                        ivSale4.setTag(entity);
                    case 3:
                        entity = promoSales.getSales().get(2);
                        FrescoUtil.resize(ivSale3, entity.getImg(), DensityUtil.dip2px(179), DensityUtil.dip2px(67));
                        ivSale3.setTag(entity);
                    case 2:
                        entity = promoSales.getSales().get(1);
                        FrescoUtil.resize(ivSale2, entity.getImg(), DensityUtil.dip2px(179), DensityUtil.dip2px(67));
                        ivSale2.setTag(entity);
                    case 1:
                        entity = promoSales.getSales().get(0);
                        FrescoUtil.resize(ivSale1, entity.getImg(), DensityUtil.dip2px(179), DensityUtil.dip2px(135));
                        ivSale1.setTag(entity);
                        break;
                    default:
                        break;
                }

            }
        }
    }


    /**
     * Row for code 10. The first promo page supplies the background and the main banner, and any
     * further pages fill a horizontal strip below it.
     */
    class MarketBigPromotionViewHolder extends ExViewHolderBase {


        @BindView(R.id.sdvBgPromotionModel)
        FrescoImageView aivBgPromotionModel;

        @BindView(R.id.sdvBigPromotion)
        FrescoImageView aivMainMall;

        @BindView(R.id.rvBigPromotion)
        RecyclerView rvTopcicMalls;


        @Override
        public int getConvertViewRid() {
            return R.layout.view_market_big_promotion;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(MarketBigPromotionViewHolder.this, convertView);
            // The layout manager is set once here because the same RecyclerView is reused on every
            // bind.
            rvTopcicMalls.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof MarketBigPromotion) {
                final MarketBigPromotion promotions = (MarketBigPromotion) getItem(mPosition);
                // With no promo pages the bind returns early, so the views keep whatever a
                // previous bind put there.
                if (CollectionUtil.size(promotions.getPromo_page()) == 0) {
                    return;
                }
                final MarketBigPromotionEntity mainMallBean = promotions.getPromo_page().get(0);
                // The background is sized to the full screen width and the main banner to 20 dp
                // less. At 3x density on a 1080 px screen the banner gets 1080 - 60 = 1020 px.
                aivBgPromotionModel.setImageURI(mainMallBean.getBg_url(), SCREEN_WIDTH);
                aivMainMall.setTag(mainMallBean);
                aivMainMall.setImageURI(mainMallBean.getImg(), SCREEN_WIDTH - DensityUtil.dip2px(20));
                aivMainMall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UmengAgent.onEvent(mActivity, "lmhomepage_salesclick");
                        ActivityUrlUtil.startActivityByHttpUrl(mActivity, mainMallBean.getUrl());
                    }
                });

                // Pages after the first go into a new BigPromotionAdapter on each bind. subList(1,
                // n) skips the banner entry, so 4 pages give a 3-card strip. subList returns a
                // view over the item's own list, not a copy.
                if (CollectionUtil.size(promotions.getPromo_page()) > 1) {
                    ViewUtil.showView(rvTopcicMalls);
                    BigPromotionAdapter adapter = new BigPromotionAdapter();
                    adapter.setOnItemClickListener(new OnItemClickListener<MarketBigPromotionEntity>() {

                        @Override
                        public void onItemClick(int position, View clickView, final MarketBigPromotionEntity entity) {
                            ActivityUrlUtil.startActivityByHttpUrl(mActivity, entity.getUrl());
                        }
                    });
                    rvTopcicMalls.setAdapter(adapter);
                    adapter.setData(promotions.getPromo_page().subList(1, CollectionUtil.size(promotions.getPromo_page())));
                    adapter.notifyDataSetChanged();
                } else {
                    ViewUtil.goneView(rvTopcicMalls);
                }
            }
        }
    }

    /**
     * Row for code 8. It is a footer whose more link text depends on the parent section type
     * recorded in DealMoreEntity.
     */
    public class DealMoreViewHolder extends ExViewHolderBase {

        @BindView(R.id.tv_more)
        TextView tvMore;
        @BindView(R.id.v_spilt)
        View vSpilt;
        @BindView(R.id.v_spilt_line)
        View vSpiltLine;


        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_more;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(DealMoreViewHolder.this, convertView);

        }


        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof DealMoreEntity) {
                DealMoreEntity item = (DealMoreEntity) getItem(mPosition);
                ViewUtil.showView(vSpilt);

                // Only parent types 0, 2 and 7 get a label. For any other type the text is cleared
                // and the link hidden, so a recycled footer never keeps an earlier label.
                if (item.getParentIType() == 0) {//精选阅读 更多
                    tvMore.setText(R.string.see_more);
                    ViewUtil.showView(tvMore);
                } else if (item.getParentIType() == 2) {//抢购中的见成尤物
                    tvMore.setText(R.string.see_all);
                    ViewUtil.showView(tvMore);
                } else if (item.getParentIType() == 7) {//精选组合
                    tvMore.setText(R.string.all_collection);
                    ViewUtil.showView(tvMore);
                } else {
                    tvMore.setText("");
                    ViewUtil.goneView(tvMore);
                }

            }
        }

        /**
         * The tapped link is reported with this row's position, and the base listener then decides
         * what to open. A hidden link receives no taps.
         */
        @OnClick(R.id.tv_more)
        public void onClick(View view) {
            callbackOnItemViewClickListener(mPosition, view);
        }
    }

    /**
     * Row for code 7. It shows one or two collections from DealCollections side by side, each card
     * with title, price, status badge and cover, tagged with its DealCollection for the click
     * callback.
     */
    public class CollectionViewHolder extends ExViewHolderBase {

        @BindView(R.id.ll_left)
        LinearLayout llLeft;
        @BindView(R.id.fivPivLeft)
        FrescoImageView fivPivLeft;
        @BindView(R.id.tvTitleLeft)
        TextView tvTitleLeft;
        @BindView(R.id.tvPriceLeft)
        TextView tvPriceLeft;
        @BindView(R.id.tvRecommendLeft)
        TextView tvRecommendLeft;
        @BindView(R.id.ll_right)
        LinearLayout llRight;
        @BindView(R.id.fivPivRight)
        FrescoImageView fivPivRight;
        @BindView(R.id.tvTitleRight)
        TextView tvTitleRight;
        @BindView(R.id.tvPriceRight)
        TextView tvPriceRight;
        @BindView(R.id.tvRecommendRight)
        TextView tvRecommendRight;
        @BindView(R.id.tv_title)
        BoldTextView tvTitle;

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof DealCollections) {
                DealCollections item = (DealCollections) getItem(mPosition);
                // Index 0 is read without a size check, so the item must hold at least one
                // collection or get(0) throws.
                DealCollection entity = item.getCollections().get(0);
                tvTitleLeft.setText(entity.getTitle());
                // The price is wrapped in em tags with the 元起 suffix before styling in red at 0.83
                // scale. A price of 299 becomes <em>299</em>元起.
                tvPriceLeft.setText(QaTextUtil.getPriceSpaned("<em>" + entity.getPrice() + "</em>元起", R.color.ql_deal_price_red, 0.83f));
                tvRecommendLeft.setText(entity.getStatus());
                // INVISIBLE rather than GONE keeps the badge's space, so the card layout does not
                // shift when the status is empty.
                tvRecommendLeft.setVisibility(TextUtil.isEmpty(entity.getStatus()) ? View.INVISIBLE : View.VISIBLE);
                fivPivLeft.setImageURI(entity.getCover(), DP_1_PX * 165);
                llLeft.setTag(entity);
                // A second card is bound only when a second collection exists. Otherwise the right
                // card is hidden, and its tag still points to the last entity bound there.
                if (item.getCollections().size() > 1) {
                    entity = item.getCollections().get(1);
                    tvTitleRight.setText(entity.getTitle());
                    tvPriceRight.setText(QaTextUtil.getPriceSpaned("<em>" + entity.getPrice() + "</em>元起", R.color.ql_deal_price_red, 0.83f));
                    tvRecommendRight.setText(entity.getStatus());
                    tvRecommendRight.setVisibility(TextUtil.isEmpty(entity.getStatus()) ? View.INVISIBLE : View.VISIBLE);
                    fivPivRight.setImageURI(entity.getCover(), DP_1_PX * 165);
                    llRight.setTag(entity);
                    ViewUtil.showView(llRight);
                } else {
                    ViewUtil.hideView(llRight);
                }
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_main_deal_collection;
        }

        @OnClick({R.id.ll_left, R.id.ll_right})
        public void onClick(View view) {
            callbackOnItemViewClickListener(mPosition, view);
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(CollectionViewHolder.this, convertView);

        }
    }

    /**
     * Row for code 15. It shows a topic banner plus either a horizontal deal strip or a text
     * description, depending on topic type. Views are looked up by id instead of through
     * ButterKnife. The section header shows only on the first of consecutive topic rows.
     */
    private class LastminuteHotTopicViewHolder extends ExViewHolderBase {

        /**
         * The banner spans the full screen width, with a height of 0.36666667 times that width. On
         * a 1080 px screen this gives (int)(0.36666667 × 1080) = 396 px.
         */
        private int width = DeviceUtil.getScreenWidth();
        private int height = (int) (0.36666667f * width);
        private RelativeLayout rlTitle;
        private RelativeLayout rlSdv;
        private QaBoldTextView tvModelTitle;
        private QaTextView tvMore;
        private SimpleDraweeView mIvPic;
        private RecyclerView recyclerView;
        private QaBoldTextView tvTitle;
        private QaTextView tvSubTitle;
        private QaTextView tvSeeMore;
        private QaTextView tvDescription;

        public LastminuteHotTopicViewHolder() {
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_main_deal_hot_topic;
        }

        @Override
        public void initConvertView(View convertView) {

            rlTitle = (RelativeLayout) convertView.findViewById(R.id.rlTitle);
            tvModelTitle = (QaBoldTextView) convertView.findViewById(R.id.tvModelTitle);
            tvMore = (QaTextView) convertView.findViewById(R.id.tv_more);
            rlSdv = (RelativeLayout) convertView.findViewById(R.id.rlSdv);

            mIvPic = (SimpleDraweeView) convertView.findViewById(R.id.sdvTopicImg);
            recyclerView = (RecyclerView) convertView.findViewById(R.id.rvTopicDeal);
            tvTitle = (QaBoldTextView) convertView.findViewById(R.id.tvTitle);
            tvSubTitle = (QaTextView) convertView.findViewById(R.id.tvSubTitle);
            tvSeeMore = (QaTextView) convertView.findViewById(R.id.tvSeeMore);
            tvDescription = (QaTextView) convertView.findViewById(R.id.tvDescription);

            // The banner size is fixed once per holder by editing its layout params in place,
            // before any image is loaded.
            mIvPic.getLayoutParams().height = height;
            mIvPic.getLayoutParams().width = width;
            // This row's own more link is hidden here and never shown again in this holder.
            ViewUtil.goneView(tvMore);
            // The item is read from mPosition when the tap happens, not when the listener is set.
            // After the holder is rebound, the tap opens the topic now shown.
            rlSdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MarketHotTopicEntity topic = (MarketHotTopicEntity) getItem(mPosition);
                    UmengAgent.onEvent(mActivity, "operation_activityguideclick");
                    UmengAgent.onEvent(mActivity, "lmhomepage_activityclick", topic.getTitle());
                    ActivityUrlUtil.startActivityByHttpUrl(mActivity, topic.getUrl());
                }
            });
        }

        @Override
        public void invalidateConvertView() {

            if (getItem(mPosition) instanceof MarketHotTopicEntity) {
                // Same run rule as the goods rows: the header shows at position 0, or when the
                // previous item is not a MarketHotTopicEntity.
                if (mPosition == 0) {
                    rlTitle.setVisibility(View.VISIBLE);
                } else if (mPosition > 0) {
                    rlTitle.setVisibility(getItem(mPosition - 1) instanceof MarketHotTopicEntity ? View.GONE : View.VISIBLE);
                } else {
                    rlTitle.setVisibility(View.GONE);
                }

                MarketHotTopicEntity topicEntity = (MarketHotTopicEntity) getItem(mPosition);

                FrescoUtil.resizeInAdapter(mIvPic, topicEntity.getImg(), width, height);
                tvTitle.setText(topicEntity.getTitle());
                // Type tt_b hides the title and type tt_a hides the subtitle; other types show
                // both. Text is always set first, so a view shown again displays the current
                // value.
                if ("tt_b".equals(topicEntity.getTopic_type())) {
                    ViewUtil.hideView(tvTitle);
                } else {
                    ViewUtil.showView(tvTitle);
                }

                tvSubTitle.setText(topicEntity.getSubtitile());
                if ("tt_a".equals(topicEntity.getTopic_type())) {
                    ViewUtil.hideView(tvSubTitle);
                } else {
                    ViewUtil.showView(tvSubTitle);
                }

                // Every optional part is reset before branching, so a recycled row shows only what
                // this topic needs.
                tvDescription.setText("");
                ViewUtil.goneView(recyclerView);
                ViewUtil.goneView(tvDescription);
                ViewUtil.goneView(tvSeeMore);

                // tt_a topics, and any topic with no elite deals, get no deal strip. Among those,
                // only a tt_a topic with non-empty context text shows the description and the
                // see-more label. Every other topic gets the strip.
                if ("tt_a".equals(topicEntity.getTopic_type()) || CollectionUtil.size(topicEntity.getElite()) <= 0) {
                    if ("tt_a".equals(topicEntity.getTopic_type()) && TextUtil.isNotEmpty(topicEntity.getTopic_context())) {
                        ViewUtil.showView(tvSeeMore);
                        tvSeeMore.setText("点击查看更多");
                        ViewUtil.showView(tvDescription);
                        tvDescription.setText(topicEntity.getTopic_context());
                    }
                } else {
                    ViewUtil.showView(recyclerView);

                    // A new layout manager and adapter are created on each bind. The adapter's
                    // constructor is told whether the topic has a URL.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    final HorizontalDealRecyclerAdapter<DealDetail> adapter = new HorizontalDealRecyclerAdapter<>(TextUtil.isNotEmpty(topicEntity.getUrl()));
                    adapter.setOnItemClickListner(new OnItemViewClickListener() {

                        @Override
                        public void onItemViewClick(int i, View clickView) {
                            MarketHotTopicEntity topic = (MarketHotTopicEntity) getItem(mPosition);
                            // View type 0 marks a deal cell, and the deal at index i in the
                            // topic's elite list is opened. Any other cell type logs the more
                            // event and opens the topic URL instead.
                            if (adapter.getItemViewType(i) == 0) {
                                DealDetail deal = topic.getElite().get(i);
                                if (deal != null) {
                                    UmengAgent.onEvent(mActivity, "operation_activityguideproduct", deal.getTitle());
                                    UmengAgent.onEvent(mActivity, "lmhomepage_activityproductclick", deal.getTitle());
                                    OrderDealDetailActivity.startActivity(mActivity, deal.getId());
                                }
                            } else {
                                UmengAgent.onEvent(mActivity, "operation_activityguidemore");
                                UmengAgent.onEvent(mActivity, "lmhomepage_activityclick", topic.getTitle());
                                ActivityUrlUtil.startActivityByHttpUrl(mActivity, topic.getUrl());
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.setData(topicEntity.getElite());
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }


    /**
     * Row for codes 1 and 3. It shows one deal's photo, title, sold count and formatted price.
     * Tapping ll_item reports this position to the base listener.
     */
    public class DealViewHolder extends ExViewHolderBase {

        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.tv_sold)
        TextView tvSold;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_dealtitle)
        TextView tvDealtitle;
        @BindView(R.id.aiv_dealphoto)
        FrescoImageView aivDealphoto;
        MainDealListEntity item;
        int width;
        int height;

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof MainDealListEntity) {
                item = (MainDealListEntity) getItem(mPosition);
                aivDealphoto.resize(item.getPhoto(), width, height);
                tvDealtitle.setText(item.getTitle());
                tvSold.setText(item.getSold());
                tvPrice.setText(item.getFormatPrice());
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_main_deal_list;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(DealViewHolder.this, convertView);
            // The photo size, 100×86 dp in pixels, is computed once per holder before any bind
            // needs it.
            width = DensityUtil.dip2px(100);
            height = DensityUtil.dip2px(86);
        }

        @OnClick(R.id.ll_item)
        public void onClick(View view) {
            callbackOnItemViewClickListener(mPosition, view);
        }
    }

    /**
     * Row for code 4. It shows two hot goods side by side. The left goods is read without a null
     * check, so it must exist; the right card is hidden when there is no right goods.
     */
    public class GoodsViewHolder extends ExViewHolderBase {


        @BindView(R.id.tv_left_dealtitle)
        TextView tvLeftDealtitle;
        @BindView(R.id.tv_left_price)
        TextView tvLeftPrice;
        @BindView(R.id.ll_left)
        LinearLayout llLeft;
        @BindView(R.id.aiv_left_photo)
        FrescoImageView aivLeftPhoto;
        @BindView(R.id.tv_right_dealtitle)
        TextView tvRightDealtitle;
        @BindView(R.id.tv_right_price)
        TextView tvRightPrice;

        @BindView(R.id.ll_right)
        LinearLayout llRight;
        @BindView(R.id.aiv_right_photo)
        FrescoImageView aivRightPhoto;
        @BindView(R.id.tv_left_sold)
        TextView tvLeftSold;
        @BindView(R.id.tv_right_sold)
        TextView tvRightSold;

        DealHotGoods item;

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof DealHotGoods) {
                item = (DealHotGoods) getItem(mPosition);
                // Each photo is half the screen width minus 15 dp. The price passes through
                // PriceReplaceHtml before display.
                aivLeftPhoto.setImageURI(item.getLeftHotGoods().getPic(), SCREEN_WIDTH / 2 - DensityUtil.dip2px(15));
                tvLeftDealtitle.setText(item.getLeftHotGoods().getTitle());
                tvLeftPrice.setText(PriceReplaceHtml.getPriceSpanedForHomeSpecial(item.getLeftHotGoods().getPrice()));
                // Card tags hold the goods objects, so the base listener can tell from the clicked
                // view which goods was tapped.
                llLeft.setTag(item.getLeftHotGoods());
                if (item.getRightHotGoods() != null) {
                    aivRightPhoto.setImageURI(item.getRightHotGoods().getPic(), SCREEN_WIDTH / 2 - DensityUtil.dip2px(15));
                    tvRightDealtitle.setText(item.getRightHotGoods().getTitle());
                    tvRightPrice.setText(PriceReplaceHtml.getPriceSpanedForHomeSpecial(item.getRightHotGoods().getPrice()));
                    llRight.setTag(item.getRightHotGoods());
                    ViewUtil.showView(llRight);
                } else {
                    ViewUtil.hideView(llRight);
                }
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_goods;
        }

        @OnClick({R.id.ll_left, R.id.ll_right})
        public void onClick(View view) {
            callbackOnItemViewClickListener(mPosition, view);
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(GoodsViewHolder.this, convertView);

        }
    }

    /**
     * RecyclerView adapter for the product strip inside PromotViewHolder. Each cell shows cover,
     * reason tag, title and price, and tags its root with the PromotProduct.
     */
    class RvSubItemAdpater extends ExRvAdapter<RvSubItemAdpater.ViewHolder, PromotProduct> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(inflateLayout(viewGroup, R.layout.item_deal_promot_subitem));
        }

        class ViewHolder extends ExRvViewHolder<PromotProduct> {
            @BindView(R.id.rlRootDiv)
            RelativeLayout rlRootDiv;

            @BindView(R.id.sdvItemImage)
            FrescoImageView sdvDealImg;
            @BindView(R.id.tvItemName)
            TextView tvDealTitle;
            @BindView(R.id.tvPrice)
            TextView tvDealPrice;
            @BindView(R.id.tvTag)
            TextView tvTag;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(ViewHolder.this, v);
                bindOnClickListener(ViewHolder.this);
            }

            @Override
            public void invalidateItemView(int position, PromotProduct data) {
                // The cover is sized to 134×96 dp, built from DP_1_PX multiples.
                sdvDealImg.resize(data.getCover(), DP_1_PX * 134, DP_1_PX * 96);
                tvTag.setText(data.getWhy());
                // INVISIBLE keeps the tag's space when there is no reason text, so titles line up
                // across cells.
                tvTag.setVisibility(TextUtil.isEmpty(data.getWhy()) ? View.INVISIBLE : View.VISIBLE);
                tvDealTitle.setText(data.getTitle());

                // The 元起 suffix is added only when a price is present. A price of 1280 gives
                // <em>1280</em>元起, and an empty price gives just <em></em>.
                String price = "<em>" + data.getPrice() + "</em>" + (TextUtil.isEmpty(data.getPrice()) ? "" : "元起");
                tvDealPrice.setText(QaTextUtil.getPriceSpaned(price, R.color.qa_text_deal_price));
                rlRootDiv.setTag(data);
            }
        }
    }

    /**
     * Row for code 5. It shows a cover banner with an optional horizontal product strip, and its
     * title appears only at position 0.
     */
    public class PromotViewHolder extends ExViewHolderBase {
        @BindView(R.id.sdvTopicImg)
        FrescoImageView mIvPic;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.rvTopicDeal)
        RecyclerView rvSubItem;
        @BindView(R.id.ivTriangle)
        ImageView ivTriangle;
        @BindView(R.id.v_spilt)
        View vSpilt;
        /**
         * The banner uses the same width-to-height ratio as the topic row. With SCREEN_WIDTH of
         * 720 px the height is (int)(0.36666667 × 720) = 264 px.
         */
        private int width = SCREEN_WIDTH;
        private int height = (int) (0.36666667f * width);
        Promot item;

        RvSubItemAdpater adapter;

        @OnClick(R.id.rvTopicDeal)
        public void onClick(View view) {
            callbackOnItemViewClickListener(mPosition, view);
        }


        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof Promot) {
                item = (Promot) getItem(mPosition);
                // Unlike the other section rows, this title depends only on being the very first
                // list item, not on what the previous item is.
                tvTitle.setVisibility(mPosition == 0 ? View.VISIBLE : View.GONE);
                mIvPic.setImageURI(item.getCover(), SCREEN_WIDTH);
                // With no products, the triangle marker is hidden and the strip is removed from
                // the layout. With products, both show and the adapter made in initConvertView
                // just receives the new list.
                if (CollectionUtil.isEmpty(item.getProducts())) {
                    ViewUtil.hideView(ivTriangle);
                    ViewUtil.goneView(rvSubItem);
                } else {
                    ViewUtil.showView(ivTriangle);
                    ViewUtil.showView(rvSubItem);
                    adapter.setData(item.getProducts());
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_promot;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(PromotViewHolder.this, convertView);
            mIvPic.getLayoutParams().height = height;
            mIvPic.getLayoutParams().width = width;
            rvSubItem.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            // One product adapter per holder is created and attached here, so binds only swap its
            // data. The spacing decoration is also added once, because adding it again on every
            // bind would stack the spacing.
            adapter = new RvSubItemAdpater();
            rvSubItem.setAdapter(adapter);
            rvSubItem.addItemDecoration(new SpaceItemDecoration(DP_12_PX, DP_9_PX, DP_12_PX));
            // A product tap is reported as a tap on this row. The outer listener gets the row's
            // mPosition and the clicked view, not the product index i, so it has to read the
            // product from the view.
            adapter.setOnItemClickListener(new OnItemClickListener<PromotProduct>() {
                @Override
                public void onItemClick(int i, View view, PromotProduct promotProduct) {
                    callbackOnItemViewClickListener(mPosition, view);
                }
            });
        }

    }


    /**
     * Row for code 6. It shows up to four icon tiles with title, subtitle and 60 dp image, each
     * tile tagged with its SubIconList for the click callback.
     */
    public class SubIconListViewHolder extends ExViewHolderBase {

        @BindView(R.id.fivPic1)
        FrescoImageView fivPic1;
        @BindView(R.id.mTvTitle1)
        TextView mTvTitle1;
        @BindView(R.id.mTvSubTitle1)
        TextView mTvSubTitle1;

        @BindView(R.id.fivPic2)
        FrescoImageView fivPic2;
        @BindView(R.id.mTvTitle2)
        TextView mTvTitle2;
        @BindView(R.id.mTvSubTitle2)
        TextView mTvSubTitle2;

        @BindView(R.id.fivPic3)
        FrescoImageView fivPic3;
        @BindView(R.id.mTvTitle3)
        TextView mTvTitle3;
        @BindView(R.id.mTvSubTitle3)
        TextView mTvSubTitle3;

        @BindView(R.id.fivPic4)
        FrescoImageView fivPic4;
        @BindView(R.id.mTvTitle4)
        TextView mTvTitle4;
        @BindView(R.id.mTvSubTitle4)
        TextView mTvSubTitle4;

        @BindView(R.id.rlDiv1)
        RelativeLayout rlDiv1;
        @BindView(R.id.rlDiv2)
        RelativeLayout rlDiv2;
        @BindView(R.id.rlDiv3)
        RelativeLayout rlDiv3;
        @BindView(R.id.rlDiv4)
        RelativeLayout rlDiv4;

        DealSubIconList item;

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof DealSubIconList) {
                item = (DealSubIconList) getItem(mPosition);

                // All four tiles are hidden first, and the switch then shows one tile per entry.
                ViewUtil.goneView(rlDiv4);
                ViewUtil.goneView(rlDiv3);
                ViewUtil.goneView(rlDiv2);
                ViewUtil.goneView(rlDiv1);
                SubIconList entity;
                // The cases have no break until case 1, so binding falls from the highest index
                // down. With 3 entries, tiles 3, 2 and 1 are filled and shown while tile 4 stays
                // hidden. With more than four entries no case matches and every tile stays hidden.
                switch (item.getSubIconLists().size()) {
                    case 4:
                        entity = item.getSubIconLists().get(3);
                        mTvTitle4.setText(entity.getTitle());
                        mTvSubTitle4.setText(entity.getSub_title());
                        fivPic4.resize(entity.getCover(), DP_60_PX, DP_60_PX);
                        rlDiv4.setTag(entity);
                        ViewUtil.showView(rlDiv4);
                    case 3:
                        entity = item.getSubIconLists().get(2);
                        mTvTitle3.setText(entity.getTitle());
                        mTvSubTitle3.setText(entity.getSub_title());
                        fivPic3.resize(entity.getCover(), DP_60_PX, DP_60_PX);
                        rlDiv3.setTag(entity);
                        ViewUtil.showView(rlDiv3);
                    case 2:
                        entity = item.getSubIconLists().get(1);
                        mTvTitle2.setText(entity.getTitle());
                        mTvSubTitle2.setText(entity.getSub_title());
                        fivPic2.resize(entity.getCover(), DP_60_PX, DP_60_PX);
                        rlDiv2.setTag(entity);
                        ViewUtil.showView(rlDiv2);
                    case 1:
                        entity = item.getSubIconLists().get(0);
                        mTvTitle1.setText(entity.getTitle());
                        mTvSubTitle1.setText(entity.getSub_title());
                        fivPic1.resize(entity.getCover(), DP_60_PX, DP_60_PX);
                        rlDiv1.setTag(entity);
                        ViewUtil.showView(rlDiv1);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_subiconlist;
        }


        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(SubIconListViewHolder.this, convertView);

        }

        @OnClick({R.id.rlDiv1, R.id.rlDiv2, R.id.rlDiv3, R.id.rlDiv4})
        public void onClick(View view) {
            callbackOnItemViewClickListener(mPosition, view);
        }
    }


    /**
     * Row for code 11. It is a strip of destination chips, with recently visited places first,
     * topped up with hot destinations, and a trailing more chip.
     */
    public class HotDestItemViewHolder extends ExViewHolderBase {
        @BindView(R.id.llDestHistory)
        LinearLayout llDestHistory;
        /**
         * Kept from the last bind so the more link and more chip can pass the whole
         * hot-destination list on.
         */
        DealHotDestination dealHotDestination;

        public HotDestItemViewHolder() {
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.view_deal_home_hot_dest;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof DealHotDestination) {
                dealHotDestination = (DealHotDestination) getItem(mPosition);
                // Chips are rebuilt on every bind, including the full rebind triggered by
                // RefreshLatestVisitEvent.
                invalidateDesList();
            }
        }

        /**
         * Opens the full destination search only when the hot list has entries. An analytics event
         * is logged first.
         */
        @OnClick(R.id.tvMoreDes)
        public void onClickMoreDes() {
            if (dealHotDestination != null && CollectionUtil.isNotEmpty(dealHotDestination.getList())) {
                UmengAgent.onEvent(mActivity, "lm_desmoreclick");
                DealSearchDestActivity.startActivity(mActivity, dealHotDestination);
            }
        }

        /**
         * Every recent destination from LatestVisitDesUtil becomes a chip, with no cap. If there
         * are fewer than seven, hot destinations whose title does not match any recent Chinese
         * name are added until the count reaches seven. Example: 3 recent places and a hot list A,
         * B, C, D, E, F where B is recent give chips A, C, D and E, for 7 in all.
         */
        public void invalidateDesList() {
            List<Dest> list = LatestVisitDesUtil.getLatestVisitList();
            if (list != null && CollectionUtil.isNotEmpty(list)) {
                llDestHistory.removeAllViews();
                for (Dest dest : list) {
                    llDestHistory.addView(createHistoryItemView(dest));
                }
                if (list.size() < 7) {
                    int currentSize = list.size();
                    if (dealHotDestination != null && CollectionUtil.isNotEmpty(dealHotDestination.getList())) {
                        // currentSize counts chips already added, so the loop stops at seven even
                        // when hot entries remain. A duplicate is skipped without counting.
                        for (int i = 0; i < dealHotDestination.getList().size() && currentSize < 7; i++) {
                            final DealHotCountry country = dealHotDestination.getList().get(i);
                            boolean isSame = false;
                            for (int j = 0; j < list.size(); j++) {
                                Dest des = list.get(j);
                                // A match needs a non-empty Chinese name equal to the hot title. A
                                // null or nameless recent entry never blocks a hot destination.
                                if (des != null && TextUtil.isNotEmpty(des.getCnname()) && des.getCnname().equals(country.getTitle())) {
                                    isSame = true;
                                    break;
                                }
                            }
                            if (!isSame) {
                                llDestHistory.addView(createHotDesItemView(country));
                                currentSize++;
                            }
                        }
                    }
                }

            } else {
                // With no recent visits, the first seven hot destinations at most are used. If
                // both lists are empty, the existing children are not cleared.
                if (dealHotDestination != null && CollectionUtil.isNotEmpty(dealHotDestination.getList())) {
                    llDestHistory.removeAllViews();
                    for (int i = 0; i < dealHotDestination.getList().size() && i < 7; i++) {
                        final DealHotCountry country = dealHotDestination.getList().get(i);
                        llDestHistory.addView(createHotDesItemView(country));
                    }
                }
            }

            // The more chip is appended after the destination chips. It acts only when hot
            // destinations exist, just like the tvMoreDes link.
            TextView itemMore = createSubItem();
            itemMore.setText("更多");
            itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dealHotDestination != null && CollectionUtil.isNotEmpty(dealHotDestination.getList())) {
                        UmengAgent.onEvent(mActivity, "lm_desmoreclick");
                        DealSearchDestActivity.startActivity(mActivity, dealHotDestination);
                    }
                }
            });
            llDestHistory.addView(itemMore);
        }

        /**
         * Builds one gray rounded chip: 12 dp text, 20 dp side padding and 30 dp height, with 15
         * dp top and bottom margins and 10 dp on the right. The params are LinearLayout params
         * because chips go into llDestHistory.
         */
        private QaTextView createSubItem() {
            QaTextView item = new QaTextView(mActivity);
            item.setTextColor(mActivity.getResources().getColor(R.color.qa_text_gray));
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            item.setGravity(Gravity.CENTER);
            item.setPadding(DensityUtil.dip2px(20), 0, DensityUtil.dip2px(20), 0);
            item.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(30));
            params.topMargin = DensityUtil.dip2px(15);
            params.bottomMargin = DensityUtil.dip2px(15);
            params.rightMargin = DensityUtil.dip2px(10);
            item.setLayoutParams(params);
            return item;
        }

        /**
         * Hot chips open the local destination page with the country and city ids, using the title
         * as the label.
         */
        private View createHotDesItemView(final DealHotCountry data) {
            TextView item = createSubItem();
            item.setText(data.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengAgent.onEvent(mActivity, "lm_desclick", data.getTitle());
                    DesLocalActivity.startActivity(mActivity, data.getCountry_id(), data.getCity_id(), data.getTitle(), "");
                }
            });
            return item;
        }

        /**
         * Recent chips go through openDetailPage, which chooses between country and city from the
         * Dest's flag.
         */
        private View createHistoryItemView(final Dest lastDest) {
            TextView item = createSubItem();
            item.setText(lastDest.getCnname());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetailPage(lastDest.getFlag(), lastDest.getId(), lastDest.getCnname());
                }
            });
            return item;
        }

        /**
         * Flag 1 opens the page by country; any other flag opens it by city. The int id is passed
         * as a decimal string, so id 42 becomes "42".
         */
        private void openDetailPage(int flag, int id, String info) {
            UmengAgent.onEvent(mActivity, "lm_desclick", info);
            if (flag == 1) {
                DesLocalActivity.startActivityByCountry(mActivity, id + "", info, "");
            } else {
                DesLocalActivity.startActivityByCity(mActivity, id + "", info, "");
            }

        }

    }

    /**
     * Row for code 12. It shows a fixed header plus a horizontal strip of timed deals. The strip's
     * countdowns are refreshed by the adapter's tick timer calling notifyCountDown.
     */
    public class SaleOnTimeViewHolder extends ExViewHolderBase {

        /**
         * Strip adapter for the current bind. It stays null until the first bind, and the tick
         * loop checks for that before notifying.
         */
        HorizontalDealCountDownAdapter mDealCoutDownAdapter;

        @BindView(R.id.rlTitle)
        RelativeLayout rlTitle;
        @BindView(R.id.tvTitle)
        QaBoldTextView tvTitle;
        @BindView(R.id.tvSubTitle)
        QaTextView tvSubTilte;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.v_spilt)
        View vSpilt;
        @BindView(R.id.view)
        View topSplitView;

        @Override
        public int getConvertViewRid() {
            return R.layout.view_category_product_sales;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);
            // The white background and the hidden split views are set once per holder, since no
            // bind changes them.
            convertView.setBackgroundColor(rlTitle.getResources().getColor(R.color.white_normal));
            ViewUtil.goneView(topSplitView);
            ViewUtil.goneView(vSpilt);
        }

        @Override
        public void invalidateConvertView() {
            if (getItem(mPosition) instanceof DealSaleOnTime) {
                final DealSaleOnTime item = (DealSaleOnTime) getItem(mPosition);
                // A tap on the header logs an analytics event and opens the discount list. The
                // listener is set again on each bind.
                rlTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UmengAgent.onEvent(mActivity, "lm_salemoreclick");
                        DealDiscountActivity.startActivity(mActivity);
                    }
                });
                tvTitle.setText("限时立减");
                tvSubTilte.setText("机酒特卖");

                // Each bind creates a new layout manager and a new countdown adapter. The old
                // adapter is replaced, so ticks reach only the strip currently shown.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                mDealCoutDownAdapter = new HorizontalDealCountDownAdapter();
                // A tapped deal opens its detail page, with its numeric id converted to a string.
                // A null entity only logs the event.
                mDealCoutDownAdapter.setOnItemClickListener(new OnItemClickListener<DealFilterList.ListEntity>() {

                    @Override
                    public void onItemClick(int i, View view, DealFilterList.ListEntity listEntity) {
                        UmengAgent.onEvent(mActivity, "lm_saleproductclick");
                        if (listEntity != null) {
                            OrderDealDetailActivity.startActivity(mActivity, String.valueOf(listEntity.getId()));
                        }
                    }


                });
                // Data is set before the adapter is attached, so the RecyclerView finds the full
                // list on its first layout.
                mDealCoutDownAdapter.setData(item.getList());
                recyclerView.setAdapter(mDealCoutDownAdapter);
            }
        }

        /**
         * The tick loop reads this to skip holders that have not been bound yet.
         */
        public HorizontalDealCountDownAdapter getCountDownAdapter() {
            return mDealCoutDownAdapter;
        }

        /**
         * Forwards each timer tick to the strip adapter so visible countdowns update. It does
         * nothing before the first bind.
         */
        public void notifyCountDown() {
            if (mDealCoutDownAdapter != null) {
                mDealCoutDownAdapter.notifyCountDown();
            }
        }

    }

}
