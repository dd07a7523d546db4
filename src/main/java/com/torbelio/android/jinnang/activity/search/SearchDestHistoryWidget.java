/*
 * A self-wrapping tag panel with two sections: past city searches as plain strings, and hot cities
 * from a BaseSearchItem. Every tag is built from the same item layout. A tap on a tag passes the
 * tag text to SearchHotHistoryListener, and the clear control calls onClickClearHistoryView.
 * Stored history is drawn when the view is created, and setListener asks the new listener to
 * refresh hot data at once. Taps do nothing until a listener is set.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.BaseSearchItem;
import com.torbelio.android.jinnang.bean.search.HotRecommendItem;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;

import java.util.List;

/**
 * Description 热门历史容器- 自动换行
 */
public class SearchDestHistoryWidget extends ExLayoutWidget implements View.OnClickListener, UmengEvent {

    /**
     * Section containers; each one is shown or gone depending on whether it has data.
     */
    private LinearLayout llHistoryLayout, llHotCityLayout;

    private AutoChangeLineViewGroup historyDiv, hotCityDiv;//历史搜索view和 热门城市view

    private QaTextView tvClearHistory;// 清除记录

    private SearchHotHistoryListener mListener;

    public SearchDestHistoryWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // Inflated with no parent; whoever attaches the view supplies the layout params.
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_search_destination_history, null);
        initContentView(contentView);
        return contentView;
    }

    private void initContentView(View contentView) {
        llHistoryLayout = (LinearLayout) contentView.findViewById(R.id.llHistoryLayout);
        llHotCityLayout = (LinearLayout) contentView.findViewById(R.id.llHotLayout);
        historyDiv = (AutoChangeLineViewGroup) contentView.findViewById(R.id.historyDiv);
        hotCityDiv = (AutoChangeLineViewGroup) contentView.findViewById(R.id.hotDiv);

        tvClearHistory = (QaTextView) contentView.findViewById(R.id.tvClearHistory);
        tvClearHistory.setOnClickListener(this);
        //初始化数据的时候就刷新一次数据。以前搜索的历史记录
        invalidateHistoryItem(QaShareUtil.getSearchCityHistoryData(getActivity()));
    }

    /**
     * 设置历史记录
     *
     * @param items
     */
    public void invalidateHistoryItem(List<String> items) {
        // A non-empty list shows the section and rebuilds it from scratch, so repeated calls don't
        // stack tags. Blank strings are skipped, so ["a","","b"] gives two tags.
        if (CollectionUtil.isNotEmpty(items)) {
            ViewUtil.showView(llHistoryLayout);
            historyDiv.removeAllViews();
            for (String item : items) {
                if (TextUtil.isNotEmpty(item)) {
                    historyDiv.addView(createSubItemView(item), new ViewGroup.LayoutParams(LinearLayout.LayoutParams
                            .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            // A null or empty list hides the section and removes any old tags.
            ViewUtil.goneView(llHistoryLayout);
            if (historyDiv != null) {
                historyDiv.removeAllViews();
            }
        }
    }

    /**
     * 设置热门城市
     *
     * @param searchItem
     */
    public void invalidateHotItem(BaseSearchItem searchItem) {
        // A null item hides the hot section and clears its tags.
        if (searchItem == null) {
            ViewUtil.goneView(llHotCityLayout);
            if (hotCityDiv != null) {
                hotCityDiv.removeAllViews();
            }
        } else {
            //需要判断热门城市是否需要显示
            if (searchItem.getHot_city() != null) {
                // The old tags are removed before a rebuild in both branches, so a repeated call
                // doesn't duplicate them.
                ViewUtil.showView(llHotCityLayout);
                hotCityDiv.removeAllViews();
            } else {
                ViewUtil.goneView(llHotCityLayout);
                hotCityDiv.removeAllViews();
            }

            if (searchItem != null && searchItem.getHot_city() != null && CollectionUtil.isNotEmpty(searchItem
                    .getHot_city())) {
                for (final HotRecommendItem item : searchItem.getHot_city()) {
                    // Null items and items with a blank keyword get no tag.
                    if (item != null && TextUtil.isNotEmpty(item.getKeyword()))
                        hotCityDiv.addView(createHotCitySubItemView(item), new ViewGroup.LayoutParams(LinearLayout
                                .LayoutParams
                                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * Setting a non-null listener asks it right away to refresh the hot data; a null listener only
     * clears the field.
     */
    public void setListener(SearchHotHistoryListener listener) {
        this.mListener = listener;
        //获取最新的热门和历史记录的信息进行更新
        if (mListener != null) {
            mListener.executeHotSearchRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clear control is handled here; tag taps have their own listeners.
        if (v.getId() == R.id.tvClearHistory) {// 清除历史
            if (mListener != null) {
                mListener.onClickClearHistoryView();
            }
        }
    }

    /**
     * 创建历史记录子view
     *
     * @return
     */
    private View createSubItemView(final String data) {
        View view = getItemView(data);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored; otherwise the text is put on the view's tag
                // before the callback.
                if (mListener != null) {
                    v.setTag(data);
                    mListener.onClickHotHistoryItem(data);
                }
            }
        });
        return view;
    }

    private View createHotCitySubItemView(final HotRecommendItem item) {
        // The tag shows the item's keyword, and a tap reports that same keyword.
        View view = getItemView(item.getKeyword());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    v.setTag(item.getKeyword());
                    mListener.onClickHotHistoryItem(item.getKeyword());
                }
            }
        });
        return view;
    }

    /**
     * 获取标签的view
     *
     * @param data
     * @return
     */
    private View getItemView(String data) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_search_hothistory_grid_subitem, null);
        TextView tvItem = (TextView) view.findViewById(R.id.tvSubItem);
        tvItem.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);
        // Long text stays on one line and is cut at the end.
        tvItem.setSingleLine(true);
        tvItem.setEllipsize(TextUtils.TruncateAt.END);
        if (TextUtil.isNotEmpty(data)) {
            // Only an exact match of this fixed label is drawn in green; every other tag keeps the
            // layout's color.
            if (data.equals("国内酒店特卖")) {
                tvItem.setTextColor(tvItem.getResources().getColor(R.color.qa_green));
            }
        }

        tvItem.setText(data);

        return view;
    }


}
