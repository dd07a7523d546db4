/*
 * Shows the server's tips in one text view, joined line by line, and hides that view when the list
 * is empty. A later non-empty list shows the view again.
 */
package com.torbelio.android.jinnang.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.partner.MainPartnerFetch;

import java.util.List;

/**
 * The tips over the partner home's list (how to travel safely with people met here), one a line; hidden
 * when the server sends none.
 */
public class MainPartnerBannerWidget extends ExViewWidget {

    private TextView mTvTips;

    public MainPartnerBannerWidget(Activity activity, View contentView) {
        super(activity, contentView);
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
        // invalidate uses this view, so it must be called only after this lookup has run.
        mTvTips = (TextView) contentView.findViewById(R.id.tvTips);
    }

    public void invalidate(List<MainPartnerFetch.PartnerTip> tips) {
        if (CollectionUtil.isEmpty(tips)) {
            ViewUtil.goneView(mTvTips);
        } else {
            StringBuilder text = new StringBuilder();
            for (MainPartnerFetch.PartnerTip tip : tips) {
                // A newline is added only once text is non-empty, so there is no leading break;
                // for example, tips "a" and "b" give "a\nb".
                text.append(text.length() == 0 ? "" : "\n").append(tip.getContent());
            }
            mTvTips.setText(text);
            ViewUtil.showView(mTvTips);
        }
    }
}
