/*
 * Switches the point-of-interest detail screen between two layouts based on the device
 * orientation. In portrait it takes the window out of fullscreen, hides the ask overlay and shows
 * the title bar and navigation bar. In landscape it makes the window fullscreen, fills the overlay
 * with two name lines and the photo, and hides both bars. onCreateView inflates the overlay and
 * leaves it invisible. invalidate must then supply the detail and the two outside views, because
 * the landscape path reads the stored detail.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiDetail;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class PoiDetailAskWidget extends ExLayoutWidget {

    private RelativeLayout     mAskModeDiv;
    private TextView           mTvFirstName;
    private TextView           mTvSecondName;
    private FrescoImageView    mAivAskBg;
    private View               mAivAskBgCover;

    private PoiDetail          mPoiDetail;

    private View               mTitleView;
    private View               mNavbar;

    public PoiDetailAskWidget(Activity context) {
        super(context);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_dest_poi_detail_ask, null);
        initContentView(view);
        return view;
    }

    private void initContentView(View view) {
        mAskModeDiv = (RelativeLayout) view.findViewById(R.id.rlPoiAskDiv);
        mTvFirstName = (TextView) view.findViewById(R.id.tvPoiAskFirstName);
        mTvSecondName = (TextView) view.findViewById(R.id.tvPoiAskSecondName);
        mAivAskBg = (FrescoImageView) view.findViewById(R.id.aivPoiAskBg);
        mAivAskBgCover = view.findViewById(R.id.vPoiAskBgCover);
        // INVISIBLE rather than GONE, so the overlay keeps its layout space until invalidate has
        // picked an orientation.
        mAskModeDiv.setVisibility(View.INVISIBLE);
    }

    protected void invalidate(PoiDetail poiDetail, View titleView, View navbar) {
        // A null detail returns before anything is stored, so the detail and views from the
        // previous call stay in use.
        if (poiDetail == null) {
            return;
        }
        mPoiDetail = poiDetail;
        mTitleView = titleView;
        mNavbar = navbar;
        invalidateContent();
    }

    private void invalidateContent() {
        Configuration config = getActivity().getResources().getConfiguration();
        Window window = getActivity().getWindow();
        // Any other orientation value, such as undefined, leaves both the window and the views
        // unchanged.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // The fullscreen bit is cleared on the attributes copy, and it only takes effect once
            // setAttributes writes it back.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            resetAskViewOnPortrail();
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            resetAskViewOnLandscape();
        }

    }

    private void resetAskViewOnPortrail() {
        // Removing both background drawables drops the translucent cover that landscape mode set,
        // while the photo URI stays set.
        mAivAskBg.setBackgroundDrawable(null);
        mAivAskBgCover.setBackgroundDrawable(null);
        ViewUtil.hideView(mAskModeDiv);
        ViewUtil.showView(mTitleView);
        ViewUtil.showView(mNavbar);
    }

    private void resetAskViewOnLandscape() {
        String firstStr = "";
        String secondStr = "";

        // The first pair with both names non-blank wins, in the order local+English,
        // English+Chinese, local+Chinese. If there is no pair, the first non-blank single name
        // goes on the first line and the second line is empty. For example, local "Musée", English
        // blank and Chinese set gives "Musée" then the Chinese name.
        if (!TextUtil.isEmptyTrim(mPoiDetail.getLocalname())
                && !TextUtil.isEmptyTrim(mPoiDetail.getEnglishname())) {
            firstStr = mPoiDetail.getLocalname();
            secondStr = mPoiDetail.getEnglishname();
        } else if (!TextUtil.isEmptyTrim(mPoiDetail.getEnglishname())
                && !TextUtil.isEmptyTrim(mPoiDetail.getChinesename())) {
            firstStr = mPoiDetail.getEnglishname();
            secondStr = mPoiDetail.getChinesename();
        } else if (!TextUtil.isEmptyTrim(mPoiDetail.getLocalname())
                && !TextUtil.isEmptyTrim(mPoiDetail.getChinesename()))
        {
            firstStr = mPoiDetail.getLocalname();
            secondStr = mPoiDetail.getChinesename();
        } else if (!TextUtil.isEmptyTrim(mPoiDetail.getLocalname())) {
            firstStr = mPoiDetail.getLocalname();
        } else if (!TextUtil.isEmptyTrim(mPoiDetail.getEnglishname())) {
            firstStr = mPoiDetail.getEnglishname();
        } else if (!TextUtil.isEmptyTrim(mPoiDetail.getChinesename())) {
            firstStr = mPoiDetail.getChinesename();
        }

        // Both lines are always set, even to "", so text from an earlier detail is cleared.
        mTvFirstName.setText(firstStr);
        mTvSecondName.setText(secondStr);
        mAivAskBg.setImageURI(mPoiDetail.getPhoto());
        // Lays a translucent white cover over the photo so the name text stays readable.
        mAivAskBgCover.setBackgroundResource(R.color.white_trans90);
        ViewUtil.showView(mAskModeDiv);
        ViewUtil.hideView(mTitleView);
        ViewUtil.hideView(mNavbar);

    }
}
