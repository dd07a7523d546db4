/*
 * Drives a filter bar with three entries: place, topic and date. Each choice is written into the
 * shared TogetherFilterConditions, and its notifyConditionsChanged is then called. The place entry
 * opens TogetherDesSearchActivity and reads the pick back in onActivityResult. The topic and date
 * entries open lazily built drop-down popups whose selection listeners fill the conditions.
 * setFilterConditions must be called before setTogetherFilters, onActivityResult or the reset
 * button, since those use the conditions without a null check. mCurrentShowingPop tracks the open
 * popup so that only one shows at a time and a back press can close it.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.TogetherDateSlice;
import com.torbelio.android.jinnang.bean.post.TogetherFilterConditions;
import com.torbelio.android.jinnang.bean.post.TogetherFilters;
import com.torbelio.android.jinnang.bean.post.TogetherHotPlace;
import com.torbelio.android.jinnang.bean.post.TogetherHotTopic;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;

public class UgcTogetherFilterWidget extends ExLayoutWidget implements View.OnClickListener {

    private FrescoImageView mIvUgly;
    private LinearLayout    mLlLocation;
    private LinearLayout    mLlTag;
    private LinearLayout    mLlTime;
    private ImageView       mIvLocationArrow;
    private ImageView       mIvTagArrow;
    private ImageView       mIvTimeArrow;
    private TextView        mTvTagTitle;
    private TextView        mTvTimeTitle;
    private TextView        mTvLocationTitle;
    private TextView        mTvResetFilter;
    private RelativeLayout  mRlNoResult;

    /**
     * Holds the popup currently on screen, or null. It is set when a popup is shown and cleared by
     * each popup's dismiss listener.
     */
    private PopupWindow                   mCurrentShowingPop;
    /**
     * Arrow rotations, built once on first use and shared by both arrows.
     */
    private RotateAnimation               openAnimation;
    private RotateAnimation               closeAnimation;
    private UgcTogetherFilterPop<TogetherHotTopic> mTopicPop;
    private UgcTogetherSelectDatePop             mDateSlicePop;
    private TogetherFilterConditions mFilterConditions;

    private TogetherHotPlace mSelectedHotPlace;
    private TogetherFilters mTogetherFilters;


    /**
     * Request code for the place picker; onActivityResult ignores results that carry any other
     * code.
     */
    private int REQ_REQUEST_FOR_HOT_PLACE = 4860;

    public UgcTogetherFilterWidget(Activity context) {
        super(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_REQUEST_FOR_HOT_PLACE){
            if(resultCode == Activity.RESULT_OK && data != null){
                // A place with an empty id clears mSelectedHotPlace, and a null place leaves it as
                // it was. In both cases the condition gets an empty id, which drops the place
                // filter.
                TogetherHotPlace place = (TogetherHotPlace) data.getSerializableExtra("ex_key_selected_place");
                String id = "";
                if(place != null){
                    mSelectedHotPlace = TextUtil.isEmpty(place.getId()) ? null : place;
                    id = place.getId() == null ? "" : place.getId();
                }
                mFilterConditions.setHot_place_id(id);
                mFilterConditions.notifyConditionsChanged();
            }
        }
    }

    @Override
    protected View onCreateView(Activity context, Object... param) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ugc_together_filter, null);
        mIvUgly = (FrescoImageView) rootView.findViewById(R.id.ivUgly);
        mIvUgly.setImageURI(R.drawable.ic_ugly_face);

        mLlLocation = (LinearLayout) rootView.findViewById(R.id.llLocation);
        mLlTag = (LinearLayout) rootView.findViewById(R.id.llTag);
        mLlTime = (LinearLayout) rootView.findViewById(R.id.llTime);
        mTvLocationTitle = (TextView) rootView.findViewById(R.id.tvLocation);
        mIvLocationArrow = (ImageView) rootView.findViewById(R.id.ivLocation);
        mIvTagArrow = (ImageView) rootView.findViewById(R.id.ivTagArrow);
        mIvTimeArrow = (ImageView) rootView.findViewById(R.id.ivTimeArrow);
        mTvTagTitle = (TextView) rootView.findViewById(R.id.tvTagTitle);
        mTvTimeTitle = (TextView) rootView.findViewById(R.id.tvTimeTitle);
        mTvResetFilter = (TextView) rootView.findViewById(R.id.tvResetFilter);

        mRlNoResult = (RelativeLayout) rootView.findViewById(R.id.rlNoResult);
        mLlLocation.setOnClickListener(this);
        mLlTag.setOnClickListener(this);
        mLlTime.setOnClickListener(this);
        mTvResetFilter.setOnClickListener(this);

        // Each entry is half the screen wide, and its title is capped at that width less 8 + 5 + 5
        // + 5 dp. For example, a 1080 px screen at density 3 gives 540 px entries and 540 - 24 -
        // 15 - 15 - 15 = 471 px titles.
        int lineW = DeviceUtil.getScreenWidth(QaApplication.getContext()) / 2;
        mLlTag.getLayoutParams().width = lineW;
        mLlTime.getLayoutParams().width = lineW;
        mLlLocation.getLayoutParams().width = lineW;
        int maxWidth = lineW - DensityUtil.dip2px(8f) - DensityUtil.dip2px(5f) - DensityUtil.dip2px(5f) - DensityUtil.dip2px(5f);
        mTvTagTitle.setMaxWidth(maxWidth);
        mTvLocationTitle.setMaxWidth(maxWidth);
        mTvTimeTitle.setMaxWidth(maxWidth);
        return rootView;
    }

    public void setFilterConditions(TogetherFilterConditions conditions){
        mFilterConditions = conditions;
    }

    /**
     * Returns false when it closed an open popup, meaning the back press was handled here. Returns
     * true when nothing was open, so the caller should carry on.
     */
    public boolean onBackPress() {
        if (mCurrentShowingPop != null) {
            mCurrentShowingPop.dismiss();
            return false;
        } else {
            return true;
        }
    }

    private void showOrDismissPop(final View anchor) {
        PopupWindow pop = null;
        // Only the topic and date entries have popups; any other anchor returns without action.
        if (anchor.getId() == R.id.llTag) {
            pop = getHotTopicPop();
        } else if (anchor.getId() == R.id.llTime) {
            pop = getDateSlicePop();
        }
        if (pop == null) return;
        // Tapping the entry of the popup already open closes it. Its dismiss listener then turns
        // the arrow back and clears mCurrentShowingPop.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            // If the other popup is open, it is dismissed first and the new one appears 150 ms
            // later. mCurrentShowingPop is set to the new popup only inside the delayed runnable.
            if (mCurrentShowingPop != null && mCurrentShowingPop.isShowing()) {
                mCurrentShowingPop.dismiss();
                final PopupWindow showPop = pop;
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRotateAnimation(true, showPop);
                        showPop.showAsDropDown(anchor);
                        mCurrentShowingPop = showPop;
                    }
                }, 150);
            } else {
                setRotateAnimation(true, pop);
                pop.showAsDropDown(anchor);
                mCurrentShowingPop = pop;
            }
        }
    }

    private ImageView getImageView(PopupWindow pop) {
        if (pop == mTopicPop) {
            return mIvTagArrow;
        } else if (pop == mDateSlicePop) {
            return mIvTimeArrow;
        }
        return null;
    }

    private void setRotateAnimation(boolean isOpenPop, PopupWindow pop) {
        ImageView iv = getImageView(pop);
        if (iv != null) {
            if (isOpenPop) {
                // The pivot is half the arrow's size when the animation is first created. Because
                // the animation is cached, later uses on either arrow keep that pivot. fillAfter
                // holds the arrow at 180 degrees after opening until the close animation turns it
                // back to 0.
                if (openAnimation == null) {
                    openAnimation = new RotateAnimation(0, 180, iv.getWidth() / 2, iv.getHeight() / 2);
                    openAnimation.setFillAfter(true);
                    openAnimation.setDuration(200);
                }
                iv.startAnimation(openAnimation);
            } else {
                if (closeAnimation == null) {
                    closeAnimation = new RotateAnimation(180, 0, iv.getWidth() / 2, iv.getHeight() / 2);
                    closeAnimation.setFillAfter(true);
                    closeAnimation.setDuration(200);
                }
                iv.startAnimation(closeAnimation);
            }
        }
    }

    private UgcTogetherFilterPop<TogetherHotTopic> getHotTopicPop() {
        // Built on first request only, so the listeners below are attached once. A null item
        // becomes an empty topic id.
        if (mTopicPop == null) {
            mTopicPop = new UgcTogetherFilterPop<>(getActivity());
            mTopicPop.setAnimationStyle(R.style.anim_pop_window_drop_down);
            mTopicPop.setOnSelectedItemChangedListener((item)->{
                if(mFilterConditions != null){
                    mFilterConditions.setHot_topic_id(item == null ? "" : item.getId());
                    mFilterConditions.notifyConditionsChanged();
                }
            });
            mTopicPop.setOnDismissListener(()->{
                setRotateAnimation(false, mTopicPop);
                mCurrentShowingPop = null;
            });
        }
        return mTopicPop;
    }

    private UgcTogetherSelectDatePop getDateSlicePop() {
        // Same lazy setup as the topic popup. A null slice sets the date label, start time and end
        // time to empty strings.
        if (mDateSlicePop == null) {
            mDateSlicePop = new UgcTogetherSelectDatePop(getActivity());
            mDateSlicePop.setAnimationStyle(R.style.anim_pop_window_drop_down);
            mDateSlicePop.setOnSelectedItemChangedListener(item->{
                if(mFilterConditions != null){
                    mFilterConditions.setTime_lab_name(item == null ? "" : item.getName());
                    mFilterConditions.setStart_time(item == null ? "" : item.getStartTime());
                    mFilterConditions.setEnd_time(item == null ? "" : item.getEndTime());
                    mFilterConditions.notifyConditionsChanged();
                }
            });
            mDateSlicePop.setOnDismissListener(()->{
                setRotateAnimation(false, mDateSlicePop);
                mCurrentShowingPop = null;
            });
        }
        return mDateSlicePop;
    }

    public void setTogetherFilters(TogetherFilters togetherFilters, boolean isSearch, boolean showNoResult) {
        mTogetherFilters = togetherFilters;
        // clearConditions runs first. The conditions are then refilled only from the new filters
        // and, for dates, from a date still picked inside the date popup.
        mFilterConditions.clearConditions();
        // The no-result view is shown or hidden only in search mode; otherwise its visibility is
        // left as it was.
        if(isSearch){
            if(showNoResult){
                ViewUtil.showView(mRlNoResult);
            }else{
                ViewUtil.goneView(mRlNoResult);
            }
        }
        //添加一个全部
        if(mTogetherFilters != null){
            // Each call inserts a 全部 entry at index 0 of both lists of the given object. That
            // leading entry is what get(0) marks as selected further down when nothing else is
            // flagged.
            TogetherHotTopic topic = new TogetherHotTopic();
            topic.setName("全部");
            mTogetherFilters.getHot_topic().add(0,topic);
            TogetherDateSlice date = new TogetherDateSlice();
            date.setName("全部");
            mTogetherFilters.getDateslice().add(0,date);
        }
        getHotTopicPop().setData(mTogetherFilters == null ? new ArrayList<>() : mTogetherFilters.getHot_topic());
        getDateSlicePop().setRvData(mTogetherFilters == null ? new ArrayList<>() : mTogetherFilters.getDateslice());

        TogetherDateSlice selectedDate = null;
        if(togetherFilters != null){
            mSelectedHotPlace = togetherFilters.getParam_place();
            // A place is kept only when both its name and id are non-empty. Otherwise the location
            // title falls back to the default label, unselected.
            if(mSelectedHotPlace == null || TextUtil.isEmpty(mSelectedHotPlace.getName()) || TextUtil.isEmpty(mSelectedHotPlace.getId())){
                mSelectedHotPlace = null;
            }else{
                mFilterConditions.setHot_place_id(mSelectedHotPlace.getId());
            }
            setTitleAndArrow(mTvLocationTitle, mSelectedHotPlace != null ? mSelectedHotPlace.getName() : "地点",
                    mIvLocationArrow, mSelectedHotPlace != null);
        }

        if(togetherFilters != null && CollectionUtil.isNotEmpty(togetherFilters.getDateslice())) {
            // The first flagged slice wins; its name and times go straight into the conditions.
            for(TogetherDateSlice tag : togetherFilters.getDateslice()) {
                if(tag != null && tag.isItemSelected()) {
                    selectedDate = tag;
                    break ;
                }
            }
            if(selectedDate == null){
                // When no slice is flagged but a date was already picked in the date popup, the
                // popup's start and end times are copied in, with no label name, and the title
                // shows as selected. Otherwise the leading entry is flagged and the title shows
                // unselected.
                if(getDateSlicePop().hasSelectedDate()){
                    mFilterConditions.setStart_time(getDateSlicePop().getStartTime());
                    mFilterConditions.setEnd_time(getDateSlicePop().getEndTime());
                    setTitleAndArrow(mTvTimeTitle, "日期", mIvTimeArrow, true);
                }else{
                    //set first one selected
                    togetherFilters.getDateslice().get(0).setItemSelected(true);
                    setTitleAndArrow(mTvTimeTitle, "日期", mIvTimeArrow, false);
                }
            }else{
                mFilterConditions.setTime_lab_name(selectedDate.getName());
                mFilterConditions.setStart_time(selectedDate.getStartTime());
                mFilterConditions.setEnd_time(selectedDate.getEndTime());
                setTitleAndArrow(mTvTimeTitle, "日期", mIvTimeArrow, true);
            }
        }

        boolean hasSelectedTopic = false;
        if(togetherFilters != null && CollectionUtil.isNotEmpty(togetherFilters.getHot_topic())) {
            // The first flagged topic sets the topic id and becomes the title. If none is flagged,
            // the leading entry is flagged and the title stays on the default label, unselected.
            for(TogetherHotTopic tag : togetherFilters.getHot_topic()) {
                if(tag != null && tag.isItemSelected()) {
                    hasSelectedTopic = true;
                    mFilterConditions.setHot_topic_id(tag.getId());
                    setTitleAndArrow(mTvTagTitle, tag.getName(), mIvTagArrow, true);
                    break ;
                }
            }
            if(!hasSelectedTopic){
                //set first one selected
                togetherFilters.getHot_topic().get(0).setItemSelected(true);
                setTitleAndArrow(mTvTagTitle, "主题", mIvTagArrow, false);
            }
        }

    }

    private void setTitleAndArrow(TextView txtTag, String title, ImageView iv, boolean isSelected){
        txtTag.setText(title);
        // Selected entries get an explicit ARGB colour and the red arrow; unselected ones get the
        // black colour resource and the black arrow.
        int color = isSelected ? Color.parseColor("#FFFF168F") : QaApplication.getExResources().getColor(R.color.black_212121);
        txtTag.setTextColor(color);
        iv.setImageResource(isSelected ? R.drawable.ic_red_arrow_down : R.drawable.ic_black_arrow_down);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLocation:
                // Any open popup is closed before leaving for the place search. The current place
                // is passed on only if it has a name, and the pick comes back through
                // onActivityResult with this request code.
                if(mCurrentShowingPop != null){
                    mCurrentShowingPop.dismiss();
                }
                TogetherDesSearchActivity.startActivityForResult(getActivity(), mTogetherFilters == null ? new ArrayList<>() : mTogetherFilters.getHot_place(),
                        mSelectedHotPlace != null && TextUtil.isNotEmpty(mSelectedHotPlace.getName()) ? mSelectedHotPlace : null, REQ_REQUEST_FOR_HOT_PLACE);
                // Each entry tap reports the same event name to both analytics agents.
                UmengAgent.onEvent(getActivity(), "banClickFilterPlace");
                QyerAgent.onQyEvent("banClickFilterPlace");
                break;
            case R.id.llTag:
            case R.id.llTime:
                showOrDismissPop(v);
                if (v.getId() == R.id.llTag) {
                    UmengAgent.onEvent(getActivity(), "banClickFilterType");
                    QyerAgent.onQyEvent("banClickFilterType");
                } else {
                    UmengAgent.onEvent(getActivity(), "banClickFilterDate");
                    QyerAgent.onQyEvent("banClickFilterDate");
                }
                break;
            case R.id.tvResetFilter:
                // Reset empties the place and all conditions and notifies listeners. It then
                // clears the date popup's own picks, if that popup has been built.
                mSelectedHotPlace = null;
                mFilterConditions.clearConditions();
                mFilterConditions.notifyConditionsChanged();
                if(mDateSlicePop != null){
                    mDateSlicePop.clearSelectItems();
                }
                break;
        }
    }

}
