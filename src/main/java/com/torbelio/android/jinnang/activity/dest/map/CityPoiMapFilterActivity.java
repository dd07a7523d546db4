/*
 * Runs a filter screen for a city POI map and returns the chosen filter to the caller through
 * setResult. The left ListView lists the categories from the passed PoiCategoryNew plus one hotel
 * entry with id "0". Picking a row swaps the right side between a tag panel for ordinary
 * categories and a hotel panel with grade tags, star tags and a seven-step price bar. Finishing
 * builds a result Intent from the current selection and stores it in the common prefs as a "last
 * filter", which later shows as a one-tap shortcut on this screen. Reset returns fixed default
 * extras, and the close button returns RESULT_CANCELED.
 */
package com.torbelio.android.jinnang.activity.dest.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiCategoryNew;
import com.torbelio.android.jinnang.view.WrapLayout;
import com.torbelio.android.jinnang.view.hotel.SeekBarPressure;
import com.torbelio.android.lib.activity.QyerActivity;

/**
 * 地图模式-筛选
 */
public class CityPoiMapFilterActivity extends QyerActivity implements View.OnClickListener {

    /**
     * Category tree passed in under "data"; the left list and the hotel tag options both come from
     * it.
     */
    private PoiCategoryNew mPoiCategory;

    private ListView lvLeftCheck;

    private CategoryAdapter mAdapter;
    private View mPoiCateDiv;
    private TextView mTvTitle;
    private TextView mTvLastPoiFilter;
    private WrapLayout mTagLayout;
    private View mLlLastPoiCateFilter;

    /**
     * Index of the highlighted left row. It is set by findCheckId and by row clicks, and both
     * changeTagData and getFinishIntent read the selection from it.
     */
    private int mLeftPosition = 0;
    /**
     * Tag id to preselect in the tag panel. A left-row click overwrites it with the new category's
     * own id.
     */
    private String mTagId;
    /**
     * Price bounds are kept as the strings that getPrice returns; an empty high bound means no
     * upper limit.
     */
    private String mPriceRangsLow = "";
    private String mPriceRangsHigh = "";
    private String mStarIds = "";
    private String mGradeRangs = "";

    private SeekBarPressure mSbpPrice;

    private WrapLayout mCommentLayout;
    private WrapLayout mStarLayout;
    private View mHotelCateDiv;
    /**
     * Category id the screen opened with. It chooses the first highlighted row and is echoed back
     * unchanged by Reset.
     */
    private String mCateId;
    private View mLlLastHotelCateFilter;
    private TextView mTvLastHoterFilter;

