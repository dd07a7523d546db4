package com.torbelio.android.jinnang.activity.dest.poi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.PostNoteActivity;

/**
 * The bar at the bottom of a destination or place page: "been to X? share it", or, once the user has posted
 * there, "share more of X"; a tap starts a note tagged with the place. A tip over it invites the first post.
 * Scrolling the page down slides the bar away (full-screen mode) and back; mIsAnim is true while it slides.
 */
public class BeenToShareWidget extends ExLayoutWidget implements View.OnClickListener {

    public boolean mIsBottomHide;
    public boolean mIsAnim;

    private LinearLayout mLlShareBiuTip;
    private TextView mTvContent;
    private String mPlaceId;
    private String mPlaceName;
    private String mCountryId;
    private String mCityId;
    private String mPoiId;

    public BeenToShareWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_dest_been_to_share, null);
        mLlShareBiuTip = view.findViewById(R.id.llShareBiuTip);
        mTvContent = view.findViewById(R.id.tvContent);
        mTvContent.setOnClickListener(this);
        mLlShareBiuTip.setOnClickListener(this);
        return view;
    }

    public LinearLayout getLlShareBiuTip() {
        return mLlShareBiuTip;
    }

    /**
     * beenTo: whether the user has posted about the place (null: not known yet, taken as not).
     */
    public void setContent(Boolean beenTo, String name) {
        boolean been = beenTo != null && beenTo;
        mTvContent.setText(getString(been ? R.string.fmt_dest_share_more : R.string.fmt_dest_been_to_share, name));
        if (been) {
            ViewUtil.goneView(mLlShareBiuTip);
        } else {
            ViewUtil.showView(mLlShareBiuTip);
        }
    }

    /**
     * The place a note is tagged with: its tag id and name, and the country, city or place id it stands for.
     */
    public void setPostBiuListenerWithParams(String placeId, String placeName, String countryId, String cityId, String poiId) {
        mPlaceId = placeId;
        mPlaceName = placeName;
        mCountryId = countryId;
        mCityId = cityId;
        mPoiId = poiId;
    }

    public void onClickShareTip() {
        ViewUtil.goneView(mLlShareBiuTip);
    }

    public void openFullScreenMode() {
        slide(true);
    }

    public void closedFullScreenMode() {
        slide(false);
    }

    private void slide(final boolean hide) {
        mIsBottomHide = hide;
        getContentView().animate().translationY(hide ? getContentView().getHeight() : 0).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsAnim = false;
                    }
                }).start();
    }

    @Override
    public void onClick(View v) {
        if (v == mLlShareBiuTip) {
            onClickShareTip();
        } else {
            PostNoteActivity.startPostCapaForPlace(getActivity(), mPlaceId, mPlaceName, mCountryId, mCityId, mPoiId);
        }
    }
}
