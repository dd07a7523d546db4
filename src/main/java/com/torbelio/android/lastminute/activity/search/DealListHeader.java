/*
 * Builds the header bar of a deal list: a search box with back, search and clear buttons, an order
 * button, and three filter tabs for category, destination and more options. Views are assigned
 * only in onInitView. onResume and onClick use them without null checks, while setProductType,
 * setDestination and the order-button methods test for null first. Taps on the order button and
 * the tabs go to an onDealListTitleClickListner set by the host, after which the header updates
 * its own tab text selection and arrow icons. The keyword in mSearchKeyWords decides, through
 * onResume, whether the hint or the keyword shows and which of the order and clear buttons is
 * visible.
 */
package com.torbelio.android.lastminute.activity.search;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lib.util.UmengAgent;

public class DealListHeader extends ExViewWidget implements OnClickListener {
    /**
     * Must be set before the user taps the order button or a tab, because onClick calls it
     * directly; the clear-search handler is the only place that tests it for null.
     */
    private onDealListTitleClickListner onDealTitleClickListner;
    private QaTextView mTvSearchContent, mTvSearchHint;
    private ImageView mIvSearch, mIvClearSearch, mIvOrderType;
    private RelativeLayout mFlCategoryType, mFlDestination, mFlMoreSelect;
    private QaTextView mTvCategoryType, mTvDestination, mTvMoreSelect;
    private ImageView ivCateSelect, ivDesSelect, ivMoreSelect;
    /**
     * Current search keyword; a blank value means no search is active and the order button is
     * offered instead of the clear button.
     */
    private String mSearchKeyWords = "";

    /**
     * For the three tab callbacks, the header changes its own highlight after calling them.
     * onClickClearSearchContent runs only after the keyword has already been emptied and the bar
     * redrawn.
     */
    public interface onDealListTitleClickListner {
        void onClickOrder();

        void onClickCategoryType();

        void onClickDestination();

        void onClickMoreSelect();

        void onClickClearSearchContent();
    }

    public DealListHeader(Activity activity, View contentView) {
        super(activity, contentView);
    }

    public onDealListTitleClickListner getOnDealTitleClickListner() {
        return onDealTitleClickListner;
    }

    public void setOnDealTitleClickListner(onDealListTitleClickListner onDealTitleClickListner) {
        this.onDealTitleClickListner = onDealTitleClickListner;
    }

