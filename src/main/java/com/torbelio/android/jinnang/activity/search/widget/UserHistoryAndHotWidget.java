/*
 * Shows the user's recent searches as a wrapping grid of equal-width, single-line items and lets
 * the user clear them. The constructor's type decides whether stored user-search or UGC-search
 * history is loaded and cleared. onCreateView wires the clear button, computes the item width, and
 * fills the grid from storage. Tapping an item passes its text to the listener set through
 * setmListener.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.SearchHotHistoryListener;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;

import java.util.List;

public class UserHistoryAndHotWidget extends ExLayoutWidget {

    /**
     * Only these two values load or clear stored history. Any other type leaves the grid empty and
     * makes the clear button only hide the views.
     */
    public static final int SEARCH_USER = 1;
    public static final int SEARCH_UGC = 2;
    private int type;

    private AutoChangeLineViewGroup historyDiv;// 最近搜索
    private RelativeLayout          rlSearchLayout;
    private QaTextView              tvClearHistory;
    private int                      mItemWidth; // subitem宽度
    private SearchHotHistoryListener subItemListener;

    public UserHistoryAndHotWidget(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_search_user, null);
        rlSearchLayout = contentView.findViewById(R.id.rlSearchLayout);
        historyDiv = contentView.findViewById(R.id.historyDiv);
        tvClearHistory = contentView.findViewById(R.id.tvClearHistory);
        tvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.goneView(rlSearchLayout);
                historyDiv.removeAllViews();
                // Hides and empties the section first, then deletes the stored history that
                // matches this widget's type.
                if (type == SEARCH_USER){
                    QaShareUtil.clearSearchUserHistoryData(getActivity());
                } else if (type == SEARCH_UGC) {
                    QaShareUtil.clearSearchUgcHistoryData(getActivity());
                }
            }
        });

        // Three items fit per row: screen width minus 10dp of margin on each side and 14dp of gap
        // on each side, divided by 3. For example, on a 1080px screen where 10dp is 30px and 14dp
        // is 42px, (1080 - 60 - 84) / 3 = 312px.
        mItemWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(10) * 2 - DensityUtil.dip2px(14) * 2) / 3;

        // Must run after mItemWidth is set, because each item added here uses that width.
        if (type == SEARCH_USER){
            invalidateHistoryItem(QaShareUtil.getSearchUserHistoryData(getActivity()));
        } else if (type == SEARCH_UGC) {
            invalidateHistoryItem(QaShareUtil.getSearchUgcHistoryData(getActivity()));
        }
        return contentView;
    }

    // 设置最近搜索列表内容
    public void invalidateHistoryItem(List<String> listData) {
        // Rebuilds the grid from scratch, so repeated calls replace items rather than append them.
        // Null or empty strings are skipped.
        if (CollectionUtil.isNotEmpty(listData)) {
            ViewUtil.showView(rlSearchLayout);
            historyDiv.removeAllViews();
            for (String data : listData) {
                if (TextUtil.isNotEmpty(data))
                    historyDiv.addView(createSubItemView(data), new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            ViewUtil.goneView(rlSearchLayout);
            // Guards against historyDiv being null, which is only possible before onCreateView has
            // run.
            if (historyDiv != null)
                historyDiv.removeAllViews();
        }
    }

    private View createSubItemView(final String data) {
        final View view = getItemView(data);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (subItemListener != null) {
                    // The text is written to the view's tag and read straight back, so the
                    // listener receives the string this item was created with.
                    v.setTag(data);
                    subItemListener.onClickHotHistoryItem((String) v.getTag());
                }
            }
        });
        return view;
    }

    private View getItemView(String text) {
        View itemview = getActivity().getLayoutInflater().inflate(R.layout.item_search_hothistory_grid_subitem, null);
        TextView tvSubItem = (TextView) itemview.findViewById(R.id.tvSubItem);
        // Forces a single line so long queries cannot grow past the fixed item width.
        tvSubItem.setSingleLine(true);
        tvSubItem.setText(text);
        return itemview;
    }

    public void setmListener(SearchHotHistoryListener subItemListener) {
        this.subItemListener = subItemListener;
    }
}
