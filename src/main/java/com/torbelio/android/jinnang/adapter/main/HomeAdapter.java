/*
 * Binds the home feed list. Each HomeFeedItem's type string is mapped to one of nine row layouts,
 * and a holder made for that layout fills its views and handles clicks. Click handlers log
 * analytics events and then either pass the click to callbackOnItemViewClickListener or open a
 * screen themselves, chosen by sub-item type or by URL. Essay items that carry a video URL become
 * inline video rows. Each bound video row is recorded in mVideoHolders so the scroll tracker can
 * reach it through ItemsProvider, and each fetched video's local file path is kept per position in
 * the shared videoCachedPath array. App and bind rows fade out and remove their own item after a
 * close click.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ImageUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.example.deviceinfomanager.deviceinfo.DeviceManager;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.dest.CityDetailActivity;
import com.torbelio.android.jinnang.activity.dest.CountryDetailActivity;
import com.torbelio.android.jinnang.activity.dest.PoiDetailActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.video.VideoLoadMvpView;
import com.torbelio.android.jinnang.adapter.video.items.ListItem;
import com.torbelio.android.jinnang.adapter.video.scroll.ItemsProvider;
import com.torbelio.android.jinnang.adapter.video.target.VideoLoadTarget;
import com.torbelio.android.jinnang.adapter.video.target.VideoProgressTarget;
import com.torbelio.android.jinnang.adapter.video.widget.ScaleType;
import com.torbelio.android.jinnang.adapter.video.widget.TextureVideoView;
import com.torbelio.android.jinnang.bean.main.HomeFeedItem;
import com.torbelio.android.jinnang.bean.main.HomeFeedItemSubitems;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.httptask.ExtraEntity;
import com.torbelio.android.lib.util.RaAnalysis;
import com.torbelio.android.lib.util.UmengAgent;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeAdapter extends ExAdapter<HomeFeedItem> implements UmengEvent, ItemsProvider {

    /**
     * Feed type strings compared against HomeFeedItem.getType() in getItemViewType; the ads, app
     * and bind values are public and the others private.
     */
    public final String FEED_TYPE_ADS = "-1";
    public final String FEED_TYPE_APP = "-2";
    public final String FEED_TYPE_BIND = "-3";
    private final String FEED_TYPE_ESSAY = "1";
    private final String FEED_TYPE_VIDEO = "2";
    private final String FEED_TYPE_RANK = "3";
    private final String FEED_TYPE_ADS_SLIDE = "-11";//首页的横向滑动广告的样式

    /**
     * Sub-item type strings for the rank row's horizontal tiles; callbackSubItemOnClick picks the
     * screen to open by them, and the deal type also changes a tile's icon, colour and name line
     * count.
     */
    private final String FEED_SUBITEM_TYPE_COUNTRY = "1";
    private final String FEED_SUBITEM_TYPE_CITY = "2";
    private final String FEED_SUBITEM_TYPE_POI = "3";
    private final String FEED_SUBITEM_TYPE_DEAL = "4";
    private final String FEED_SUBITEM_TYPE_OTHER = "5";
    /**
     * Not compared against server data on input: the rank row appends a tile of this type itself
     * as a trailing 'see all' entry, and only tiles of this type show tvMore.
     */
    private final String FEED_SUBITEM_TYPE_ALL = "item_type_more";
    /**
     * Indexed by adapter position. It starts with 100 slots and grows when a later position needs
     * one. The array is static, so it is shared by every HomeAdapter in the process.
     */
    private static String[] videoCachedPath = new String[100];//已经缓存了视频本地路径的数组
    /**
     * View type ids returned by getItemViewType and switched on by getViewHolder; the negative
     * ones mirror the negative feed type strings, and ADS_VIDEO marks an essay item that carries a
     * video URL.
     */
    private final int ITEM_VIEW_TYPE_ESSAY = 0;
    private final int ITEM_VIEW_TYPE_ESSAY_WITH_AUTHOR = 1;
    private final int ITEM_VIEW_TYPE_VIDEO = 2;
    private final int ITEM_VIEW_TYPE_RANK = 3;
    private final int ITEM_VIEW_TYPE_ADS = -1;
    private final int ITEM_VIEW_TYPE_APP = -2;
    private final int ITEM_VIEW_TYPE_BIND = -3;
    private final int ITEM_VIEW_TYPE_ADS_SLIDE = -11;
    private final int ITEM_VIEW_TYPE_ADS_VIDEO = -111;

    /**
     * Reported by getViewTypeCount; it equals the number of ITEM_VIEW_TYPE constants above (0 to 3
     * and the five negative ones).
     */
    private final int VIEW_TYPE_COUNT = 9;
    /**
     * Context for inflation of sub-lists, analytics events, resources, Glide loads and every
     * screen launch in this adapter.
     */
    private Activity mActivity;
    /** The ad video row last bound at each position, for the scroll tracker. */
    private final SparseArray<AdsVideoHolder> mVideoHolders = new SparseArray<>();

    public HomeAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Grows the shared cache so index position is valid, to at least double the old length: with
     * 100 slots, position 150 grows it to 200, while position 250 grows it straight to 251.
     * In-range positions leave it untouched, and Arrays.copyOf keeps every existing path at its
     * index.
     */
    private static void ensureVideoCacheSlot(int position) {
        if (position >= videoCachedPath.length) {
            videoCachedPath = Arrays.copyOf(videoCachedPath, Math.max(position + 1, videoCachedPath.length * 2));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;
        // The item's type string alone picks the view type, except for essays, which split three
        // ways below; getItem is called again on each access rather than cached.
        switch (getItem(position).getType()) {
            case FEED_TYPE_RANK:
                result = ITEM_VIEW_TYPE_RANK;
                break;
            // An essay with a non-blank video URL becomes the inline video row; otherwise an
            // author with a non-empty username picks the author layout, and anything else,
            // including a null author, the plain essay layout.
            case FEED_TYPE_ESSAY:
                if (TextUtil.isEmptyTrim(getItem(position).getVideo_url())) {
                    result = getItem(position).getAuthor() != null && !TextUtil.isEmpty(getItem(position).getAuthor().getUsername()) ? ITEM_VIEW_TYPE_ESSAY_WITH_AUTHOR : ITEM_VIEW_TYPE_ESSAY;
                } else {
                    result = ITEM_VIEW_TYPE_ADS_VIDEO;
                }
                break;
            case FEED_TYPE_VIDEO:
                result = ITEM_VIEW_TYPE_VIDEO;
                break;
            case FEED_TYPE_ADS:
                result = ITEM_VIEW_TYPE_ADS;
                break;
            case FEED_TYPE_APP:
                result = ITEM_VIEW_TYPE_APP;
                break;
            case FEED_TYPE_BIND:
                result = ITEM_VIEW_TYPE_BIND;
                break;
            case FEED_TYPE_ADS_SLIDE:
                result = ITEM_VIEW_TYPE_ADS_SLIDE;
                break;
            // Type strings not listed here fall back to the base adapter's view type, for which
            // getViewHolder has no case.
            default:
                result = super.getItemViewType(position);
                break;
        }


        return result;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public ExViewHolder getViewHolder(int position) {
        // Builds a new holder for the row's view type; a view type with no case leaves v null, and
        // null is returned.
        ExViewHolderBase v = null;
        switch (getItemViewType(position)) {
            case ITEM_VIEW_TYPE_RANK:
                v = new RankViewHolder();
                break;
            case ITEM_VIEW_TYPE_ESSAY:
                v = new EssayViewHolder();
                break;
            case ITEM_VIEW_TYPE_ESSAY_WITH_AUTHOR:
                v = new EssayAuthorViewHolder();
                break;
            case ITEM_VIEW_TYPE_ADS_VIDEO:
                v = new AdsVideoHolder();
                break;
            case ITEM_VIEW_TYPE_VIDEO:
                v = new VideoViewHolder();
                break;
            case ITEM_VIEW_TYPE_ADS:
                v = new AdsViewHolder();
                break;
            case ITEM_VIEW_TYPE_APP:
                v = new AppViewHolder();
                break;
            case ITEM_VIEW_TYPE_BIND:
                v = new TempBindCardViewHolder();
                break;
            case ITEM_VIEW_TYPE_ADS_SLIDE:
                v = new AdsSlideViewHolder();
            default:
                break;
        }
        return v;
    }

    @Override
    public ListItem getListItem(int position) {
        // Only an in-range position whose view type is the inline video row can yield a holder;
        // mVideoHolders then supplies the holder last bound there, or null if none has been bound
        // at that position yet. Every other position returns null.
        if (position >= 0 && position < getCount() && getItemViewType(position) == ITEM_VIEW_TYPE_ADS_VIDEO) {
            return mVideoHolders.get(position);
        }

        return null;
    }

    @Override
    public int listItemSize() {
        // The whole feed size, not just video rows, so the positions the tracker passes to
        // getListItem are plain adapter positions.
        return getCount();
    }

    /**
     * =============Rank========================================================
     */
    protected class RankViewHolder extends ExViewHolderBase {
        @BindView(R.id.rvSubItem)
        RecyclerView rvSubItem;

        @BindView(R.id.tvSubject)
        QaTextView tvSubject;
        @BindView(R.id.tvColumn)
        QaTextView tvColumn;
        @BindView(R.id.tvTitle)
        QaTextView tvTitle;

        /**
         * Created once per inflated row in initConvertView and given the current item's subitems
         * on each bind.
         */
        RvSubItemAdpater adapter;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_rank;
        }

        @Override
        public void initConvertView(View convertView) {
            // Runs once per inflated row: binds the views, sets up the horizontal list with its
            // adapter and 12/9/12 px spacing, and installs the row click handler.
            ButterKnife.bind(this, convertView);
            LinearLayoutManager llm = new LinearLayoutManager(mActivity);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSubItem.setLayoutManager(llm);

            adapter = new RvSubItemAdpater();
            rvSubItem.setAdapter(adapter);
            rvSubItem.addItemDecoration(new SpaceItemDecoration(QaDimenConstant.DP_12_PX, QaDimenConstant.DP_9_PX, QaDimenConstant.DP_12_PX));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at mPosition when the click happens, so the handler
                    // follows rebinding. Ad items log the shared ad event with the item id; others
                    // trigger the feed-list analytics and log a list event. Both cases then pass
                    // the click to the item listener.
                    if (getItem(mPosition).isAds()) {
                        UmengAgent.onEvent(mActivity, "Home_feed_ad", getItem(mPosition).getId());
                    } else {
                        RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_list);
                        UmengAgent.onEvent(mActivity, "home_feed_list_", getItem(mPosition).getId());
                    }
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            HomeFeedItem item = getItem(mPosition);

            tvColumn.setText(item.getColumn());
            tvSubject.setText(item.getSubject());

            // A non-empty URL gives the title a trailing icon span and, further down, adds a 'see
            // all' tile to the sub-list.
            if (TextUtil.isEmpty(item.getUrl())) {
                tvTitle.setText(item.getTitle());
            } else {
                tvTitle.setText(QaTextSpanUtil.getSpannableIconText(mActivity, item.getTitle(), R.drawable.ic_home_feed_rank_title_end));
            }
            List<HomeFeedItemSubitems> subItems = item.getSubitems();
            // A null subitem list counts as empty and takes the else branch that clears the
            // sub-adapter.
            int subItemNum = subItems == null ? 0 : subItems.size();
            boolean containsDeal = false;
            if (subItemNum != 0) {

                //需要显示全部
                if (TextUtil.isNotEmpty(item.getUrl())) {
                    // The tile is added to the item's own subitem list, so checking the last entry
                    // keeps rebinds of the same item from stacking tiles: [A, B] becomes [A, B,
                    // all] on first bind and stays so on the next. The tile carries the item id,
                    // URL, a local drawable cover and the item's ad flag.
                    if (!FEED_SUBITEM_TYPE_ALL.equals(subItems.get(subItemNum - 1).getItem_type())) {
                        subItems.add(new HomeFeedItemSubitems(item.getId(), FEED_SUBITEM_TYPE_ALL,
                                item.getUrl(), ImageUtil.getFrescoDrawableUri(R.drawable.ic_home_feed_rank_subitem_pic), item.isAds()));
                    }
                }

                //判断是否有优惠项目
                for (HomeFeedItemSubitems subItem : subItems) {
                    if (FEED_SUBITEM_TYPE_DEAL.equals(subItem.getItem_type())) {
                        containsDeal = true;
                        break;
                    }
                }

                //有优惠项目，名称显示两行
                if (containsDeal) {
                    // Every tile, the 'see all' tile included, gets two name lines once any tile
                    // is a deal; the count is stored on each sub-item and applied by the tile's
                    // tvName.setLines.
                    for (HomeFeedItemSubitems subItem : subItems) {
                        subItem.setNameLines(2);
                    }
                }

                // The sub-adapter is refreshed with the subitems when there is at least one.
                adapter.setData(subItems);
                adapter.notifyDataSetChanged();
            } else {
                // A new empty list clears tiles left over from whatever item this recycled row
                // showed before.
                adapter.setData(new ArrayList<HomeFeedItemSubitems>());
                adapter.notifyDataSetChanged();
            }
            // The subject view is hidden when empty; column and title stay visible whatever their
            // text.
            tvSubject.setVisibility(TextUtil.isEmpty(item.getSubject()) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Tile adapter for the rank row's horizontal list; each tile shows a cover, a name and an info
     * line, and forwards its click to callbackSubItemOnClick.
     */
    class RvSubItemAdpater extends ExRvAdapter<RvSubItemAdpater.ViewHolder, HomeFeedItemSubitems> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflateLayout(parent, R.layout.item_home_feed_rank_subitem));
        }

        class ViewHolder extends ExRvViewHolder<HomeFeedItemSubitems> {

            @BindView(R.id.fivPic)
            FrescoImageView fivPic;
            @BindView(R.id.tvName)
            TextView tvName;
            @BindView(R.id.tvInfo)
            TextView tvInfo;
            @BindView(R.id.tvMore)
            TextView tvMore;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPosition() is this tile's position within the sub-list at click time,
                        // so the handler set once in the constructor follows reuse.
                        callbackSubItemOnClick(getItem(getPosition()));
                    }
                });
            }

            @Override
            public void invalidateItemView(int pos, HomeFeedItemSubitems item) {
                // The cover is requested resized to 300 by 200.
                fivPic.resize(item.getItem_cover(), 300, 200);
                tvName.setText(item.getItem_name());
                tvName.setLines(item.getNameLines());
                tvInfo.setText(item.getItem_address());
                // Deal tiles get the deal icon and the deal price colour on the info line; every
                // other type gets the position icon and gray.
                tvInfo.setCompoundDrawablesWithIntrinsicBounds(FEED_SUBITEM_TYPE_DEAL.equals(item.getItem_type()) ? R.drawable.ic_home_feed_rank_subitem_deal : R.drawable.ic_home_feed_rank_subitem_pos, 0, 0, 0);
                tvInfo.setTextColor(mActivity.getResources().getColor(FEED_SUBITEM_TYPE_DEAL.equals(item.getItem_type()) ? R.color.qa_text_deal_price : R.color.qa_text_gray_b2b2b2));
                // INVISIBLE rather than GONE, so tvMore keeps its space on every tile and only its
                // visibility differs.
                tvMore.setVisibility(FEED_SUBITEM_TYPE_ALL.equals(item.getItem_type()) ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }

    private void callbackSubItemOnClick(HomeFeedItemSubitems item) {
        // Sub-items flagged as ads skip all analytics and open their URL directly, whatever their
        // type.
        if (item.isItemIsAds()) {
            startActivityByItemUrl(item.getItem_url());
            return;
        }
        // Country, city, POI and deal tiles each trigger the list-item analytics, log the
        // list-item event with the item id, and open the matching detail screen for that id.
        switch (item.getItem_type()) {
            case FEED_SUBITEM_TYPE_COUNTRY:
                RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_list_item);
                UmengAgent.onEvent(mActivity, "home_feed_list_item_", item.getItem_id());
                CountryDetailActivity.startActivity(mActivity, item.getItem_id());
                break;
            case FEED_SUBITEM_TYPE_CITY:
                RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_list_item);
                UmengAgent.onEvent(mActivity, "home_feed_list_item_", item.getItem_id());
                CityDetailActivity.startActivity(mActivity, item.getItem_id());
                break;
            case FEED_SUBITEM_TYPE_POI:
                RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_list_item);
                UmengAgent.onEvent(mActivity, "home_feed_list_item_", item.getItem_id());
                PoiDetailActivity.startActivity(mActivity, item.getItem_id());
                break;
            case FEED_SUBITEM_TYPE_DEAL:
                RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_list_item);
                UmengAgent.onEvent(mActivity, "home_feed_list_item_", item.getItem_id());
                OrderDealDetailActivity.startActivity(mActivity, item.getItem_id());
                break;
            // The 'other' type is logged like the detail types but opens its URL instead of a
            // detail screen.
            case FEED_SUBITEM_TYPE_OTHER:
                RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_list_item);
                UmengAgent.onEvent(mActivity, "home_feed_list_item_", item.getItem_id());
                startActivityByItemUrl(item.getItem_url());
                break;
            // The 'see all' tile logs under its own allItem names; its URL is the rank item's URL
            // copied in when the tile was appended. Unknown types fall to default and do nothing.
            case FEED_SUBITEM_TYPE_ALL:
                RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_list_allItem);
                UmengAgent.onEvent(mActivity, "home_feed_list_allItem_", item.getItem_id());
                startActivityByItemUrl(item.getItem_url());
                break;
            default:
                break;
        }
    }

    /**
     * Single funnel for URL-based navigation: sub-item tiles, the inline video row and the slide
     * ad cards all open screens through this method.
     */
    private void startActivityByItemUrl(String itemUrl) {
        ActivityUrlUtil.startActivityByHttpUrl(mActivity, itemUrl);
    }

    /**
     * =============Essay========================================================
     */
    protected class EssayViewHolder extends ExViewHolderBase {

        @BindView(R.id.fivPic)
        FrescoImageView fivPic;
        @BindView(R.id.tvSubject)
        QaTextView tvSubject;
        @BindView(R.id.tvColumn)
        QaTextView tvColumn;
        @BindView(R.id.tvTitle)
        QaTextView tvTitle;


        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_essay;
        }

        @Override
        public void initConvertView(View convertView) {
            // Binds the views and installs a click handler that reads the item at mPosition when
            // the click happens.
            ButterKnife.bind(this, convertView);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad items log the shared ad event; other essays log the article event and
                    // trigger article analytics. The click is then passed to the item listener in
                    // both cases.
                    if (getItem(mPosition).isAds()) {
                        UmengAgent.onEvent(mActivity, "Home_feed_ad", getItem(mPosition).getId());
                    } else {
                        UmengAgent.onEvent(mActivity, "home_feed_article_", getItem(mPosition).getId());
                        RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_article);
                    }
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            HomeFeedItem item = getItem(mPosition);
            // The cover is loaded for the full screen width.
            fivPic.setImageURI(item.getCover(), QaDimenConstant.SCREEN_WIDTH);
            tvColumn.setText(item.getColumn());
            tvTitle.setText(item.getTitle());
            tvSubject.setText(item.getSubject());
            // An empty title or subject hides its view with GONE, which also removes the space it
            // took.
            tvTitle.setVisibility(TextUtil.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
            tvSubject.setVisibility(TextUtil.isEmpty(item.getSubject()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 带作者
     */
    protected class EssayAuthorViewHolder extends ExViewHolderBase {

        @BindView(R.id.fivPic)
        FrescoImageView fivPic;
        @BindView(R.id.ivUserHead)
        FrescoImageView ivUserHead;
        @BindView(R.id.tvUserName)
        QaTextView tvUserName;

        @BindView(R.id.tvSubject)
        QaTextView tvSubject;
        @BindView(R.id.tvColumn)
        QaTextView tvColumn;
        @BindView(R.id.tvTitle)
        QaTextView tvTitle;


        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_essay_author;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(mPosition).isAds()) {
                        UmengAgent.onEvent(mActivity, "Home_feed_ad", getItem(mPosition).getId());
                    } else {
                        RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_article);
                        UmengAgent.onEvent(mActivity, "home_feed_article_", getItem(mPosition).getId());
                    }
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            HomeFeedItem item = getItem(mPosition);
            // A null item skips the whole bind, so the views keep what they last showed.
            if (item != null) {
                fivPic.setImageURI(item.getCover(), QaDimenConstant.SCREEN_WIDTH);
                tvColumn.setText(item.getColumn());
                // getItemViewType picks this layout only for items whose author has a username; if
                // the author is null here, head and name are cleared and hidden.
                if (item.getAuthor() != null) {
                    ivUserHead.setImageURI(item.getAuthor().getPic());
                    tvUserName.setText(item.getAuthor().getUsername());
                    ViewUtil.showView(ivUserHead);
                    ViewUtil.showView(tvUserName);
                } else {
                    ivUserHead.setImageURI("");
                    tvUserName.setText("");
                    ViewUtil.goneView(ivUserHead);
                    ViewUtil.goneView(tvUserName);
                }
                tvTitle.setText(item.getTitle());
                tvSubject.setText(item.getSubject());
                tvTitle.setVisibility(TextUtil.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
                tvSubject.setVisibility(TextUtil.isEmpty(item.getSubject()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * =============video========================================================
     */

    protected class VideoViewHolder extends ExViewHolderBase {

        @BindView(R.id.fivPic)
        FrescoImageView fivPic;
        @BindView(R.id.tvSubject)
        QaTextView tvSubject;
        @BindView(R.id.tvColumn)
        QaTextView tvColumn;
        @BindView(R.id.tvTitle)
        QaTextView tvTitle;


        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_video;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);

            // Same pattern as the essay row, but non-ad clicks log the video event and video
            // analytics; playback is not started from this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(mPosition).isAds()) {
                        UmengAgent.onEvent(mActivity, "Home_feed_ad", getItem(mPosition).getId());
                    } else {
                        UmengAgent.onEvent(mActivity, "home_feed_video_", getItem(mPosition).getId());
                        RaAnalysis.getInstance().trigger("MainHomeFragment", RaAnalysis.RaDealModel.home_feed_video);
                    }
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // Binds cover, column, title and subject the same way as the plain essay row; empty
            // title or subject are hidden.
            HomeFeedItem item = getItem(mPosition);
            fivPic.setImageURI(item.getCover(), QaDimenConstant.SCREEN_WIDTH);
            tvColumn.setText(item.getColumn());
            tvTitle.setText(item.getTitle());
            tvSubject.setText(item.getSubject());
            tvTitle.setVisibility(TextUtil.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
            tvSubject.setVisibility(TextUtil.isEmpty(item.getSubject()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Inline video row for essay items with a video URL. As a ListItem it is what getListItem
     * hands the scroll tracker; as a VideoLoadMvpView its callbacks switch the row between the
     * cover image and the playing TextureVideoView. Playback starts either from a path stored in
     * videoCachedPath or after cacheVideo fetches the file.
     */
    public class AdsVideoHolder extends ExViewHolderBase implements ListItem, VideoLoadMvpView {

        @BindView(R.id.video_cover)
        FrescoImageView videoCover;
        @BindView(R.id.img_voice_switch)
        ImageView voiceSwitch;
        @BindView(R.id.tvSubject)
        QaTextView tvSubject;
        @BindView(R.id.tvColumn)
        QaTextView tvColumn;
        @BindView(R.id.tvTitle)
        QaTextView tvTitle;
        @BindView(R.id.WiFi_preload)
        TextView tvWiFiPreload;
        @BindView(R.id.tvFlowAlert)
        TextView tvFlowAlert;
        @BindView(R.id.texture_view)
        TextureVideoView textureView;
        /**
         * Both are rebuilt on every bind; progressTarget wraps videoTarget and is given the item's
         * video URL as its model before any fetch.
         */
        private VideoLoadTarget videoTarget;
        private VideoProgressTarget progressTarget;
        /**
         * Local file path currently set on the video view; set from the shared cache or from
         * videoResourceReady, and cleared by reset.
         */
        private String videoLocalPath;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_ads_video;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);

            textureView.setScaleType(ScaleType.FIT_XY);
            // A click anywhere on the row opens the item's URL directly, with no analytics event
            // and no item-listener callback.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityByItemUrl(getItem(mPosition).getUrl());
                }
            });

        }

        @Override
        public void invalidateConvertView() {
            // Records this holder under its current position so getListItem can return it to the
            // scroll tracker.
            mVideoHolders.put(mPosition, this);

            videoTarget = new VideoLoadTarget(this);
            progressTarget = new VideoProgressTarget(videoTarget);

            HomeFeedItem item = getItem(mPosition);
            // Must run before cacheVideo, which loads into progressTarget.
            progressTarget.setModel(item.getVideo_url());
            if (!TextUtil.isEmptyTrim(item.getColumn())) {
                tvColumn.setVisibility(View.VISIBLE);
                tvColumn.setText(item.getColumn());
            } else {
                tvColumn.setVisibility(View.GONE);
            }

            videoCover.setImageURI(item.getCover(), QaDimenConstant.SCREEN_WIDTH);
            tvTitle.setText(item.getVideo_title());
            tvSubject.setText(item.getVideo_desc());
            // Replaced on every bind; it toggles mute on the video view and swaps the speaker icon
            // to match the new state.
            voiceSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textureView.isMute()) {
                        textureView.unMute();
                        voiceSwitch.setImageResource(R.drawable.ic_voice_unmute);
                    } else {
                        textureView.mute();
                        voiceSwitch.setImageResource(R.drawable.ic_voice_mute);
                    }
                }
            });
            // The size string is divided by 1024 * 1024 and shown with one decimal: "5242880"
            // gives "5.0". A null or non-numeric string makes Float.parseFloat throw here.
            String mVideoSize = item.getVideo_size();

            //播放流程
            //wifi下自动预加载-wifi无需提示有无缓存
            //无wifi下自动读取外链显示缓存-无缓存的话提示流量播放
            DecimalFormat df = new DecimalFormat("0.0");
            //格式化小数
            String size = df.format(Float.parseFloat(mVideoSize) / (1024 * 1024));
            //获取当前连接的网络类型
            if (DeviceManager.getNetType(mActivity).equals("wifi")) {
                // On wifi the preload label shows, the flow alert is hidden and the fetch starts
                // at once, whether or not a path is cached for this position.
                tvWiFiPreload.setVisibility(View.VISIBLE);
                tvFlowAlert.setVisibility(View.GONE);
                cacheVideo();
                //无wifi网络情况下
            } else if (!DeviceManager.getNetType(mActivity).equals("无网络")) {
                //已经缓存有视频
                ensureVideoCacheSlot(mPosition);
                // A path stored for this position plays straight from the local file, with the
                // cover, alert and preload label hidden.
                if (videoCachedPath[mPosition] != null) {
                    voiceSwitch.setVisibility(View.VISIBLE);
                    textureView.setVisibility(View.VISIBLE);
                    videoCover.setVisibility(View.GONE);
                    tvFlowAlert.setVisibility(View.GONE);
                    tvWiFiPreload.setVisibility(View.GONE);
                    videoLocalPath = videoCachedPath[mPosition];
                    textureView.setVideoPath(videoLocalPath);
                    textureView.start();
                    //未缓存有视频
                } else {
                    // With no stored path, the video view and speaker switch are hidden and the
                    // alert shows the formatted size, such as "5.0", through the
                    // feed_video_flow_alert string.
                    tvWiFiPreload.setVisibility(View.GONE);
                    voiceSwitch.setVisibility(View.GONE);
                    textureView.setVisibility(View.GONE);
                    //视频尺寸显示，流量提示
                    tvFlowAlert.setText(String.format(mActivity.getString(R.string.feed_video_flow_alert), size));
                    tvFlowAlert.setVisibility(View.VISIBLE);
                }
                //点击播放/继续播放
                tvFlowAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the alert reveals the video view and speaker switch and starts
                        // the fetch. The listener is set on every connected non-wifi bind,
                        // including when a stored path already hid the alert.
                        voiceSwitch.setVisibility(View.VISIBLE);
                        textureView.setVisibility(View.VISIBLE);
                        tvFlowAlert.setVisibility(View.GONE);
                        cacheVideo();
                    }
                });
            }
        }

        /**
         * 缓存视频
         */
        private void cacheVideo() {
            // Fetches the video as a File. DiskCacheStrategy.DATA keeps the downloaded bytes in
            // Glide's disk cache. progressTarget wraps videoTarget, which was built with this holder
            // as its view.
            Glide.with(mActivity)
                    .asFile()
                    .load(new GlideUrl(getItem(mPosition).getVideo_url()))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(progressTarget);
        }

        /**
         * Stops playback, forgets the path, and puts the cover back in place of the video view
         * through videoStopped.
         */
        private void reset() {//关闭资源
            textureView.stop();
            videoLocalPath = null;
            videoStopped();
        }

        /**
         * Both ListItem hooks are empty, so activation and deactivation by the scroll tracker
         * leave this row's playback unchanged.
         */
        @Override
        public void setActive(View newActiveView, int newActiveViewPosition) {

        }

        @Override
        public void deactivate(View currentView, int position) {
        }

        /**
         * Exposes this row's video view to ListItem and VideoLoadMvpView callers.
         */
        @Override
        public TextureVideoView getVideoView() {
            return textureView;
        }

        /**
         * When playback begins, the speaker icon is synced with the current mute state and the
         * cover is hidden.
         */
        @Override
        public void videoBeginning() {
            if (textureView.isMute()) {
                voiceSwitch.setImageResource(R.drawable.ic_voice_mute);
            } else {
                voiceSwitch.setImageResource(R.drawable.ic_voice_unmute);
            }
            videoCover.setVisibility(View.GONE);
        }

        /**
         * Shows the cover and hides the video view.
         */
        @Override
        public void videoStopped() {
            videoCover.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.GONE);
        }

        @Override
        public void videoPrepared(MediaPlayer mediaPlayer) {
        }

        /**
         * Receives the fetched file's path, plays it, and stores it for this position so later
         * connected non-wifi binds can play without fetching.
         */
        @Override
        public void videoResourceReady(String videoResourcePath) {
            textureView.setVisibility(View.VISIBLE);
            videoLocalPath = videoResourcePath;
            // The slot is grown first, then written even when the path is null, which leaves that
            // position with no cached path; playback below is skipped for null.
            ensureVideoCacheSlot(mPosition);
            videoCachedPath[mPosition] = videoLocalPath;
            if (videoLocalPath != null) {
                textureView.setVideoPath(videoLocalPath);
                textureView.start();
            }
        }

        /**
         * Hides the video view while buffering; videoResourceReady shows it again.
         */
        @Override
        public void bufferingUpdate() {
            textureView.setVisibility(View.GONE);
        }
    }

    /**
     * =============APP========================================================
     */

    protected class AppViewHolder extends ExViewHolderBase {
        @BindView(R.id.rlAppRootDiv)
        RelativeLayout rlAppRootDiv;

        /**
         * One-second fade of the root from opaque to transparent; its end hides the root, removes
         * the item at mPosition from the data, and refreshes the list.
         */
        private ObjectAnimator mCloseAnimator;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_app;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);
            mCloseAnimator = ObjectAnimator.ofFloat(rlAppRootDiv, "alpha", 1, 0);
            mCloseAnimator.setDuration(1000);
            mCloseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ViewUtil.goneView(rlAppRootDiv);
                    // mPosition is read when the fade ends, so it is the position the holder is
                    // bound to at that moment.
                    getData().remove(mPosition);
                    notifyDataSetChanged();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

        /**
         * All three buttons set the item's close flag and refresh; the rebind sees the flag and
         * starts the fade. Never-alert and go-to-comment also pass the clicked view to the item
         * listener.
         */
        @OnClick({R.id.ivClose, R.id.ivNeverAlert, R.id.ivGotoComment})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivClose:
                    getItem(mPosition).setClose(true);
                    notifyDataSetChanged();
                    break;
                case R.id.ivNeverAlert:
                case R.id.ivGotoComment:
                    getItem(mPosition).setClose(true);
                    notifyDataSetChanged();
                    callbackOnItemViewClickListener(mPosition, v);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void invalidateConvertView() {
            HomeFeedItem item = getItem(mPosition);
            // The flag is cleared before the fade starts, so another rebind during the fade does
            // not start it again; removal happens only in the fade's end callback.
            if (item.isClose()) {
                item.setClose(false);
                mCloseAnimator.start();
            }
        }

    }

    /**
     * Same close-flag and fade-out flow as the app row, on the bind layout, with its text taken
     * from the item title.
     */
    protected class TempBindCardViewHolder extends ExViewHolderBase {
        @BindView(R.id.rlAppRootDiv)
        RelativeLayout rlAppRootDiv;
        @BindView(R.id.ttvText)
        QaTextView tvText;

        private ObjectAnimator mCloseAnimator;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_bind;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);
            // One-second fade whose end hides the root, removes the item at mPosition and
            // refreshes the list.
            mCloseAnimator = ObjectAnimator.ofFloat(rlAppRootDiv, "alpha", 1, 0);
            mCloseAnimator.setDuration(1000);
            mCloseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ViewUtil.goneView(rlAppRootDiv);
                    getData().remove(mPosition);
                    notifyDataSetChanged();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

        @OnClick({R.id.tivClose, R.id.tivAlertPeople, R.id.tivNeverAlert})
        public void onClick(View v) {
            // Close and never-alert set the flag and refresh, which starts the fade on rebind;
            // alert-people leaves the row as it is.
            switch (v.getId()) {
                case R.id.tivClose:
                case R.id.tivNeverAlert:
                    getItem(mPosition).setClose(true);
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Reached for every button, so the item listener sees all three clicks, including the
            // two that start the fade.
            callbackOnItemViewClickListener(mPosition, v);
        }

        @Override
        public void invalidateConvertView() {
            HomeFeedItem item = getItem(mPosition);
            // An empty title keeps whatever text the view already had, from the layout or an
            // earlier bind.
            if (TextUtil.isNotEmpty(item.getTitle())) {
                tvText.setText(item.getTitle());
            }
            if (item.isClose()) {
                item.setClose(false);
                mCloseAnimator.start();
            }
        }

    }


    /**
     * =============Ads Holder========================================================
     */
    protected class AdsViewHolder extends ExViewHolderBase {

        @BindView(R.id.fivPic)
        FrescoImageView fivPic;
        @BindView(R.id.tvColumn)
        QaTextView tvColumn;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_ads;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always logs the ad event, with no isAds check as in the other rows, and then
                    // passes the click to the item listener.
                    UmengAgent.onEvent(mActivity, "Home_feed_ad", getItem(mPosition).getId());
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            HomeFeedItem item = getItem(mPosition);
            fivPic.setImageURI(item.getCover(), QaDimenConstant.SCREEN_WIDTH);
            tvColumn.setText(item.getColumn());
        }

    }

    /**
     * 横向滑动的广告：样式
     */
    protected class AdsSlideViewHolder extends ExViewHolderBase {

        @BindView(R.id.home_feed_slide_recyclerview)
        RecyclerView recyclerView;

        SlideAdsAdapter adapter;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_home_feed_slide;
        }

        @Override
        public void initConvertView(View convertView) {
            ButterKnife.bind(this, convertView);

            LinearLayoutManager llm = new LinearLayoutManager(mActivity);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(llm);
            // Built once per inflated row: horizontal list, 9 px spacing and no outer margins.
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, QaDimenConstant.DP_9_PX, 0));

            adapter = new SlideAdsAdapter();
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void invalidateConvertView() {
            HomeFeedItem item = getItem(mPosition);
            // The ad list is read on each bind of the slide row.
            List<ExtraEntity.AdsEntity.HomeFeedSlideAd> temp = item.getSlideAds();
            // Data is replaced only when the list is non-empty; a null or empty list leaves the
            // adapter with what it last held.
            if (CollectionUtil.isNotEmpty(temp)) {
                adapter.setData(temp);
            }
        }
    }

    /**
     * Horizontal ad cards for the slide row; each card shows cover, title and customer name, and
     * opens its entry URL when clicked.
     */
    class SlideAdsAdapter extends ExRvAdapter<SlideAdsAdapter.ViewHolder, ExtraEntity.AdsEntity.HomeFeedSlideAd> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflateLayout(parent, R.layout.item_home_feed_slide_ads));
        }

        class ViewHolder extends ExRvViewHolder<ExtraEntity.AdsEntity.HomeFeedSlideAd> {
            @BindView(R.id.fivPic)
            FrescoImageView adsPic;
            @BindView(R.id.tvTitle)
            TextView adsTitle;
            @BindView(R.id.tvName)
            TextView adsName;
            @BindView(R.id.ivAdMark)
            ImageView adsTag;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event id is the entry id turned into a string, and the card is
                        // looked up at getAdapterPosition() at click time; navigation runs only
                        // when a card exists at that position.
                        UmengAgent.onEvent(mActivity, "Home_feed_ad", String.valueOf(getItem(getAdapterPosition()).getEntry().getId()));
                        ExtraEntity.AdsEntity.HomeFeedSlideAd adsEntity = getItem(getAdapterPosition());
                        if (adsEntity != null) {
                            startActivityByItemUrl(adsEntity.getEntry().getUrl());
                        }
                    }
                });
            }

            @Override
            public void invalidateItemView(int position, ExtraEntity.AdsEntity.HomeFeedSlideAd data) {
                // The cover is requested at twice DP_154_PX wide by DP_86_PX high.
                adsPic.resize(data.getEntry().getCover(), QaDimenConstant.DP_154_PX * 2, QaDimenConstant.DP_86_PX);
                adsTitle.setText(data.getEntry().getTitle());
                adsName.setText(data.getEntry().getCustomer_name());
                // The ad mark is hidden when is_ads is not 1 and shown otherwise.
                if (data.getIs_ads() != 1) {
                    adsTag.setVisibility(View.INVISIBLE);
                } else {
                    adsTag.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
