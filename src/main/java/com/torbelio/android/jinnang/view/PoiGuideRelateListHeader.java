/*
 * Fills a given row view with one entry per category through IconListAutoChangeUtil, each entry
 * sized to a share of the screen width. It then marks the entry whose category id matches the
 * selected id. An empty list hides the row; any other list shows it again.
 */
package com.torbelio.android.jinnang.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.bean.dest.PoiGuideRelate;
import com.torbelio.android.jinnang.utils.IconListAutoChangeUtil;

import java.util.List;

/**
 * The category row of a guide's places that floats over the list: one entry a category (at most five a row), the
 * selected one marked; a tap goes to the listener.
 */
public class PoiGuideRelateListHeader {

    private final Activity mActivity;
    private final View mContentView;
    private final IconListAutoChangeUtil.AutoViewEntityClickListener<PoiGuideRelate.CategoryBean> mListener;

    public PoiGuideRelateListHeader(Activity activity, View contentView,
            IconListAutoChangeUtil.AutoViewEntityClickListener<PoiGuideRelate.CategoryBean> listener) {
        mActivity = activity;
        mContentView = contentView;
        mListener = listener;
    }

    public View getContentView() {
        return mContentView;
    }

    public void invalidateCategory(List<PoiGuideRelate.CategoryBean> categories, String selectId) {
        if (CollectionUtil.isEmpty(categories)) {
            ViewUtil.goneView(mContentView);
            return;
        }
        ViewUtil.showView(mContentView);
        // At most five entries share the width; more than five still get a fifth each.
        int perRow = Math.min(5, categories.size());
        // Each side keeps 20dp. For example, on a 1080 px screen at 3x density, 3 categories get
        // (1080 - 120) / 3 = 320 px each, and 8 categories get 192 px each.
        int entryWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(20) * 2) / perRow;
        // The content view itself must be a ViewGroup, or this cast fails.
        ViewGroup row = (ViewGroup) mContentView;
        IconListAutoChangeUtil.invalidateAutoViewList(mActivity, row, categories, entryWidth, mListener);
        int position = 0;
        for (int i = 0; i < categories.size(); i++) {
            // When several categories match, the last match wins; when none match, position stays
            // 0 and the first entry is selected.
            if (categories.get(i).getCate_id().equals(selectId)) {
                position = i;
            }
            // This relies on one child per category, in list order, already being in the row.
            row.getChildAt(i).setSelected(false);
        }
        row.getChildAt(position).setSelected(true);
    }
}
