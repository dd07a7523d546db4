/*
 * Renders a destination's product categories as a wrapping grid of tappable tiles, and sends taps
 * either to a deal list or to a URL. onCreateView inflates the layout, fills the per-category
 * lookup maps in initData, and then binds the views and sets the flexbox to wrap in rows.
 * invalidate builds one tile per product block. getLayoutParams and createItemView both use the
 * list size to decide which tiles are half width and which get the complete icon. Each tile
 * carries its block as the view tag, and onClick reads that tag to pick a destination using the
 * city or country id stored by the last invalidate.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.NumberUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.SpannableStringUtils;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.bean.dest.DestDealModel;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.HashMap;
import java.util.Objects;

public class DestDealModelWidget extends ExLayoutWidget implements View.OnClickListener {
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.ivAvatar)
    FrescoImageView ivAvatar;
    @BindView(R.id.tvTitle)
    QaTextView tvTitle;
    @BindView(R.id.tvPrice)
    QaTextView tvPrice;
    @BindView(R.id.rlNewOrderDiv)
    RelativeLayout rlNewOrderDiv;
    @BindView(R.id.flexboxLayout)
    FlexboxLayout flexboxLayout;
    /**
     * Set by invalidate and read on click to choose between the city and the country deal list. An
     * empty value skips that route.
     */
    private String mCityId = "", mCountryId = "";

    /**
     * Category ids filled in by initData. They key the four lookup maps and choose the number text
     * in ViewHolder.invalidateItemView.
     */
    private String flight, visa, ticket, dayteam, topic, car, wifi, insurance;

    public DestDealModelWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... param) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_dest_detail_deal_model, null);
        // initData runs before any tile exists, because invalidateItemView reads the maps and the
        // id fields directly.
        initData();
        initContentView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Tiles are cleared on destroy only below Android N. On newer versions the children are
        // left in place.
        if(flexboxLayout != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            flexboxLayout.removeAllViews();
        }
    }

    private void initData() {
        flight = DealCategory.PLAN.ids;
        visa = DealCategory.VISA.ids;
        ticket = DealCategory.VIEW.ids;
        dayteam = DealCategory.RECOMMEND_FUN.ids;
        topic = DealCategory.TOPIC.ids;
        // The car category uses the literal id "0" instead of a DealCategory value, and
        // invalidateItemView matches this same value to show the raw price.
        car = "0";
        wifi = DealCategory.WIFI.ids;
        insurance = DealCategory.INSURANCE.ids;

        // Each map is built only once per widget instance. The keys are the ids above and the
        // values are resource ids. The complete and regular icon maps hold different drawables
        // only for visa, topic, car and insurance; the other four categories use the same drawable
        // in both maps.
        if (mCompleteIconHashMap == null) {
            mCompleteIconHashMap = new HashMap<>();
            mCompleteIconHashMap.put(flight, R.drawable.ic_dest_deal_model_flight);
            mCompleteIconHashMap.put(visa, R.drawable.ic_dest_deal_model_visa_complete);
            mCompleteIconHashMap.put(ticket, R.drawable.ic_dest_deal_model_ticket);
            mCompleteIconHashMap.put(dayteam, R.drawable.ic_dest_deal_model_dayteam);
            mCompleteIconHashMap.put(topic, R.drawable.ic_dest_deal_model_topic_complete);
            mCompleteIconHashMap.put(car, R.drawable.ic_dest_deal_model_car_complete);
            mCompleteIconHashMap.put(wifi, R.drawable.ic_dest_deal_model_wifi);
            mCompleteIconHashMap.put(insurance, R.drawable.ic_dest_deal_model_insurance_complete);
        }
        if (mIconHashMap == null) {
            mIconHashMap = new HashMap<>();
            mIconHashMap.put(flight, R.drawable.ic_dest_deal_model_flight);
            mIconHashMap.put(visa, R.drawable.ic_dest_deal_model_visa);
            mIconHashMap.put(ticket, R.drawable.ic_dest_deal_model_ticket);
            mIconHashMap.put(dayteam, R.drawable.ic_dest_deal_model_dayteam);
            mIconHashMap.put(topic, R.drawable.ic_dest_deal_model_topic);
            mIconHashMap.put(car, R.drawable.ic_dest_deal_model_car);
            mIconHashMap.put(wifi, R.drawable.ic_dest_deal_model_wifi);
            mIconHashMap.put(insurance, R.drawable.ic_dest_deal_model_insurance);
        }
        if (mTextColorHashMap == null) {
            mTextColorHashMap = new HashMap<>();
            mTextColorHashMap.put(flight, R.color.color_12755E);
            mTextColorHashMap.put(visa, R.color.color_9E5400);
            mTextColorHashMap.put(ticket, R.color.color_3A6ABB);
            mTextColorHashMap.put(dayteam, R.color.color_AE4A1E);
            mTextColorHashMap.put(topic, R.color.color_6F53AE);
            mTextColorHashMap.put(car, R.color.color_B85271);
            mTextColorHashMap.put(wifi, R.color.color_2195B2);
            mTextColorHashMap.put(insurance, R.color.color_709B58);
        }
        if (mColorHashMap == null) {
            mColorHashMap = new HashMap<>();
            mColorHashMap.put(flight, R.drawable.shape_rectangle_radius_7dp_abcd_solid_b7eade);
            mColorHashMap.put(visa, R.drawable.shape_rectangle_radius_7dp_abcd_solid_ffdd8d);
            mColorHashMap.put(ticket, R.drawable.shape_rectangle_radius_7dp_abcd_solid_bcd5ff);
            mColorHashMap.put(dayteam, R.drawable.shape_rectangle_radius_7dp_abcd_solid_ffdaca);
            mColorHashMap.put(topic, R.drawable.shape_rectangle_radius_7dp_abcd_solid_e0d3ff);
            mColorHashMap.put(car, R.drawable.shape_rectangle_radius_7dp_abcd_solid_ffdee8);
            mColorHashMap.put(wifi, R.drawable.shape_rectangle_radius_7dp_abcd_solid_c5f7ff);
            mColorHashMap.put(insurance, R.drawable.shape_rectangle_radius_7dp_abcd_solid_dcf5ce);
        }
    }

    private void initContentView(View contentView) {
        ButterKnife.bind(this, contentView);
        // Wrapping rows let the flex basis set per item in getLayoutParams decide how many tiles
        // share a row.
        flexboxLayout.setFlexWrap(FlexWrap.WRAP);
        flexboxLayout.setFlexDirection(FlexDirection.ROW);
    }

    public void invalidate(DestDealModel destDealModel, String cityId, String mdd_id) {
        // A null model or an empty block list hides the whole section, so the loop below never
        // runs with a size of zero.
        if (destDealModel != null && CollectionUtil.isNotEmpty(destDealModel.getProduct_city_block())) {
            ViewUtil.showView(rootLayout);
            mCityId = cityId;
            mCountryId = mdd_id;

            // Old tiles are removed first, so repeated calls replace the grid instead of appending
            // to it.
            flexboxLayout.removeAllViews();
            int size = CollectionUtil.size(destDealModel.getProduct_city_block());
            for (int i = 0; i < size; i++) {
                flexboxLayout.addView(createItemView(i, size, destDealModel.getProduct_city_block().get(i)), getLayoutParams(i, size));
            }
        } else {
            ViewUtil.goneView(rootLayout);
        }
    }

    // Half width for items laid out in two columns, a third otherwise
    private FlexboxLayout.LayoutParams getLayoutParams(int index, int size){
        // A basis of 0.5 puts two tiles in a row and 0.333 puts three. By size: 6 gives 3+3, 5
        // gives two halves then three thirds, 4 gives 2+2, 3 gives one row of thirds, 2 and 1 give
        // halves, and 7 or more wraps in thirds, so 7 gives 3+3+1.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (size == 6) {
            params.setFlexBasisPercent(0.333f);
        } else if (size == 5) {
            if (index < 2) {
                params.setFlexBasisPercent(0.5f);
            } else {
                params.setFlexBasisPercent(0.333f);
            }
        } else if (size == 4 || size == 2 || size == 1) {
            params.setFlexBasisPercent(0.5f);
        } else {
            params.setFlexBasisPercent(0.333f);
        }
        return params;
    }

    private View createItemView(int index, int size, DestDealModel.DestProductBlock entity) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_dest_detail_deal_model, null));
        // This condition mirrors the half-width cases in getLayoutParams: wider tiles get a 16dp
        // right margin on the icon and are flagged for the complete icon. With size 5, indexes 0
        // and 1 qualify and indexes 2 to 4 do not. The flag is set on the model object itself and
        // is only ever set to true here.
        if ((size == 5 && index < 2) || size == 4 || size == 2 || size == 1) {
            ((RelativeLayout.LayoutParams) viewHolder.sdvIcon.getLayoutParams()).rightMargin = DimenCons.DP_16;
            entity.setShowCompleteIcon(true);
        }
        viewHolder.invalidateItemView(0, entity);
        // onClick reads this tag back as the block to route.
        viewHolder.itemView.setTag(entity);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder.itemView;
    }

    private HashMap<String, Integer> mCompleteIconHashMap;
    private HashMap<String, Integer> mIconHashMap;
    private HashMap<String, Integer> mTextColorHashMap;
    private HashMap<String, Integer> mColorHashMap;

    /**
     * Adapter that creates ViewHolders from the same item layout that createItemView inflates.
     */
    class RvSubItemAdapter extends ExRvAdapter<ViewHolder, DestDealModel.DestProductBlock> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflateLayout(parent, R.layout.item_dest_detail_deal_model));
        }
    }

    /**
     * Holds one tile's views. invalidateItemView styles them from the widget's maps using the
     * block's stgid as the key. An unknown id falls back to a white background, the default body
     * and info text colors, and image resource 0.
     */
    class ViewHolder extends ExRvViewHolder<DestDealModel.DestProductBlock> {
        @BindView(R.id.tvTitle)
        QaTextView tvTitle;
        @BindView(R.id.tvNumber)
        QaTextView tvNumber;
        @BindView(R.id.sdvIcon)
        FrescoImageView sdvIcon;
        @BindView(R.id.rootLayout)
        FrameLayout rootLayout;

        @BindView(R.id.llInfoDiv)
        LinearLayout llInfoDiv;
        @BindView(R.id.bgContainer)
        RelativeLayout bgContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void invalidateItemView(int position, DestDealModel.DestProductBlock entity) {
            Integer colorRes = mColorHashMap.get(entity.getStgid());
            bgContainer.setBackgroundResource(colorRes != null ? colorRes : R.color.white);

            tvTitle.setText(entity.getTitle());

            Integer textColorRes = mTextColorHashMap.get(entity.getStgid());
            tvTitle.setTextColor(getColor(textColorRes != null ? textColorRes : R.color.qyer_text_body));

            // The number text is chosen in a fixed order. Flight shows the formatted price and car
            // shows the raw price. After that, more than 10 sold shows the sold count, a price
            // read as 0 shows the new-product text, and anything else shows the formatted price.
            // For example, sold "12" with price "99" shows the sold count, while sold "8" with
            // price "0" shows the new-product text.
            if (flight.equals(entity.getStgid())) {
                tvNumber.setText(getString(R.string.fmt_dest_city_product, entity.getPrice()));
            } else if (car.equals(entity.getStgid())) {
                tvNumber.setText(entity.getPrice());
            } else if (NumberUtil.parseInt(entity.getSold(), 0) > 10) {
                tvNumber.setText(getString(R.string.fmt_sold_num_nounit, entity.getSold()));
            } else if (NumberUtil.parseInt(entity.getPrice(), 0) == 0) {
                tvNumber.setText(getString(R.string.new_product_online));
            } else {
                tvNumber.setText(getString(R.string.fmt_dest_city_product, entity.getPrice()));
            }

            // The number uses the same category color as the title, but its fallback is the info
            // color instead of the body color.
            tvNumber.setTextColor(getColor(textColorRes != null ? textColorRes : R.color.qyer_text_info));

            // The complete icon set is used only for tiles that createItemView flagged.
            if (entity.isShowCompleteIcon()) {
                Integer iconRes = mCompleteIconHashMap.get(entity.getStgid());
                sdvIcon.setImageURI(iconRes != null ? iconRes : 0);
            } else {
                Integer iconRes = mIconHashMap.get(entity.getStgid());
                sdvIcon.setImageURI(iconRes != null ? iconRes : 0);
            }

        }
    }

    /**
     * Builds a three-part price label: a bold currency prefix at size 13, the price at size 13 in
     * the DIN condensed bold font, and a suffix at size 9 in its own color. The prefix and the
     * price share one color. Objects.requireNonNull makes a missing font fail with a
     * NullPointerException carrying the given message, instead of passing null on.
     */
    public static SpannableStringBuilder getPriceSSB(String salesPrice, Context context) {
        String preFix = "¥ ", priceFix = " 元起";
        return new SpannableStringUtils.Builder()
                .append(preFix).setFontSize(13, true)
                .setBold()
                .setForegroundColor(Color.parseColor("#FF3E6A"))
                .append(salesPrice).setFontSize(13, true)
                .setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(BaseApplication.getContext(), R.font.din_condensed_bold), "custom dinpro_bold null"))
                .setForegroundColor(Color.parseColor("#FF3E6A"))
                .append(priceFix).setFontSize(9, true)
                .setForegroundColor(Color.parseColor("#66000000"))
                .create();
    }

    @Override
    public void onClick(View v) {
        // A null tag is ignored. Otherwise the analytics event is logged before navigating.
        if (v != null && v.getTag() != null) {
            UmengAgent.onEvent(getActivity(),"9.34_city_shop_kingkong");
            callbackOnSubItemClickListener(0, v, (DestDealModel.DestProductBlock) v.getTag());
        }
    }

    private void callbackOnSubItemClickListener(int position, View view, DestDealModel.DestProductBlock subItemEntity) {
        // Routing order: a block flagged for URL jump opens its URL. Otherwise a city id that
        // passes TextUtil.isNotEmpty and fails TextUtil.isZero opens the deal list for that city
        // and the block's category, and failing that the country id is checked the same way. If no
        // branch matches, the click does nothing.
        if (subItemEntity.isJumpUrl()) {
            ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), subItemEntity.getUrl());
        } else if (TextUtil.isNotEmpty(mCityId) && !TextUtil.isZero(mCityId)) {
            DealListActivity.startActivityByCityId(getActivity(), subItemEntity.getStgid(), mCityId);
        } else if (TextUtil.isNotEmpty(mCountryId) && !TextUtil.isZero(mCountryId)) {
            DealListActivity.startActivityByCountryId(getActivity(), subItemEntity.getStgid(), mCountryId);
        }
    }
}
