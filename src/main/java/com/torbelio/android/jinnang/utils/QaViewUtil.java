package com.torbelio.android.jinnang.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.torbelio.android.jinnang.R;

/**
 * Views that several screens set up alike.
 */
public class QaViewUtil {

    /**
     * The layout's banner pager as wide as the screen and as high as its width over the aspect ratio, turning its pages
     * round and round.
     */
    public static AutoScrollViewPager getBannerAutoScrollViewPager(View view, float aspectRatio) {
        AutoScrollViewPager pager = (AutoScrollViewPager) view;
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.width = DeviceUtil.getScreenWidth();
        params.height = (int) (DeviceUtil.getScreenWidth() / aspectRatio);
        pager.setLayoutParams(params);
        pager.setInterval(AutoScrollViewPager.DEFAULT_INTERVAL);
        pager.setCycle(true);
        return pager;
    }

    /** A row that leads on to more (id llEntryDiv): an icon, a title and a note at its end; a tap goes to the listener. */
    public static View getMoreEntryView(int iconRes, String title, String sub, View.OnClickListener listener) {
        View view = ViewUtil.inflateLayout(R.layout.view_more_entry);
        ((ImageView) view.findViewById(R.id.ivEntryIcon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.tvEntryTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvEntrySub)).setText(sub);
        view.setOnClickListener(listener);
        return view;
    }

    /** The head of a city's place search results: where they come from, and a button that searches everywhere. */
    public static View getSearchCityPoiListHeaderView(String cityName, View.OnClickListener searchAllListener) {
        View view = ViewUtil.inflateLayout(R.layout.view_search_city_poi_header);
        ((TextView) view.findViewById(R.id.tvSearchTip)).setText(
                view.getResources().getString(R.string.fmt_search_city_poi_tip, cityName));
        view.findViewById(R.id.tvSearchAll).setOnClickListener(searchAllListener);
        return view;
    }

    /** A notice over the top of a page: the text in white on the given colour. */
    public static View getTopNoticeView(int textRes, int bgColorRes) {
        TextView view = (TextView) ViewUtil.inflateLayout(R.layout.view_top_notice);
        view.setText(textRes);
        view.setBackgroundResource(bgColorRes);
        return view;
    }

    /** A title with a subtitle under it: the same sizes and margin as on the other app's pages. */
    public static void setTitleMutiMargin(TextView headline, TextView subHeadline) {
        com.torbelio.android.lastminute.utils.QaViewUtil.setTitleMutiMargin(headline, subHeadline);
    }

    /**
     * A search box that a tap opens the search with, and a button at its right end (its icon given). A null hint keeps
     * the box's own.
     */
    public static View getSearchEditUIViewWithRight(String hint, int rightIconRes, View.OnClickListener searchListener,
                                                    View.OnClickListener rightListener) {
        View view = ViewUtil.inflateLayout(R.layout.view_search_edit_with_right);
        TextView tvSearch = (TextView) view.findViewById(R.id.tvSearchEdit);
        if (hint != null) {
            tvSearch.setHint(hint);
        }
        tvSearch.setOnClickListener(searchListener);
        ImageView ivRight = (ImageView) view.findViewById(R.id.ivSearchRight);
        ivRight.setImageResource(rightIconRes);
        ivRight.setOnClickListener(rightListener);
        return view;
    }
}
