/*
 * Binds one route-recommendation item to a row, and concrete subclasses supply the item and handle
 * clicks. initConvertView looks up the views once, wires the click listeners and, from the night
 * flag fixed in the constructor, shows either the "been" toggle or the "more" icon.
 * invalidateConvertView then refills the row from getItemData() on each bind. The shared
 * nightBeens list of POI ids marks matching items as visited by setting a flag on the item itself.
 * Tapping the toggle flips that flag before the click callback runs.
 */
package com.torbelio.android.jinnang.adapter.onway;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.RatingView;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.onway.RouteRecommend;
import com.torbelio.android.jinnang.share.util.ResLoader;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;

/**
 * 沿途路线推荐。
 */
public abstract class RecommendViewHolder extends ExViewHolderBase {

    /*实现类要实现的*/
    public abstract RouteRecommend getItemData();

    public abstract int getDataCount();

    /**
     * Receives clicks from the content area, the more icon and the been toggle, all with the same
     * position, so implementations tell them apart by the view passed in.
     */
    public abstract void callbackOnItemViewClick(int position, View view);
    /*实现类要实现的*/


    private LinearLayout root;
    private RelativeLayout rlContent;
    private RatingView rvRemarkRating;
    private TextView tvNameEn, tvName, ivTime, tvDistance;
    private FrescoImageView ivPhoto;
    private ImageView ivMore;
    private TextView tvTrafficDuration;
    private LinearLayout rlTrafficDiv;
    /**
     * Pixel edge of the square photo request, set from 100dp in initConvertView.
     */
    private int size;
    private LinearLayout mLlBeento;
    private TextView mTvBeento;  //已去过
    private ImageView mIvBeento; //已去过
    /**
     * Read only in initConvertView, so it decides which control a row shows when its views are
     * created.
     */
    private boolean isNight = false;
    /**
     * POI ids already visited, checked for emptiness before each lookup in invalidateConvertView.
     */
    private final ArrayList<Integer> nightBeens;
    private boolean hasRouteBtn;

    public RecommendViewHolder(boolean isNight, ArrayList<Integer> mNightBeens, boolean hasRouteBtn) {
        this.isNight = isNight;
        this.nightBeens = mNightBeens;
        this.hasRouteBtn = hasRouteBtn;
    }

    @Override
    public int getConvertViewRid() {
        return R.layout.item_onway_route_recommend;
    }


