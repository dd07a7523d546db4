/*
 * Backs a sectioned list of destinations, where each adapter row is either a section title or a
 * row of two or three destination tiles. A recent-visits section (two per row, at most four
 * items), a hot section (two per row) and a regular section (three per row) appear in that order,
 * and any empty section is left out. setAllData and setmLatestVistList supply the lists, and
 * initPostion turns the list sizes into the title row indices. getCount, getItemViewType and the
 * view holders all use those indices to map a row back to a list index. The title indices are
 * recomputed only in setAllData and the refresh event handler, so setAllData should follow
 * setmLatestVistList. The constructor registers with EventBus, and unregistEventBus ends that
 * registration.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.content.Context;
import android.graphics.Color;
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
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.dest.DestCategory;
import com.torbelio.android.jinnang.event.RefreshLatestVisitEvent;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 目的地首页（全部）的适配器
 *
 */
public class DestAllAdapter extends ExAdapter<Object> implements QaDimenConstant {

    /**
     * ListView requires each view type to lie in 0..getViewTypeCount()-1, so these four values
     * must stay 0 to 3 to match the count of 4 returned below.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_HOT = 1;
    private final int TYPE_REGULAR = 2;// 国家
    private final int TYPE_LATEST = 3;// 最近浏览

    private Context context;

    private List<Dest> mHotDestList = new ArrayList<>();
    private List<Dest> mNormalDestList = new ArrayList<>();
    private List<Dest> mLatestVistList = new ArrayList<>();
    private DestCategory mDestCategory;
    /**
     * When false, refreshHotListDatas ignores refresh events.
     */
    private boolean isShowLastest;

    /**
     * ARGB strings for Color.parseColor, used as tile overlay colors in the regular section and
     * picked by NormalDestViewHolder from the tile's list index.
     */
    private String[] mColorList = {"#992e35cf", "#99009544", "#99009587", "#99d84314", "#990089d6", "#999b28b0"};

    /**
     * Row index of each section's title, or -1 when that section is not shown; row positions of
     * the tiles are derived from these.
     */
    private int mNormalDestPositon = -1;// 常规目的地
    private int mHotTitlePosition = -1;// 热门推荐
    private int mLastestPostion = -1;// 最近浏览

