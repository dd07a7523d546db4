/*
 * Binds a hotel post's media block: a horizontal, page-snapping picture carousel with a dot
 * indicator, an expandable description, and, for hotel packages, a hotel card plus a floating
 * price tip. init looks up the views once, and convert then runs on every bind: it stores the
 * detail and position, rebuilds the carousel, fills pictures, indicator and text, and fills the
 * hotel card when the post is a package. The snap listener is created once and reads the stored
 * detail, position and picture count each time the user settles on a page. It records the current
 * picture on the detail, sends a slide event and shows or hides the price tip.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.util.DeviceUtil;
import com.ixletro.utils.SpannableStringUtils;
import com.rentalor.view.expandabletextview.ExpandableTextView;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.detail.HotelPackagePicsAdapter;
import com.torbelio.android.jinnang.adapter.post.detail.HotelPicsRvAdapter;
import com.torbelio.android.jinnang.adapter.post.detail.SelectionPicsAdapter;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.utils.ResourcesUtil;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravityPagerSnapHelper;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravitySnapHelper;
import com.torbelio.android.jinnang.view.instaDotView.InstaDotView;
import com.torbelio.android.lib.util.QyerAgent;

import java.util.Objects;

public class HotelMediaConverter extends BaseDetailConverter<UgcDetail, BaseViewHolder> {
    private Activity           mActivity;
    private HotelPicsRvAdapter mPicAdapter;
    private RecyclerView       mRvPics;
    private InstaDotView       mPicsIndicator;
    private ExpandableTextView mExpandableTextView;
    private UgcDetail          mUgcDetail;
    /**
     * Adapter position of the bound item, sent as "pos" in the slide event.
     */
    private int                mPosition;
    /**
     * Picture count for the current bind, used to clamp snapped positions to a valid picture
     * index.
     */
    private int                mPicListSize;
    private LinearLayout       llShopping;
    private TextView           tvPrice;
    private ImageView          ivShopping;


    /**
     * Created lazily and kept across binds, so every snap helper built in initPicRv shares this
     * one listener.
     */
    private GravitySnapHelper.SnapListener mSnapListener;
    private GravityPagerSnapHelper mPagerSnapHelper;

    public HotelMediaConverter(Activity activity, BaseViewHolder holder, View hostLayout) {
        super(holder, hostLayout);
        mActivity = activity;
    }

    @Override
    public void init(BaseViewHolder holder, View hostLayout) {
        mRvPics = hostLayout.findViewById(R.id.rvPics);
        mPicsIndicator = hostLayout.findViewById(R.id.picsIndicator);
        mExpandableTextView = hostLayout.findViewById(R.id.tvHotelDescription);
        llShopping = hostLayout.findViewById(R.id.llShopping);
        tvPrice = hostLayout.findViewById(R.id.tvPrice);
        ivShopping = hostLayout.findViewById(R.id.ivShopping);
        // Clicks on the shopping tip go to the holder's click listener; this is registered once
        // here, not on each bind.
        holder.addOnClickListener(R.id.llShopping);

    }

    @Override
    public void convert(UgcDetail t, int position) {
        mUgcDetail = t;
        mPosition = position;
        // Counted before initPicRv so the snap listener has the current size as soon as the new
        // helper is attached.
        mPicListSize = CollectionUtil.size(mUgcDetail.getUgcHotelPics());
        initPicRv(mItemView);
        if (t.isUgcHotelRecType()) {
            //  精选套餐的点击整体跳转事件
            mHostHolder.addOnClickListener(R.id.tvHotelDescription);
        }

        // The text is laid out for the screen width minus two 15dp side margins, e.g. 1080px with
        // 15dp = 45px gives 990px.
        mExpandableTextView.updateForRecyclerView(t.getContent(), DeviceUtil.getScreenWidth() -
                DensityUtil.dip2px
                        (15) - DensityUtil.dip2px(15));

        convertPics(t);
        convertIndicator(mPicListSize);
        if (t.isHotelPackage()) {
            convertHotel(t);
        }
    }

    /**
     * Runs on every bind and builds a new layout manager, snap helper and adapter, so a recycled
     * row never keeps the previous post's adapter type.
     */
    private void initPicRv(View hostLayout) {
        LinearLayoutManager manager = new LinearLayoutManager(hostLayout.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mRvPics.setLayoutManager(manager);
        manager.setItemPrefetchEnabled(false);
        // A RecyclerView accepts only one fling listener, so attaching a new snap helper while the
        // old one is still attached throws; detaching it first avoids that.
        if (mPagerSnapHelper != null) {
            mPagerSnapHelper.attachToRecyclerView(null);
        }
        GravityPagerSnapHelper pagerSnapHelper = new GravityPagerSnapHelper(Gravity.START, true,
                getSnapListener());
        pagerSnapHelper.attachToRecyclerView(mRvPics);
        mPagerSnapHelper = pagerSnapHelper;
        // Recommendation posts use the selection adapter and all other posts the package adapter;
        // both are HotelPicsRvAdapter subtypes.
        if (mUgcDetail.isUgcHotelRecType()) {
            mPicAdapter = new SelectionPicsAdapter();
        } else {
            mPicAdapter = new HotelPackagePicsAdapter();
        }
        mRvPics.setAdapter(mPicAdapter);
    }

    private void convertPics(UgcDetail mUgcDetail) {
        if (CollectionUtil.isEmpty(mUgcDetail.getUgcHotelPics())) {
            ViewUtil.goneView(mRvPics);
        } else {
            ViewUtil.showView(mRvPics);
            // The detail is set before the data so the adapter can use it while binding the new
            // pictures.
            mPicAdapter.setUgcDetail(mUgcDetail);
            mPicAdapter.setData(mUgcDetail.getUgcHotelPics());
        }
    }

    private void convertIndicator(int size) {
        // Reset first so a recycled indicator does not keep the previous post's page count or
        // selected dot.
        mPicsIndicator.reset();
        mPicsIndicator.setNoOfPages(size);
        // With zero or one picture there is nothing to page through, so the indicator is hidden.
        if (size < 2) {
            ViewUtil.goneView(mPicsIndicator);
        } else {
            ViewUtil.showView(mPicsIndicator);
        }
    }

    @Override
    public void onDetachedFormWindow() {
    }

    private GravitySnapHelper.SnapListener getSnapListener() {
        if (mSnapListener == null) {
            mSnapListener = position -> {
                mPicsIndicator.onPageChange(position);
                if (mUgcDetail != null) {
                    // Clamps the snapped page to the last picture, e.g. with 3 pictures a position
                    // of 4 becomes 2.
                    int img_pos = position >= mPicListSize ? mPicListSize - 1 : position;
                    mUgcDetail.setCurrentPicPosition(img_pos);

                    QyerAgent.onQyEvent("contentClickSlidePic", new QyerAgent.QyEvent("postid",
                                    mUgcDetail.getId()), new QyerAgent.QyEvent("pos", mPosition),
                            new QyerAgent.QyEvent("reco_id", mUgcDetail.getReco_id()),
                            new QyerAgent.QyEvent("img_pos", img_pos));
                    showPriceTip(img_pos);
                }
            };
        }
        return mSnapListener;
    }

    /**
     * Only hotel packages show the tip, and only when the shopping view exists; it appears on the
     * second picture onward and fades away on the first.
     */
    private void showPriceTip(int position) {
        if (!mUgcDetail.isHotelPackage())
            return;
        if (llShopping == null){
            return;
        }
        if (position >= 1) {
            // The view is made visible when the fade-in starts and removed only when the fade-out
            // ends, so both animations can be seen.
            llShopping.animate().alpha(1).withStartAction(() -> {
                ViewUtil.showView(llShopping);
            }).start();

        } else {
            llShopping.animate().alpha(0).withEndAction(() -> {
                ViewUtil.goneView(llShopping);
            }).start();
        }

        // Each style call applies to the text appended just before it: the day text and "起" in
        // 10sp translucent black, "¥" in 10sp red, and the price in 16sp red with the condensed
        // font. requireNonNull throws with its message if the font cannot be loaded.
        SpannableStringBuilder builder = new SpannableStringUtils.Builder().append(mUgcDetail.getDay_desc() + " ")

                .setFontSize(10, true)

                .setForegroundColor(ResourcesUtil.getColor(R.color.black_trans60))
                .append("¥")
                .setForegroundColor(ResourcesUtil.getColor(R.color.red_ff3e6a))
                .setFontSize(10, true)
                .append(mUgcDetail.getPrice())
                .setForegroundColor(ResourcesUtil.getColor(R.color.red_ff3e6a))
                .setFontSize(16, true)
                .setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.din_condensed_bold), "custom dinpro_bold null"))
                .append("起")
                .setFontSize(10, true)
                .setForegroundColor(ResourcesUtil.getColor(R.color.black_trans60))
                .create();

        tvPrice.setText(builder);
    }

    /**
     * Fills the package's hotel card with cover, title, star type and a price line built like the
     * tip's, but in gray instead of translucent black.
     */
    private void convertHotel(UgcDetail mUgcDetail) {
        mHostHolder.addOnClickListener(R.id.hotelCard);
        mHostHolder.setFrescoImage(R.id.ivImage, mUgcDetail.getCover());
        mHostHolder.setText(R.id.tvHotelNameCn, mUgcDetail.getTitle());
        mHostHolder.setText(R.id.tvHotelStar, mUgcDetail.getHp_typestr());

        SpannableStringBuilder builder = new SpannableStringUtils.Builder().append(mUgcDetail.getDay_desc() + " ")

                .setFontSize(10, true)

                .setForegroundColor(ResourcesUtil.getColor(R.color.gray_757575))
                .append("¥")
                .setForegroundColor(ResourcesUtil.getColor(R.color.red_ff3e6a))
                .setFontSize(10, true)
                .append(mUgcDetail.getPrice())
                .setForegroundColor(ResourcesUtil.getColor(R.color.red_ff3e6a))
                .setFontSize(16, true)
                .setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.din_condensed_bold), "custom dinpro_bold null"))
                .append("起")
                .setFontSize(10, true)
                .setForegroundColor(ResourcesUtil.getColor(R.color.gray_757575))
                .create();

        mHostHolder.setText(R.id.tvHotelPrice, builder);

    }
}