    /**
     * Packs the current filter into extras under "data", "cate", "tag", "priceHigh", "priceLow",
     * "star" and "grade", then starts this screen for a result. The result extras use other keys,
     * such as "tagid", "pricelow" and "pricehigh".
     */
    public static void startActivity(Activity act, PoiCategoryNew category, String cate, String tag, String priceRangsHigh, String priceRangsLow, String starIds, String gradeRangs, int requestCode) {
        Intent intent = new Intent(act, CityPoiMapFilterActivity.class);
        intent.putExtra("data", category);
        intent.putExtra("cate", cate);
        intent.putExtra("tag", tag);
        intent.putExtra("priceHigh", priceRangsHigh);
        intent.putExtra("priceLow", priceRangsLow);
        intent.putExtra("star", starIds);
        intent.putExtra("grade", gradeRangs);
        act.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_dest_map_filter);
    }

    /**
     * Builds mAdapter at the end, and initContentView sets that adapter on the ListView, so this
     * must run before initContentView.
     */
    @Override
    protected void initData() {
        mPoiCategory = (PoiCategoryNew) getIntent().getSerializableExtra("data");
        mTagId = TextUtil.filterNull(getIntent().getStringExtra("tag"));
        mCateId = TextUtil.filterNull(getIntent().getStringExtra("cate"));
        mPriceRangsLow = TextUtil.filterNull(getIntent().getStringExtra("priceLow"));
        mPriceRangsHigh = TextUtil.filterNull(getIntent().getStringExtra("priceHigh"));
        mStarIds = TextUtil.filterNull(getIntent().getStringExtra("star"));
        mGradeRangs = TextUtil.filterNull(getIntent().getStringExtra("grade"));
        initAdapter();
    }

    @Override
    protected void initTitleView() {
        addTitleLeftImageView(R.drawable.ic_close_black_svg_18, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns RESULT_CANCELED with no Intent, so nothing is saved to prefs.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        addTitleMiddleTextView("筛选");
    }

    /**
     * Views must be bound first, by initRightDiv, because changeTagData then fills the right panel
     * for the current mLeftPosition.
     */
    @Override
    protected void initContentView() {
        initRightDiv();
        lvLeftCheck = (ListView) findViewById(R.id.lv);
        findViewById(R.id.tvReset).setOnClickListener(this);
        findViewById(R.id.tvFinish).setOnClickListener(this);
        lvLeftCheck.setAdapter(mAdapter);
        changeTagData();
    }

    /**
     * Both buttons end the screen with RESULT_OK; only Reset builds a fixed Intent instead of
     * reading the current selection.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        if (view.getId() == R.id.tvReset) {
            onUmengEvent("CityMap_fliter_reset");
            // Reset keeps the original cate, clears tag, grade and price, and sends the literal
            // star list below. Unlike finishing, it writes nothing to prefs.
            intent = new Intent();
            intent.putExtra("cate", mCateId);
            intent.putExtra("tagid", "");
            intent.putExtra("tagName", "");
            intent.putExtra("grade", "");
            intent.putExtra("price", "");
            intent.putExtra("star", "2,3,4,5");
        } else {
            intent = getFinishIntent();
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Binds the ordinary tag panel. Tapping the last-filter row selects the tag whose name equals
     * the text shown in that row.
     */
    private void initRightDiv() {
        mPoiCateDiv = findViewById(R.id.svPoiCateDiv);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvLastPoiFilter = (TextView) findViewById(R.id.tvLastPoiCateFilter);
        mTagLayout = (WrapLayout) findViewById(R.id.wlTag);
        mLlLastPoiCateFilter = findViewById(R.id.llLastPoiCateFilter);
        mLlLastPoiCateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTagLayout.setSelectedWithTagName(mTvLastPoiFilter.getText().toString());
            }
        });
        initHotelDiv();
    }

    /**
     * Binds the hotel panel and shows the saved last hotel filter text, or hides its row when the
     * saved text is empty.
     */
    private void initHotelDiv() {
        mHotelCateDiv = findViewById(R.id.svHotelCateDiv);
        mLlLastHotelCateFilter = findViewById(R.id.llLastHotelCateFilter);
        mTvLastHoterFilter = (TextView) findViewById(R.id.tvLastHotelCateFilter);
        mCommentLayout = (WrapLayout) findViewById(R.id.wlCommentTag);
        mStarLayout = (WrapLayout) findViewById(R.id.wlStarTag);
        mSbpPrice = (SeekBarPressure) findViewById(R.id.sbDistance);
        //最后一次酒店筛选
        final String lastFilter = QaApplication.getCommonPrefs().getLastMapFilterByHoter();
        if (TextUtil.isEmpty(lastFilter)) {
            goneView(mLlLastHotelCateFilter);
        } else {
            showView(mLlLastHotelCateFilter);
            mTvLastHoterFilter.setText(lastFilter);
        }

        // Tapping the saved hotel filter copies the saved grade, star and price values into the
        // fields, then redraws so the tags and thumbs reflect them.
        mLlLastHotelCateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGradeRangs = QaApplication.getCommonPrefs().getLastMapFilterByHoterGrade();
                mStarIds = QaApplication.getCommonPrefs().getLastMapFilterByHoterStar();
                mPriceRangsHigh = QaApplication.getCommonPrefs().getLastMapFilterByHoterPriceHigh();
                mPriceRangsLow = QaApplication.getCommonPrefs().getLastMapFilterByHoterPriceLow();
                invalidateHotelData();
            }
        });

        // Draws the hotel panel once with the values passed in at start, even while an ordinary
        // category is shown.
        invalidateHotelData();
    }


    /**
     * Adapter rows are the category list followed by a synthetic hotel entry with id "0", which
     * changeTagData and getFinishIntent treat as the hotel case.
     */
    private void initAdapter() {
        mAdapter = new CategoryAdapter();
        mAdapter.setData(mPoiCategory.getList());
        PoiCategoryNew.ListEntity entity = new PoiCategoryNew.ListEntity();
        entity.setCategory("酒店");
        entity.setId("0");
        mAdapter.add(entity);
        // Only the category list is searched; when nothing matches, mLeftPosition stays 0 and the
        // first row is selected.
        findCheckId(mCateId);
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View v) {
                // Tapping the row that is already selected does nothing, so the current tag choice
                // survives.
                if (mLeftPosition == position) {
                    return;
                } else {
                    mLeftPosition = position;
                }
                // The new category's own id becomes the preselected tag. In getFinishIntent a
                // selected label with that id counts as no tag.
                mTagId = mAdapter.getItem(mLeftPosition).getId();
                changeTagData();
            }
        });
    }


    /**
     * Shows the ordinary tag panel for item: the last-filter row appears only when lastFilter is
     * not empty, and the item's children fill the tag layout with mTagId preselected.
     */
    private void invalidateRightData(String lastFilter, PoiCategoryNew.ListEntity item) {
        if (TextUtil.isEmpty(lastFilter)) {
            goneView(mLlLastPoiCateFilter);
        } else {
            showView(mLlLastPoiCateFilter);
            mTvLastPoiFilter.setText(lastFilter);
        }
        mTagLayout.setLables(item.getChildren());
        mTagLayout.setSelectedWithTagid(mTagId);
        mTvTitle.setText(item.getCategory());
        goneView(mHotelCateDiv);
        showView(mPoiCateDiv);
    }

    /**
     * Fills the star and comment layouts from the hotel_filter children whose sub_key is
     * "star_ids" or "grade_rangs"; other sub_keys are ignored. Then it sets up the price bar.
     */
    private void invalidateHotelData() {
        for (PoiCategoryNew.HotelFilterEntity.ChildrenEntity entity : mPoiCategory.getHotel_filter().getChildren()) {
            if ("star_ids".equals(entity.getSub_key())) {
                mStarLayout.setLables(entity.getOptions());
                mStarLayout.setSelectedWithTagid(mStarIds);
            } else if ("grade_rangs".equals(entity.getSub_key())) {
                mCommentLayout.setLables(entity.getOptions());
                mCommentLayout.setSelectedWithTagid(mGradeRangs);
            }
        }
        // Seven steps give positions 0 to 6, matching getProgress and getPrice.
        mSbpPrice.setCount(7);
        mSbpPrice.setLineColorRes(R.color.qa_bg_map_main_view);
        mSbpPrice.setScrollBarProgress(R.drawable.shape_seekbar_bg_map_hotel_process);
        mSbpPrice.setThumb(R.drawable.ic_map_hotel_thumb);
        // With both bounds empty, the thumbs span the whole bar (0 to 6). Otherwise each bound
        // maps through getProgress, for example low "300" and high "800" give 1 and 3.
        if (TextUtil.isEmpty(mPriceRangsHigh) && TextUtil.isEmpty(mPriceRangsLow)) {
            mSbpPrice.setProgressLowInt(0);
            mSbpPrice.setProgressHighInt(6);
        } else {
            mSbpPrice.setProgressLowInt(getProgress(mPriceRangsLow));
            mSbpPrice.setProgressHighInt(getProgress(mPriceRangsHigh));
        }
        mSbpPrice.invalidate();
        mSbpPrice.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBarPressure seekBar, double minValue, double maxValue, int pressedThumb, int secondPressedThumb, double progressLow, double progressHigh) {
                // The two thumb arguments are taken as step positions and turned into price
                // strings. For example 2 and 6 give "500" and "", which means no upper limit.
                mPriceRangsLow = getPrice(pressedThumb);
                mPriceRangsHigh = getPrice(secondPressedThumb);
            }
        });
    }

    /**
     * Switches the right side to match the selected left row, then refreshes the list so the
     * highlight moves.
     */
    private void changeTagData() {
        PoiCategoryNew.ListEntity item = mAdapter.getItem(mLeftPosition);
        // Each known ordinary category id reads its own saved last filter before the tag panel is
        // shown. Any other id leaves both panels unchanged.
        switch (item.getId()) {
            case "151":
                invalidateRightData(QaApplication.getCommonPrefs().getLastMapFilterByView(), item);
                break;
            case "147":
                invalidateRightData(QaApplication.getCommonPrefs().getLastMapFilterByShop(), item);
                break;
            case "152,153,154,155,156":
                invalidateRightData(QaApplication.getCommonPrefs().getLastMapFilterByAct(), item);
                break;
            case "78":
                invalidateRightData(QaApplication.getCommonPrefs().getLastMapFilterByFood(), item);
                break;
            // The synthetic hotel entry only swaps panels, because the hotel panel was already
            // filled in initHotelDiv.
            case "0":
                goneView(mPoiCateDiv);
                showView(mHotelCateDiv);
                break;
            default:
                break;
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Sets mLeftPosition to the first list index whose id equals checkId.
     */
    private void findCheckId(String checkId) {
        for (int i = 0; i < mPoiCategory.getList().size(); i++) {
            if (checkId.equals(mPoiCategory.getList().get(i).getId())) {
                mLeftPosition = i;
                break;
            }
        }
    }

    /**
     * Left-column adapter. Rows forward clicks to the listener set in initAdapter and read
     * mLeftPosition to style the selected row.
     */
    class CategoryAdapter extends ExAdapter<PoiCategoryNew.ListEntity> {

        @Override
        protected ExViewHolder getViewHolder(int viewType) {
            return new DataHolder();
        }

        private class DataHolder extends ExViewHolderBase {

            private RelativeLayout mRlRootDiv;
            private TextView textView;

            @Override
            public void initConvertView(View convertView) {
                mRlRootDiv = (RelativeLayout) convertView.findViewById(R.id.rlRootDiv);
                textView = (TextView) convertView.findViewById(R.id.textview1);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mPosition is the row this holder currently shows, so the click reports
                        // that adapter index.
                        callbackOnItemViewClickListener(mPosition, v);
                    }
                });
            }

            @Override
            public void invalidateConvertView() {
                textView.setText(getItem(mPosition).getCategory());
                // The selected row gets a white background and green text, and the others get a
                // gray background and gray text. It updates only when the list is redrawn, as
                // changeTagData does.
                if (mPosition == mLeftPosition) {
                    mRlRootDiv.setBackgroundResource(android.R.color.white);
                    textView.setTextColor(textView.getResources().getColor(R.color.qa_text_green));
                } else {
                    mRlRootDiv.setBackgroundResource(R.color.ql_dst_pop_bg_gray);
                    textView.setTextColor(textView.getResources().getColor(R.color.ql_gray_trans_80));
                }
            }

            @Override
            public int getConvertViewRid() {
                return R.layout.item_deal_pop_selected_simple_text;
            }
        }
    }

    /**
     * Reverses getPrice, turning a price string into a bar step: "" gives 6 and "1000" gives 4.
     * Unknown strings fall back to 0, as "0" does.
     */
    private int getProgress(String price) {
        if ("".equals(price)) {
            return 6;
        }
        if ("2000".equals(price)) {
            return 5;
        }
        if ("1000".equals(price)) {
            return 4;
        }
        if ("800".equals(price)) {
            return 3;
        }
        if ("500".equals(price)) {
            return 2;
        }
        if ("300".equals(price)) {
            return 1;
        }
        if ("0".equals(price)) {
            return 0;
        }
        return 0;
    }


    /**
     * Builds the RESULT_OK Intent from the selected left row, always setting "cate" to that row's
     * id and handing the hotel row to getHotelIntent.
     */
    @NonNull
    private Intent getFinishIntent() {
        Intent intent = new Intent();
        PoiCategoryNew.ListEntity item = mAdapter.getItem(mLeftPosition);
        intent.putExtra("cate", item.getId());
        if ("0".equals(item.getId())) {
            getHotelIntent(intent);
        } else {
            // A tag is reported and saved only when a label is selected and its id differs from
            // the category id. Otherwise tagid and tagName go back empty and no pref is written.
            if (mTagLayout.getSelectedLables() != null && !item.getId().equals(mTagLayout.getSelectedLables().getId())) {
                String tagName = mTagLayout.getSelectedLables().getName();
                intent.putExtra("tagid", mTagLayout.getSelectedLables().getId());
                intent.putExtra("tagName", tagName);
                switch (item.getId()) {
                    case "151":
                        QaApplication.getCommonPrefs().saveLastMapFilterByView(tagName);
                        break;
                    case "147":
                        QaApplication.getCommonPrefs().saveLastMapFilterByShop(tagName);
                        break;
                    case "152,153,154,155,156":
                        QaApplication.getCommonPrefs().saveLastMapFilterByAct(tagName);
                        break;
                    case "78":
                        QaApplication.getCommonPrefs().saveLastMapFilterByFood(tagName);
                        break;
                    default:
                        break;
                }
            } else {
                intent.putExtra("tagid", "");
                intent.putExtra("tagName", "");
            }
        }
        return intent;
    }

    /**
     * Writes grade and star extras only for selected labels, while always saving their prefs
     * (empty when nothing is selected) and always sending both price bounds and a combined
     * tagName.
     */
    private void getHotelIntent(Intent intent) {
        String comment = "";
        String star = "";
        if (mCommentLayout.getSelectedLables() != null) {
            intent.putExtra("grade", mCommentLayout.getSelectedLables().getValue());
            comment = mCommentLayout.getSelectedLables().getName();
            QaApplication.getCommonPrefs().saveLastMapFilterByHotelGrade(mCommentLayout.getSelectedLables().getValue());
        } else {
            QaApplication.getCommonPrefs().saveLastMapFilterByHotelGrade("");
        }
        if (mStarLayout.getSelectedLables() != null) {
            intent.putExtra("star", mStarLayout.getSelectedLables().getValue());
            star = mStarLayout.getSelectedLables().getName();
            QaApplication.getCommonPrefs().saveLastMapFilterByHotelStar(mStarLayout.getSelectedLables().getValue());
        } else {
            QaApplication.getCommonPrefs().saveLastMapFilterByHotelStar("");
        }
        // Builds the price label: high empty with low "0" gives "", high empty with low "300"
        // gives "300以上", and low "300" with high "800" gives "300-800".
        String price = TextUtil.isEmpty(mPriceRangsHigh) ? ("0".equals(mPriceRangsLow) ? "" : mPriceRangsLow + "以上") : mPriceRangsLow + "-" + mPriceRangsHigh;
        QaApplication.getCommonPrefs().saveLastMapFilterByHotelPriceLow(mPriceRangsLow);
        QaApplication.getCommonPrefs().saveLastMapFilterByHotelPriceHigh(mPriceRangsHigh);
        // The label joins comment, star and price with single spaces, and empty parts still keep
        // their separators. The saved value is what the hotel last-filter row shows next time.
        String tagName = comment + " " + star + " " + price;
        QaApplication.getCommonPrefs().saveLastMapFilterByHotel(tagName);
        intent.putExtra("pricelow", mPriceRangsLow);
        intent.putExtra("pricehigh", mPriceRangsHigh);
        intent.putExtra("tagName", tagName);
    }

    /**
     * Maps a bar step to a price string, where steps 0 to 5 give "0", "300", "500", "800", "1000"
     * and "2000".
     */
    private String getPrice(int position) {
        switch (position) {
            case 0:
                return "0";
            case 1:
                return "300";
            case 2:
                return "500";
            case 3:
                return "800";
            case 4:
                return "1000";
            case 5:
                return "2000";
        }
        // Step 6, or any other value, gives the empty string, which means no upper bound.
        return "";
    }
}