    @Override
    public void initConvertView(View convertView) {
        root = (LinearLayout) convertView.findViewById(R.id.root);

        rlContent = (RelativeLayout) convertView.findViewById(R.id.rlContent);
        ivPhoto = (FrescoImageView) convertView.findViewById(R.id.ivPhoto);

        tvName = (TextView) convertView.findViewById(R.id.tvName);
        tvNameEn = (TextView) convertView.findViewById(R.id.tvNameEn);
        tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
        ivTime = (TextView) convertView.findViewById(R.id.ivTime);
        rvRemarkRating = (RatingView) convertView.findViewById(R.id.rvRemarkRating);
        ivMore = (ImageView) convertView.findViewById(R.id.ivMore);

        mLlBeento = (LinearLayout) convertView.findViewById(R.id.llRouteBeen);
        mIvBeento = (ImageView) convertView.findViewById(R.id.ivBeento);
        mTvBeento = (TextView) convertView.findViewById(R.id.tvBeento);

        tvTrafficDuration = (TextView) convertView.findViewById(R.id.tvTrafficDuration);
        rlTrafficDiv = (LinearLayout) convertView.findViewById(R.id.llTrafficDiv);

        size = DensityUtil.dip2px(100);

        // mPosition is read when the click happens, not when the listener is made, so a recycled
        // row reports the position it is currently bound to.
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackOnItemViewClick(mPosition, v);
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackOnItemViewClick(mPosition, v);
            }
        });

        // Only one of the two controls is visible per row: the toggle in night mode, the more icon
        // otherwise.
        if (isNight) {
            ViewUtil.hideView(ivMore);
            ViewUtil.showView(mLlBeento);
        } else {
            ViewUtil.hideView(mLlBeento);
            ViewUtil.showView(ivMore);
        }
    }

    @Override
    public void invalidateConvertView() {
        RouteRecommend data = getItemData();
        if (data != null) {
            // Only ever sets the flag to true, so a listed id cannot clear a visited mark set by
            // the toggle.
            if (!CollectionUtil.isEmpty(nightBeens) && nightBeens.contains(data.getPoi_id())) {
                data.setBeento(true);
            }
            //没有行程概要状态
            if (!hasRouteBtn && data.isTheLast()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlContent.getLayoutParams();
                params.bottomMargin = QaDimenConstant.DP_10_PX;
                root.setBackgroundResource(R.drawable.shape_radius_corners_solid_trans90_white_btm);
            } else {
                ((LinearLayout.LayoutParams) rlContent.getLayoutParams()).bottomMargin = 0;
                root.setBackgroundResource(R.drawable.shape_radius_corners_solid_trans90_white_mid);
            }
            ivPhoto.resize(data.getPhoto(), size, size);

            tvName.setText(data.getChinese_name());
            tvNameEn.setText(data.getEnglish_name());
            // Shows the arrival time and the category name in one label, separated by a space.
            ivTime.setText(data.getArrival_time() + " " + data.getCate_name());

            rvRemarkRating.setRating(data.getGrade());
            //已去或者将去
            mIvBeento.setSelected(data.isBeento());
            mTvBeento.setText(data.isBeento() ? R.string.been_already : R.string.been);

            // Set again on every bind and reads getItemData() at click time, so the toggle acts on
            // the item the row shows now.
            mLlBeento.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is flipped before the callback, so the callback sees the new state;
                    // only the icon selection changes here, and the label text follows on the next
                    // bind.
                    getItemData().setBeento(!getItemData().isBeento());
                    mIvBeento.setSelected(getItemData().isBeento());
                    callbackOnItemViewClick(mPosition, v);
                }
            });

            // Unparsable coordinates fall back to 0 before the distance lookup.
            float distance = QaApplication.getLocationUtil().getDistance(NumberUtil.parseDouble(data.getLat(), 0L),
                    NumberUtil.parseDouble(data.getLon(), 0L));
            // Rounds to two decimals: 3.14159 × 100 = 314.159, rounded to 314, divided by 100
            // gives 3.14, shown with a " km" suffix.
            tvDistance.setText(ResLoader.getStringById(
                    R.string.fmt_onway_route_distanc,
                    String.valueOf(Math.round(distance * 100f) / 100f) + " km"));
            // The plan-to icon wins over the recommend icon, and the drawable is cleared when
            // neither applies so a recycled row drops the old icon.
            if (data.getPlanto()) {
                ivTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_onway_route_wantgo, 0, 0, 0);
            } else if (data.getRecommend()) {
                ivTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_onway_route_recommed, 0, 0, 0);
            } else {
                ivTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The last item has no following stop, so its traffic divider is removed from the
            // layout.
            if (data.isTheLast()) {//最后一条推荐状态行 RecommendViewHolder
                ViewUtil.goneView(rlTrafficDiv);
            } else {
                ViewUtil.showView(rlTrafficDiv);
                tvTrafficDuration.setText(data.getNext_poi_distance());
                // Only the LOADING status shows the placeholder text; every other status shows the
                // distance to the next POI.
                if (data.getItemStatus() == RouteRecommend.ItemStatusEnum.LOADING) {
                    tvTrafficDuration.setText("loading...");
                } else if (data.getItemStatus() == RouteRecommend.ItemStatusEnum.EMPTY) {
                    tvTrafficDuration.setText(data.getNext_poi_distance());
                } else if (data.getItemStatus() == RouteRecommend.ItemStatusEnum.FAILED) {
                    tvTrafficDuration.setText(data.getNext_poi_distance());
                } else {
                    tvTrafficDuration.setText(data.getNext_poi_distance());
                }
            }
        }
    }
}
