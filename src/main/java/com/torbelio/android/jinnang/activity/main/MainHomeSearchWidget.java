/*
 * Builds the home search bar from a layout that holds a search text and a scan icon. Clicks on
 * either are passed to the widget listener. The host can set the background color, which also
 * switches the scan icon between its green and gray images, the hint text and the visibility.
 */
package com.torbelio.android.jinnang.activity.main;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.torbelio.android.jinnang.R;

public class MainHomeSearchWidget extends ExLayoutWidget {
    private Activity activity;
    private RelativeLayout rlRootDiv;
    private TextView tv_search;
    private ImageView ivScan;

    public MainHomeSearchWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // Both click handlers pass the clicked view itself, so the listener can tell the search
        // text from the scan icon by view id.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_home_search_textview, null);
        rlRootDiv = (RelativeLayout) contentView.findViewById(R.id.rlRootDiv);
        tv_search = (TextView) contentView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });

        ivScan = (ImageView) contentView.findViewById(R.id.ivScan);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });

        return contentView;
    }

    public void setColor(boolean ScanIsGreen, int color) {
        rlRootDiv.setBackgroundColor(color);
        // The color applies to the root layout only; passing 0 makes the background fully
        // transparent.
        if (ScanIsGreen) {
            ivScan.setImageResource(R.drawable.ic_scan_green_small);
        } else {
            ivScan.setImageResource(R.drawable.ic_scan_gray_small);
        }
    }

    public void setHint(String hint) {
        // A null hint becomes empty text. The span covers the whole string at 12 dip, because the
        // flag true means the size is in dip.
        SpannableString spannableString = new SpannableString(hint == null ? "" : hint);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(textSize, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//输入提示字段的大小
        tv_search.setText(spannableString);
    }

    public void setIsShow(boolean isShow) {
        if (isShow) {
            rlRootDiv.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the bar also gives up its layout space.
            rlRootDiv.setVisibility(View.GONE);
        }
    }
}