    /**
     * Registering here keeps this adapter referenced by the default EventBus until
     * unregistEventBus is called.
     */
    public DestAllAdapter(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Clears all title positions but does not recompute them; until setAllData runs again,
     * getItemViewType sees every section as absent. The list is capped at four items, and each
     * Dest in it is flagged as a recent visit.
     */
    public void setmLatestVistList(List<Dest> mLatestVistList, boolean isShowLastest) {
        mNormalDestPositon = -1;// 常规目的地
        mHotTitlePosition = -1;// 热门推荐
        mLastestPostion = -1;// 最近浏览
        this.mLatestVistList = mLatestVistList;
        this.isShowLastest = isShowLastest;
        resetLatestListOnRefresh();
    }

    /**
     * Null input or missing tag data is ignored and the previous data is kept. The hot section
     * takes the city list and the regular section takes the country list, and title rows are then
     * laid out against the current recent-visit list.
     */
    public void setAllData(DestCategory mDestCategory) {
        if (mDestCategory == null || mDestCategory.getTagdata() == null) {
            return;
        }
        this.mDestCategory = mDestCategory;
        this.mHotDestList = this.mDestCategory.getTagdata().getCitylist();
        this.mNormalDestList = this.mDestCategory.getTagdata().getCountrylist();
        initPostion();
    }

    public DestCategory getAllData() {
        return this.mDestCategory;
    }

    /**
     * Returns null instead of throwing when the index is out of range or the list is null. The
     * index is a position within the recent-visit list, as passed to the click callback, not an
     * adapter row.
     */
    public Dest getDestLastest(int position) {
        Dest dest = null;
        try {
            dest = this.mLatestVistList.get(position);
        } catch (Exception e) {
        }
        return dest;
    }

    /**
     * Reads the category's city list directly rather than mHotDestList, and returns null on any
     * exception such as an out-of-range index or missing data.
     */
    public Dest getDestByHot(int position) {
        Dest dest = null;
        try {
            dest = this.getAllData().getTagdata().getCitylist().get(position);
        } catch (Exception e) {
        }
        return dest;
    }

    public Dest getDestByNormal(int position) {
        Dest dest = null;
        try {
            dest = this.getAllData().getTagdata().getCountrylist().get(position);
        } catch (Exception e) {
        }
        return dest;
    }

    /**
     * Lays out title rows in the order recent, hot, regular, with each title one row after the
     * previous section's tile rows. Example: 3 recent, 5 hot, 7 regular gives recent title 0 with
     * rows 1–2, hot title (3+1)/2+1 = 3 with rows 4–6, and regular title 3+(5+1)/2+1 = 7 with rows
     * 8–10. If both hot and regular are empty, the positions are left unchanged.
     */
    private void initPostion() {
        if (mHotDestList.isEmpty() && mNormalDestList.isEmpty()) {
            return;
        }
        if (null != mLatestVistList && !mLatestVistList.isEmpty()) {
            mLastestPostion = 0;
        } else {
            mLastestPostion = -1;
        }
        if (!mHotDestList.isEmpty()) {
            if (mLastestPostion != -1) {
                // The recent title is always row 0 when present, so its ceil(n/2) tile rows plus
                // the title give the next free row.
                mHotTitlePosition = (mLatestVistList.size() + 1) / 2 + 1;
            } else {
                mHotTitlePosition = 0;
            }
            if (!mNormalDestList.isEmpty()) {
                mNormalDestPositon = mHotTitlePosition + (mHotDestList.size() + 1) / 2 + 1;
            } else {
                mNormalDestList = new ArrayList<>();
                mNormalDestPositon = -1;
            }
        } else {
            mHotTitlePosition = -1;
        }
        // Covers the case with no hot section. When hot is present, the regular title was already
        // set above from the hot title.
        if (!mNormalDestList.isEmpty()) {
            if (mLastestPostion == -1 && mHotTitlePosition == -1) {
                mNormalDestPositon = 0;
            } else if (mLastestPostion != -1 && mHotTitlePosition == -1) {
                mNormalDestPositon = mLastestPostion + (mLatestVistList.size() + 1) / 2 + 1;
            }
        }

    }

    public void unregistEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs this on the UI thread, which notifyDataSetChanged needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHotListDatas(RefreshLatestVisitEvent event) {
        if (event != null && isShowLastest) {

            // Positions are cleared before initPostion so that a section that has disappeared does
            // not keep its old title row.
            mNormalDestPositon = -1; // 常规目的地
            mHotTitlePosition = -1; // 热门推荐
            mLastestPostion = -1; // 最近浏览

            mLatestVistList = event.getmLatestVisitList();
            resetLatestListOnRefresh();
            initPostion();
            notifyDataSetChanged();
        }
    }

    /**
     * subList returns a view of the first four items backed by the original list, not a copy, so
     * the flags set below land on the caller's Dest objects.
     */
    private void resetLatestListOnRefresh() {
        mLatestVistList = CollectionUtil.size(mLatestVistList) > 4 ? mLatestVistList.subList(0, 4) : mLatestVistList;
        for (int i = 0; i < CollectionUtil.size(mLatestVistList); i++) {
            mLatestVistList.get(i).setInLastestVisit(true);
        }
    }

    /**
     * Two-column sections use ceil(n/2) rows and the three-column section uses ceil(n/3), each
     * plus one title row when not empty. For 3 recent, 5 hot and 7 regular this gives
     * (1+2)+(1+3)+(1+3) = 11.
     */
    @Override
    public int getCount() {
        int hotNum = (mHotDestList.size() + 1) / 2;
        int normalNum = (mNormalDestList.size() + 2) / 3;
        if (CollectionUtil.isNotEmpty(mLatestVistList)) {
            int latestNum = (mLatestVistList.size() + 1) / 2;
            return (latestNum == 0 ? 0 : 1 + latestNum) + (hotNum == 0 ? 0 : 1 + hotNum)
                    + (normalNum == 0 ? 0 : 1 + normalNum);
        } else {
            return (hotNum == 0 ? 0 : 1 + hotNum) + (normalNum == 0 ? 0 : 1 + normalNum);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows are matched first. A position of -1 never equals a real row, so absent
        // sections cannot claim one here.
        if (position == mNormalDestPositon || position == mLastestPostion || position == mHotTitlePosition) {
            return TYPE_TITLE;
        } else if (position > mLastestPostion && position < (CollectionUtil.size(mLatestVistList) + 1) / 2 + 1) {
            return TYPE_LATEST;
        } else if (position > mHotTitlePosition && position < mHotTitlePosition + (mHotDestList.size() + 1) / 2 + 1) {
            return TYPE_HOT;
        } else if (position > mNormalDestPositon) {
            return TYPE_REGULAR;
        } else {
            return TYPE_TITLE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExViewHolder viewHolder = null;

        // New views are inflated without a parent, so the layout root's XML layout params are not
        // applied. The holder is stored in the tag for reuse.
        if (convertView == null) {
            viewHolder = getViewHolder(position);
            if (viewHolder != null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(viewHolder.getConvertViewRid(), null);
                viewHolder.initConvertView(convertView);
                convertView.setTag(viewHolder);
            }
        } else {
            // ListView hands back a recycled view only for the same view type, so the holder in
            // the tag matches the cast chosen here.
            switch (getItemViewType(position)) {
                case TYPE_TITLE:
                    viewHolder = (TitleViewHolder) convertView.getTag();
                    break;
                case TYPE_HOT:
                    viewHolder = (HotDestViewHolder) convertView.getTag();
                    break;
                case TYPE_REGULAR:
                    viewHolder = (NormalDestViewHolder) convertView.getTag();
                    break;
                case TYPE_LATEST:
                    viewHolder = (LastestViewHolder) convertView.getTag();
                    break;
            }
        }

        if (viewHolder != null) {
            // Binds the row. The holder overrides below read the row index from mPosition.
            viewHolder.invalidateConvertView(position);
        }
        return convertView;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        ExViewHolderBase viewHolder = null;
        switch (getItemViewType(position)) {
            case TYPE_TITLE:
                viewHolder = new TitleViewHolder();
                break;
            case TYPE_HOT:
                viewHolder = new HotDestViewHolder();
                break;
            case TYPE_REGULAR:
                viewHolder = new NormalDestViewHolder();
                break;
            case TYPE_LATEST:
                viewHolder = new LastestViewHolder();
                break;
        }
        return viewHolder;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    private class TitleViewHolder extends ExViewHolderBase {

        private TextView tvCount;
        private TextView tvTitle;

        @Override
        public void initConvertView(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.tvDestTabTitle);
            tvCount = (TextView) convertView.findViewById(R.id.tvDestTabCount);
        }

        @Override
        public void invalidateConvertView() {
            // These checks are independent, and exactly one matches for a title row because the
            // three title positions never coincide once set.
            if (mPosition == mLastestPostion) {
                tvTitle.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvTitle.setText("最近浏览");
            }
            if (mPosition == mHotTitlePosition) {
                tvTitle.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.INVISIBLE);
                tvTitle.setText("热门推荐");
            }
            if (mPosition == mNormalDestPositon) {
                // Reads the country list from the category rather than mNormalDestList. When it is
                // empty, both texts are hidden but the row still takes up space, since INVISIBLE
                // keeps its size.
                if (CollectionUtil.isEmpty(mDestCategory.getTagdata().getCountrylist())) {
                    tvTitle.setVisibility(View.INVISIBLE);
                    tvCount.setVisibility(View.INVISIBLE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                    tvTitle.setText(mDestCategory.getTagname());
                    tvCount.setText(tvCount.getResources().getString(R.string.fmt_dest_country_count,
                            mDestCategory.getTagdata().getCountrycount()));
                }
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_dest_tab_title;
        }
    }

    private class HotDestViewHolder extends ExViewHolderBase {

        private FrescoImageView ivCoverLeft;
        private TextView TvNameChLeft;
        private TextView TvNameEnLeft;
        private RelativeLayout flRootLeft;

        private FrescoImageView ivCoverRight;
        private TextView TvNameChRight;
        private TextView TvNameEnRight;
        private RelativeLayout flRootRight;

        private LinearLayout llRoot;

        /**
         * Kept on the holder because the click listeners are created once and must report the
         * index of whatever row the recycled view currently shows.
         */
        private int realLeftPosition;
        private int realRightPosition;

        private Dest destLeft;
        private Dest destRight;

        @Override
        public void initConvertView(View convertView) {

            flRootLeft = (RelativeLayout) convertView.findViewById(R.id.flRootLeft);
            ivCoverLeft = (FrescoImageView) convertView.findViewById(R.id.ivCoverLeft);
            TvNameChLeft = (TextView) convertView.findViewById(R.id.TvNameChLeft);
            TvNameEnLeft = (TextView) convertView.findViewById(R.id.TvNameEnLeft);
            flRootRight = (RelativeLayout) convertView.findViewById(R.id.flRootRight);
            ivCoverRight = (FrescoImageView) convertView.findViewById(R.id.ivCoverRight);
            TvNameChRight = (TextView) convertView.findViewById(R.id.TvNameChRight);
            TvNameEnRight = (TextView) convertView.findViewById(R.id.TvNameEnRight);

            llRoot = (LinearLayout) convertView.findViewById(R.id.llRoot);
            // Adds 8dp of top padding above each hot tile row.
            llRoot.setPadding(0, DensityUtil.dip2px(8), 0, 0);

            flRootLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reports the index within the hot list, which getDestByHot resolves, not the
                    // adapter row.
                    callbackOnItemViewClickListener(realLeftPosition, v);
                }
            });

            flRootRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(realRightPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // Converts the row to a hot-list index. With the hot title at 3, row 5 gives (5-4)*2 =
            // 2 for the left tile and 3 for the right.
            realLeftPosition = (mPosition - (mHotTitlePosition + 1)) * 2;
            realRightPosition = realLeftPosition + 1;
            // For any row that getCount counts, the left index is at most n-1, so the left tile is
            // never hidden. The right tile may fall past the end on an odd-sized list.
            if (realLeftPosition >= 0 && realLeftPosition <= mHotDestList.size() - 1) {
                destLeft = mHotDestList.get(realLeftPosition);
                if (destLeft != null) {
                    ivCoverLeft.setImageURI(destLeft.getPhoto(), DeviceUtil.getScreenWidth() / 3);
                    TvNameChLeft.setText(destLeft.getCnname());
                    TvNameEnLeft.setText(destLeft.getEnname());
                }
            }

            if (realRightPosition >= 0 && realRightPosition <= mHotDestList.size() - 1) {
                destRight = mHotDestList.get(realRightPosition);
                if (destRight != null) {
                    // The right tile is shown again explicitly because a recycled view may have
                    // had it hidden on a previous last row.
                    ViewUtil.showView(flRootRight);
                    ivCoverRight.setImageURI(destRight.getPhoto(), DeviceUtil.getScreenWidth() / 3);
                    TvNameChRight.setText(destRight.getCnname());
                    TvNameEnRight.setText(destRight.getEnname());
                } else {
                    ViewUtil.hideView(flRootRight);
                }
            } else {
                ViewUtil.hideView(flRootRight);
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_dest_tab_hot;
        }
    }

    private class LastestViewHolder extends ExViewHolderBase {

        private FrescoImageView ivCoverLeft;
        private TextView TvNameChLeft;
        private TextView TvNameEnLeft;
        private RelativeLayout flRootLeft;

        private FrescoImageView ivCoverRight;
        private TextView TvNameChRight;
        private TextView TvNameEnRight;
        private RelativeLayout flRootRight;

        private LinearLayout llRoot;

        private int realLeftPosition;
        private int realRightPosition;

        private Dest destLeft;
        private Dest destRight;

        @Override
        public void initConvertView(View convertView) {

            flRootLeft = (RelativeLayout) convertView.findViewById(R.id.flLastestRootLeft);
            ivCoverLeft = (FrescoImageView) convertView.findViewById(R.id.ivCoverLeft);
            TvNameChLeft = (TextView) convertView.findViewById(R.id.TvNameChLeft);
            TvNameEnLeft = (TextView) convertView.findViewById(R.id.TvNameEnLeft);
            flRootRight = (RelativeLayout) convertView.findViewById(R.id.flLastestRootRight);
            ivCoverRight = (FrescoImageView) convertView.findViewById(R.id.ivCoverRight);
            TvNameChRight = (TextView) convertView.findViewById(R.id.TvNameChRight);
            TvNameEnRight = (TextView) convertView.findViewById(R.id.TvNameEnRight);

            llRoot = (LinearLayout) convertView.findViewById(R.id.llRoot);
            llRoot.setPadding(0, DensityUtil.dip2px(8), 0, 0);

            flRootLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(realLeftPosition, v);
                }
            });

            flRootRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(realRightPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // Assumes the recent title is row 0, as initPostion sets it. Row 1 shows items 0 and
            // 1, and row 2 shows items 2 and 3, which covers the cap of four.
            realLeftPosition = (mPosition - 1) * 2;
            realRightPosition = realLeftPosition + 1;
            if (realLeftPosition >= 0 && realLeftPosition <= mLatestVistList.size() - 1) {
                destLeft = mLatestVistList.get(realLeftPosition);
                if (destLeft != null) {
                    ivCoverLeft.setImageURI(destLeft.getPhoto(), DeviceUtil.getScreenWidth() / 3);
                    TvNameChLeft.setText(destLeft.getCnname());
                    TvNameEnLeft.setText(destLeft.getEnname());
                }
            }

            // With three recent items, row 2 has left index 2 and right index 3. The right index
            // is past the end, so the right tile is hidden.
            if (realRightPosition >= 0 && realRightPosition <= mLatestVistList.size() - 1) {
                destRight = mLatestVistList.get(realRightPosition);
                if (destRight != null) {
                    ViewUtil.showView(flRootRight);
                    ivCoverRight.setImageURI(destRight.getPhoto(), DeviceUtil.getScreenWidth() / 3);
                    TvNameChRight.setText(destRight.getCnname());
                    TvNameEnRight.setText(destRight.getEnname());
                } else {
                    ViewUtil.hideView(flRootRight);
                }
            } else {
                ViewUtil.hideView(flRootRight);
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_dest_tab_lastest;
        }
    }

    private class NormalDestViewHolder extends ExViewHolderBase {

        private LinearLayout llRoot;

        private RelativeLayout rlRootLeft;// 根布局
        private FrescoImageView ivCoverLeft;
        private TextView TvNameChLeft;// 中文名字
        private TextView TvNameEnLeft;// 英文名字
        private ImageView ivOverlayLeft;// 覆盖图层

        private RelativeLayout rlRootMid;
        private FrescoImageView ivCoverMid;
        private TextView TvNameChMid;
        private TextView TvNameEnMid;
        private ImageView ivOverlayMid;

        private RelativeLayout rlRootRight;
        private FrescoImageView ivCoverRight;
        private TextView TvNameChRight;
        private TextView TvNameEnRight;
        private ImageView ivOverlayRight;

        private int realLeftPosition;
        private int realMidPosition;
        private int realRightPosition;

        /**
         * Fixed 66dp size converted to pixels and passed to resize for every regular tile image.
         */
        private int width = DensityUtil.dip2px(66);
        private int height = DensityUtil.dip2px(66);

        @Override
        public void initConvertView(View convertView) {
            ivCoverLeft = (FrescoImageView) convertView.findViewById(R.id.ivCoverLeft);
            TvNameChLeft = (TextView) convertView.findViewById(R.id.TvNameChLeft);
            TvNameEnLeft = (TextView) convertView.findViewById(R.id.TvNameEnLeft);
            ivOverlayLeft = (ImageView) convertView.findViewById(R.id.ivOverlayLeft);

            ivCoverMid = (FrescoImageView) convertView.findViewById(R.id.ivCoverMid);
            TvNameChMid = (TextView) convertView.findViewById(R.id.TvNameChMid);
            TvNameEnMid = (TextView) convertView.findViewById(R.id.TvNameEnMid);
            ivOverlayMid = (ImageView) convertView.findViewById(R.id.ivOverlayMid);

            ivCoverRight = (FrescoImageView) convertView.findViewById(R.id.ivCoverRight);
            TvNameChRight = (TextView) convertView.findViewById(R.id.TvNameChRight);
            TvNameEnRight = (TextView) convertView.findViewById(R.id.TvNameEnRight);
            ivOverlayRight = (ImageView) convertView.findViewById(R.id.ivOverlayRight);

            rlRootLeft = (RelativeLayout) convertView.findViewById(R.id.rlRootLeft);
            rlRootRight = (RelativeLayout) convertView.findViewById(R.id.rlRootRight);
            rlRootMid = (RelativeLayout) convertView.findViewById(R.id.rlRootMid);
            llRoot = (LinearLayout) convertView.findViewById(R.id.llRoot);
            // Regular rows get 8dp of bottom padding, unlike the top padding used by the
            // two-column rows.
            llRoot.setPadding(0, 0, 0, DensityUtil.dip2px(8));

            rlRootLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(realLeftPosition, v);
                }
            });

            rlRootMid.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(realMidPosition, v);
                }
            });

            rlRootRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(realRightPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            Dest dest;
            int colorIndex;
            // Converts the row to a country-list index. With the regular title at 7, row 9 gives
            // 3*(9-8) = 3, so the tiles show items 3, 4 and 5.
            realLeftPosition = 3 * (mPosition - (mNormalDestPositon + 1));
            realMidPosition = realLeftPosition + 1;
            realRightPosition = realLeftPosition + 2;

            // Reset on every bind, so a recycled row is always visible whatever its earlier state.
            llRoot.setVisibility(View.VISIBLE);
            if (realLeftPosition >= 0 && realLeftPosition <= mNormalDestList.size() - 1) {
                dest = mNormalDestList.get(realLeftPosition);
                if (dest != null) {
                    ViewUtil.showView(rlRootLeft);
                    ivCoverLeft.resize(dest.getPhoto(), width, height);

                    // Adds the block number (index/6) to the offset within the block, so each run
                    // of six tiles shifts the color sequence by one. Index 3 gives 3, index 6
                    // gives 1, and index 7 gives 1+1 = 2.
                    colorIndex = (realLeftPosition / mColorList.length + realLeftPosition % mColorList.length)
                            % mColorList.length;
                    ivOverlayLeft.setBackgroundColor(Color.parseColor(mColorList[colorIndex]));

                    TvNameChLeft.setText(dest.getCnname());
                    TvNameEnLeft.setText(dest.getEnname());
                }
            }

            // On the last row of a list whose size is not a multiple of three, the middle and
            // right indices can pass the end. Those tiles are hidden, and a later in-range bind
            // shows them again.
            if (realMidPosition >= 0 && realMidPosition <= mNormalDestList.size() - 1) {
                dest = mNormalDestList.get(realMidPosition);
                if (dest != null) {
                    ViewUtil.showView(rlRootMid);
                    ivCoverMid.resize(dest.getPhoto(), width, height);

                    colorIndex = (realMidPosition / mColorList.length + realMidPosition % mColorList.length)
                            % mColorList.length;
                    ivOverlayMid.setBackgroundColor(Color.parseColor(mColorList[colorIndex]));

                    TvNameChMid.setText(dest.getCnname());
                    TvNameEnMid.setText(dest.getEnname());
                } else {
                    ViewUtil.hideView(rlRootMid);
                }
            } else {
                ViewUtil.hideView(rlRootMid);
            }

            // With 7 items, row 10 gives indices 6, 7 and 8. Only the left tile is in range, so
            // both the middle and right tiles are hidden.
            if (realRightPosition >= 0 && realRightPosition <= mNormalDestList.size() - 1) {
                dest = mNormalDestList.get(realRightPosition);
                if (dest != null) {
                    ViewUtil.showView(rlRootRight);
                    ivCoverRight.resize(dest.getPhoto(), width, height);

                    colorIndex = (realRightPosition / mColorList.length + realRightPosition % mColorList.length)
                            % mColorList.length;
                    ivOverlayRight.setBackgroundColor(Color.parseColor(mColorList[colorIndex]));

                    TvNameChRight.setText(dest.getCnname());
                    TvNameEnRight.setText(dest.getEnname());
                } else {
                    ViewUtil.hideView(rlRootRight);
                }
            } else {
                ViewUtil.hideView(rlRootRight);
            }
        }

        @Override
        public int getConvertViewRid() {
            // Layout for the three-tile regular rows. The hot and recent rows each use their own
            // two-tile layout.
            return R.layout.item_dest_tab_other;
        }
    }
}
