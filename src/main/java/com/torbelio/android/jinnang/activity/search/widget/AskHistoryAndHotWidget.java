/*
 * Builds the ask-search panel: a block of tappable history keyword chips, plus a button for
 * publishing a new question that is added under the hot-layout container. onCreateView inflates
 * the layout, wires the clear button, adds the publish button, then fills the chips from stored
 * ask history. invalidateHistoryItem can be called again later to redraw the chips. Chip taps go
 * to the listener set through setmListener, and nothing happens on a tap until that listener is
 * set. The clear button hides the block and wipes the stored history.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ask.AskPublishActivity;
import com.torbelio.android.jinnang.activity.search.SearchHotHistoryListener;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;

import java.util.List;

public class AskHistoryAndHotWidget extends ExLayoutWidget implements View.OnClickListener, UmengEvent, QaDimenConstant {
    /**
     * Receives chip taps; while null, chip taps are ignored.
     */
    private SearchHotHistoryListener mListener;

    /**
     * Wrapping container holding one chip per non-empty history entry; it is emptied and refilled
     * on each refresh.
     */
    private AutoChangeLineViewGroup historyDiv;
    private LinearLayout            llHistoryLayout;
    private QaTextView              tvClearHistory;
    private LinearLayout            llHotLayout;

    public AskHistoryAndHotWidget(Activity context) {
        super(context);
    }

    public void setmListener(SearchHotHistoryListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected View onCreateView(Activity activity, Object... object) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_search_ask, null);
        llHistoryLayout = (LinearLayout) view.findViewById(R.id.llHistoryLayout);
        llHotLayout = (LinearLayout) view.findViewById(R.id.llHotLayout);
        historyDiv = (AutoChangeLineViewGroup) view.findViewById(R.id.historyDiv);

        tvClearHistory = (QaTextView) view.findViewById(R.id.tvClearHistory);
        tvClearHistory.setOnClickListener(AskHistoryAndHotWidget.this);

        // The publish button is added once per view creation, so the hot layout shows it even when
        // there is no history.
        addPublishView();

        // Filling the chips here makes the panel ready on first display; an empty or null stored
        // list hides the history block instead.
        invalidateHistoryItem(QaShareUtil.getGlobalSearchAskHistoryData(getActivity()));
        return view;
    }

    private void addPublishView() {
        // The row fills the parent's width at a fixed height of 53dp, converted to pixels.
        LinearLayout.LayoutParams btmLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(53));
        RelativeLayout deagleLayout = new RelativeLayout(getActivity());
        deagleLayout.setBackgroundResource(R.drawable.bg_card_btm_shadow);
        TextView deagleText = new TextView(getActivity());
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_add_new_ask);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        deagleText.setTextColor(getActivity().getResources().getColor(R.color.green_text));
        deagleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        deagleText.setText(getActivity().getResources().getText(R.string.bbs_ask_add_ask));
        deagleText.setCompoundDrawables(drawable, null, null, null);
        deagleText.setCompoundDrawablePadding(DensityUtil.dip2px(10));
        deagleText.setGravity(Gravity.CENTER_VERTICAL);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        deagleText.setLayoutParams(tvParams);
        deagleLayout.addView(deagleText);
        deagleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login instead of the publish screen; the two
                // launches use distinct request codes so the host activity can tell their results
                // apart.
                if (!QaApplication.getUserManager().isLogin()) {
                    LoginActivity.startLoginActivityForResult(getActivity(), 8);
                    return;
                }
                AskPublishActivity.startActivityForResult(getActivity(), null, null, null, null, "", 9);

            }
        });
        llHotLayout.addView(deagleLayout, btmLp);
        llHotLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新历史记录子item view
     */
    public void invalidateHistoryItem(List<String> history) {
        // A non-empty list shows the block and rebuilds the chips in list order, skipping blank
        // entries; for example ["paris", "", "tokyo"] gives two chips. A null or empty list hides
        // the block.
        if (CollectionUtil.isNotEmpty(history)) {
            ViewUtil.showView(llHistoryLayout);
            // Clearing first stops chips from an earlier call from piling up alongside the new
            // ones.
            historyDiv.removeAllViews();
            for (String data : history) {
                if (TextUtil.isNotEmpty(data)) {
                    historyDiv.addView(createHistorySubItemView(data), new ViewGroup.LayoutParams
                            (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            ViewUtil.goneView(llHistoryLayout);
            if (historyDiv != null) {
                historyDiv.removeAllViews();
            }
        }

    }

    /**
     * 创建历史记录子view
     */
    private View createHistorySubItemView(final String data) {
        View view = getItemView(data);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyword is stored as the tapped view's tag before it is passed to the
                // listener; with no listener the tap does nothing.
                if (mListener != null) {
                    v.setTag(data);
                    mListener.onClickHotHistoryItem(data);
                }

            }
        });
        return view;
    }

    /**
     * 组合子view
     */
    private View getItemView(String str) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_search_hothistory_grid_subitem, null);
        TextView title = (TextView) view.findViewById(R.id.tvSubItem);
        // Pads the label by 20dp horizontally and 5dp vertically, converted to pixels, inside a
        // gray rounded background.
        title.setPadding(DensityUtil.dip2px(20), DensityUtil.dip2px(5), DensityUtil.dip2px(20), DensityUtil.dip2px(5));
        title.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);
        title.setSingleLine(true);
        // Caps a keyword at one line of 15 ems with a trailing ellipsis, so a long phrase is cut
        // off at its end rather than wrapping and enlarging the chip.
        title.setMaxEms(15);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(str);
        return view;
    }

    @Override
    public void onClick(View view) {
        // In the shown code, this widget is the click listener only for the clear-history view.
        // Clearing hides the block, removes the chips on screen and deletes the persisted entries
        // stored under the ask category key.
        if (view.getId() == R.id.tvClearHistory) {
            ViewUtil.goneView(llHistoryLayout);
            historyDiv.removeAllViews();
            QaShareUtil.clearCategorySearchHistoryData(getActivity(), "SEARCH_ASK_SHARE_DATA");
        }
    }
}
