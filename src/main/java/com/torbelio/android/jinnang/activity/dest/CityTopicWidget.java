/*
 * Shows up to three city reading topics in fixed slots, each with a cover image and title, plus a
 * see-more row when the list has more than three items. invalidate stores the city id and the list
 * and fills the slots; onClick then reads the stored list by slot index to open a topic's url, or
 * opens the full topic list for the stored city id. Each click that leads to navigation also logs
 * an analytics event.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.CityReads;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class CityTopicWidget extends ExLayoutWidget implements View.OnClickListener,UmengEvent {

    private LinearLayout     mLlTopic, mLlSeeMore;
    private RelativeLayout   mRlTopic1, mRlTopic2, mRlTopic3;
    private FrescoImageView  fiv1, fiv2, fiv3;
    private QaTextView       mTv1, mTv2, mTv3;
    /**
     * The last non-empty list passed to invalidate; an empty call leaves the previous list in
     * place.
     */
    private List<CityReads.CityReadItem> list;
    /**
     * Computed once at construction: screen width minus QaDimenConstant.DP_1_PX times 30; with a
     * 1080 px screen and DP_1_PX of 3, 1080 - 90 = 990.
     */
    private int mFivWidth = DeviceUtil.getScreenWidth() - QaDimenConstant.DP_1_PX * 2 * 15;
    /**
     * Keeps a 3.43 to 1 cover ratio; 990 / 3.43 is about 288.6, truncated to 288.
     */
    private int mFivHeight = (int) (mFivWidth / 3.43);//传递给fiv的高度
    private String mCityId;

    public CityTopicWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_city_detail_topic, null);
        initContentView(contentView);
        return contentView;
    }

    private void initContentView(View contentView) {
        mLlTopic = (LinearLayout) contentView.findViewById(R.id.llTopic);
        mLlSeeMore = (LinearLayout) contentView.findViewById(R.id.llSeeMore);

        mRlTopic1 = (RelativeLayout) contentView.findViewById(R.id.rltopic1);
        mRlTopic2 = (RelativeLayout) contentView.findViewById(R.id.rltopic2);
        mRlTopic3 = (RelativeLayout) contentView.findViewById(R.id.rltopic3);

        fiv1 = (FrescoImageView) contentView.findViewById(R.id.sdvCateCover1);
        fiv2 = (FrescoImageView) contentView.findViewById(R.id.sdvCateCover2);
        fiv3 = (FrescoImageView) contentView.findViewById(R.id.sdvCateCover3);

        mTv1 = (QaTextView) contentView.findViewById(R.id.tvCateName1);
        mTv2 = (QaTextView) contentView.findViewById(R.id.tvCateName2);
        mTv3 = (QaTextView) contentView.findViewById(R.id.tvCateName3);

        mRlTopic1.setOnClickListener(this);
        mRlTopic2.setOnClickListener(this);
        mRlTopic3.setOnClickListener(this);
        mLlSeeMore.setOnClickListener(this);
    }

    public void invalidate(List<CityReads.CityReadItem> list, String cityId) {
        // The city id is stored even when the list is empty, for the see-more click.
        mCityId = cityId;
        if (CollectionUtil.isNotEmpty(list)) {
            this.list = list;
            ViewUtil.showView(mLlTopic);
            // Only three slots exist, so the see-more row appears only for four or more items.
            if (list.size() > 3) {
                ViewUtil.showView(mLlSeeMore);
            } else {
                ViewUtil.goneView(mLlSeeMore);
            }
            // Slot 1 is filled whenever the first item is non-null; slots 2 and 3 are hidden when
            // the list is too short, but a null item at an existing index leaves that slot as it
            // was.
            if (list.get(0) != null) {
                ViewUtil.showView(mRlTopic1);
                fiv1.resize(list.get(0).getCover(), mFivWidth, mFivHeight);
                mTv1.setText(list.get(0).getTitle());
            }
            if (list.size() > 1 && list.get(1) != null) {
                ViewUtil.showView(mRlTopic2);
                fiv2.resize(list.get(1).getCover(), mFivWidth, mFivHeight);
                mTv2.setText(list.get(1).getTitle());
            } else if (list.size() <= 1) {
                ViewUtil.goneView(mRlTopic2);
            }
            if (list.size() > 2 && list.get(2) != null) {
                ViewUtil.showView(mRlTopic3);
                fiv3.resize(list.get(2).getCover(), mFivWidth, mFivHeight);
                mTv3.setText(list.get(2).getTitle());
            } else if (list.size() <= 2) {
                ViewUtil.goneView(mRlTopic3);
            }

        } else {
            ViewUtil.goneView(mLlTopic);
        }
    }

    @Override
    public void onClick(View v) {

        // Slot clicks read the stored list at indices 0 to 2, so the item behind a visible slot
        // must be present; a null url makes the click do nothing.
        switch (v.getId()) {
            case R.id.llSeeMore:
                UmengAgent.onEvent(getActivity(), "City_maintab_megazine_more");
                // Passes magazine as the type argument together with the stored city id.
                CityTopicActivity.startActivity(getActivity(), mCityId, "magazine");
                break;
            case R.id.rltopic1:
                if (list.get(0).getUrl() != null) {
                    UmengAgent.onEvent(getActivity(), "City_maintab_megazine");
                    ActivityUrlUtil.startActivityByHttpUrl(getActivity(), list.get(0).getUrl());
                }
                break;
            case R.id.rltopic2:
                if (list.get(1).getUrl() != null) {
                    UmengAgent.onEvent(getActivity(), "City_maintab_megazine");
                    ActivityUrlUtil.startActivityByHttpUrl(getActivity(), list.get(1).getUrl());
                }
                break;
            case R.id.rltopic3:
                if (list.get(2).getUrl() != null) {
                    UmengAgent.onEvent(getActivity(), "City_maintab_megazine");
                    ActivityUrlUtil.startActivityByHttpUrl(getActivity(), list.get(2).getUrl());
                }
                break;

        }
    }
}