    @Override
    public void onResume() {
        // A blank or whitespace-only keyword shows the hint, hides the clear button and brings
        // back the order button; otherwise the keyword replaces the hint and the order button is
        // hidden, so this method never leaves both buttons shown.
        if (TextUtil.isEmptyTrim(getSearchKeyWords())) {
            mTvSearchHint.setVisibility(View.VISIBLE);
            mTvSearchContent.setText("");
            mTvSearchContent.setVisibility(View.INVISIBLE);
            mIvClearSearch.setVisibility(View.INVISIBLE);
            showSequenceBtn();
        } else {
            mTvSearchHint.setVisibility(View.INVISIBLE);
            mTvSearchContent.setText(getSearchKeyWords());
            mTvSearchContent.setVisibility(View.VISIBLE);
            mIvClearSearch.setVisibility(View.VISIBLE);
            hideSequenceBtn();
        }
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
        // The back arrow closes the whole host activity, not just the header.
        contentView.findViewById(R.id.ivBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mTvSearchContent = (QaTextView) contentView.findViewById(R.id.tvSearch);
        mTvSearchHint = (QaTextView) contentView.findViewById(R.id.tvSearchHint);
        mIvSearch = (ImageView) contentView.findViewById(R.id.ivSearch);
        mIvClearSearch = (ImageView) contentView.findViewById(R.id.ivClearSearchContent);

        mIvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAgent.onEvent(getActivity(), "ListSearch");
                // Opens the search screen with request code 1, passing the text currently shown so
                // the user can edit it.
                DealSearchActivity.startActivityForResultFromDealList(getActivity(), 1,
                        mTvSearchContent.getText().toString());
            }
        });

        mIvClearSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the keyword is already blank. Otherwise
                // setSearchKeyWords("") redraws the bar through onResume before the host is told,
                // so the host sees the cleared state.
                if (!TextUtil.isEmptyTrim(getSearchKeyWords())) {
                    setSearchKeyWords("");
                    if (onDealTitleClickListner != null) {
                        onDealTitleClickListner.onClickClearSearchContent();
                    }
                }
            }
        });

        mIvOrderType = (ImageView) contentView.findViewById(R.id.ivOrderType);
        mIvOrderType.setOnClickListener(this);

        mFlCategoryType = (RelativeLayout) contentView.findViewById(R.id.flCategoryType);
        mFlDestination = (RelativeLayout) contentView.findViewById(R.id.flDestination);
        mFlMoreSelect = (RelativeLayout) contentView.findViewById(R.id.flmore_select);
        mTvCategoryType = (QaTextView) contentView.findViewById(R.id.tvCategoryType);
        mTvDestination = (QaTextView) contentView.findViewById(R.id.tvDestination);
        mTvMoreSelect = (QaTextView) contentView.findViewById(R.id.tvmore_select);
        ivCateSelect = (ImageView) contentView.findViewById(R.id.ivCateSelect);
        ivDesSelect = (ImageView) contentView.findViewById(R.id.ivDesSelect);
        ivMoreSelect = (ImageView) contentView.findViewById(R.id.ivMoreSelect);
        mFlCategoryType.setOnClickListener(this);
        mFlDestination.setOnClickListener(this);
        mFlMoreSelect.setOnClickListener(this);

        // Each time the views are bound, the three tab labels go back to their default strings.
        initData();
    }

    public void initData() {
        mTvCategoryType.setText(R.string.all_types);
        mTvDestination.setText(R.string.destination);
        mTvMoreSelect.setText(R.string.more_select);
    }

    /**
     * Unselects all three tab labels and resets all three arrows to the normal icon; each tab case
     * in onClick calls it before highlighting its own tab.
     */
    private void clearSelectStatus() {
        mTvCategoryType.setSelected(false);
        mTvDestination.setSelected(false);
        mTvMoreSelect.setSelected(false);
        ivCateSelect.setImageResource(R.drawable.ic_arrow_normal);
        ivDesSelect.setImageResource(R.drawable.ic_arrow_normal);
        ivMoreSelect.setImageResource(R.drawable.ic_arrow_normal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOrderType:
                onDealTitleClickListner.onClickOrder();
                break;

            case R.id.flCategoryType:
                // The host is notified before the highlight changes. Tapping the category tab ends
                // with only the category text selected, its arrow pointing down and the other two
                // arrows normal.
                onDealTitleClickListner.onClickCategoryType();
                clearSelectStatus();
                mTvCategoryType.setSelected(true);
                ivCateSelect.setImageResource(R.drawable.ic_arrow_down);
                ivDesSelect.setImageResource(R.drawable.ic_arrow_normal);
                ivMoreSelect.setImageResource(R.drawable.ic_arrow_normal);
                break;
            case R.id.flDestination:
                onDealTitleClickListner.onClickDestination();
                clearSelectStatus();
                mTvDestination.setSelected(true);
                ivCateSelect.setImageResource(R.drawable.ic_arrow_normal);
                ivDesSelect.setImageResource(R.drawable.ic_arrow_down);
                ivMoreSelect.setImageResource(R.drawable.ic_arrow_normal);
                break;
            case R.id.flmore_select:
                onDealTitleClickListner.onClickMoreSelect();
                clearSelectStatus();
                mTvMoreSelect.setSelected(true);
                ivCateSelect.setImageResource(R.drawable.ic_arrow_normal);
                ivDesSelect.setImageResource(R.drawable.ic_arrow_normal);
                ivMoreSelect.setImageResource(R.drawable.ic_arrow_down);
                break;

            default:
                break;
        }
    }

    /**
     * 设置更新箭头图片
     * 
     * @param type 是那个选项，依次按顺序来算 1,2,3
     */
    public void setUpdateArrowImg(int type) {

        // Only 1, 2 and 3 (category, destination, more, in tab order) are handled, and any other
        // value leaves every arrow unchanged. Text selection is not touched here, and each branch
        // logs the type through LogMgr at error level.
        if (type == 1) {
            LogMgr.e("type==" + type);
            ivCateSelect.setImageResource(R.drawable.ic_arrow_up);
            ivDesSelect.setImageResource(R.drawable.ic_arrow_normal);
            ivMoreSelect.setImageResource(R.drawable.ic_arrow_normal);
        } else if (type == 2) {
            LogMgr.e("type==" + type);
            ivCateSelect.setImageResource(R.drawable.ic_arrow_normal);
            ivDesSelect.setImageResource(R.drawable.ic_arrow_up);
            ivMoreSelect.setImageResource(R.drawable.ic_arrow_normal);
        } else if (type == 3) {
            LogMgr.e("type==" + type);
            ivCateSelect.setImageResource(R.drawable.ic_arrow_normal);
            ivDesSelect.setImageResource(R.drawable.ic_arrow_normal);
            ivMoreSelect.setImageResource(R.drawable.ic_arrow_up);
        }
    };

    public void setProductType(String categoryType) {
        // A blank name is ignored so the tab keeps its current label; the null test skips the
        // update when onInitView has not run yet.
        if (TextUtil.isEmptyTrim(categoryType)) return;
        if (mTvCategoryType != null) {
            // After clearing, the category tab shows the new name, selected with an up arrow, and
            // the other two arrows are normal.
            clearSelectStatus();
            mTvCategoryType.setText(categoryType);
            mTvCategoryType.setSelected(true);
            ivCateSelect.setImageResource(R.drawable.ic_arrow_up);
        }
    }

    public void setDestination(String destination, int showPop) {
        if (TextUtil.isEmptyTrim(destination)) return;
        if (mTvDestination != null) {
            clearSelectStatus();
            mTvDestination.setText(destination);
            mTvDestination.setSelected(true);
            // showPop 1 gives the down arrow, as a destination-tab tap does; any other value, such
            // as 0, gives the up arrow.
            if (showPop == 1) {
                ivDesSelect.setImageResource(R.drawable.ic_arrow_down);
            } else {
                ivDesSelect.setImageResource(R.drawable.ic_arrow_up);
            }
        }
    }

    /**
     * Stores the keyword and redraws through onResume, which reads the views without checking, so
     * this needs onInitView to have run.
     */
    public void setSearchKeyWords(String keyWords) {
        mSearchKeyWords = keyWords;
        onResume();
    }

    public String getSearchKeyWords() {
        // The stored value goes through TextUtil.filterNull before it is returned; onResume and
        // the clear handler both read the keyword through here.
        return TextUtil.filterNull(mSearchKeyWords);
    }

    public boolean getSequenceVisible() {
        // False both when the button is not visible and when onInitView has not bound it yet.
        return mIvOrderType != null && mIvOrderType.getVisibility() == View.VISIBLE;
    }

    public void showSequenceBtn() {
        // Visibility is written only when it differs from VISIBLE, so calling this repeatedly
        // makes no extra view updates.
        if (mIvOrderType != null && mIvOrderType.getVisibility() != View.VISIBLE) {
            mIvOrderType.setVisibility(View.VISIBLE);
        }
    }

    public void hideSequenceBtn() {
        if (mIvOrderType != null && mIvOrderType.getVisibility() != View.INVISIBLE) {
            mIvOrderType.setVisibility(View.GONE);
        }
    }

}
