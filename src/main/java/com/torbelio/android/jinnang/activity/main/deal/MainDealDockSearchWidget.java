/*
 * Search bar that docks over the app bar as it collapses. The inner Scroll listener turns the
 * collapse offset into a changeDocker call, which either shows the bar on a white container or
 * removes it and clears the background. MAX_HEIGHT is static and shared, and MainDealController
 * overwrites it every time it rebuilds the page list.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.ViewUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.hotel.utils.GradientDrawableUtil;
import com.torbelio.android.lib.view.tablayout.TabLayout;

public class MainDealDockSearchWidget extends ExLayoutWidget {

    /**
     * The initial value uses the same formula as the banner-based case: screen width / 1.875 plus
     * DP_10. It is computed once, when the class loads.
     */
    public static int MAX_HEIGHT = (int) ((ScreenUtil.getScreenWidth() / 1.875F) + DimenCons
            .DP_10);
    /**
     * This is the 67 dp band at the bottom of the app bar where both flags become true.
     */
    private static final int SEARCH_BAR_HEIGHT = DensityUtil.dip2px(67);


    @BindView(R.id.tvSearchBar)
    TextView tvSearchBar;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tabLayoutDock)
    TabLayout tabLayoutDock;



    MainDealDockSearchWidget(Activity activity) {
        super(activity);
    }


    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View contentView = ViewUtil.inflateLayout(activity, R.layout.view_main_deal_dock_search_bar);
        ButterKnife.bind(this, contentView);
        tvSearchBar.setBackground(GradientDrawableUtil.create().setRadius(80).setSolidColor(Color.BLACK, 0.06f).build());
        container.setBackgroundColor(GradientDrawableUtil.alpha(Color.WHITE, 1));

        return contentView;
    }


    @OnClick(R.id.tvSearchBar)
    public void onClick(View v) {
        callbackWidgetViewClickListener(v);
    }

    class Scroll implements AppBarLayout.OnOffsetChangedListener {

        float currentPos = 0;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The app bar reports zero or a negative offset as it collapses, so the absolute value
            // is the distance scrolled.
            currentPos = Math.abs(verticalOffset);
            // currentPos is updated even while the view is gone, but the docker is left unchanged.
            if (ViewUtil.isGone(getContentView())) {
                return;
            }

            // There are three bands: the bar is hidden below MAX_HEIGHT; both flags are true from
            // the app bar height minus 67 dp; only showTab is true in between. Example: with
            // MAX_HEIGHT 600, an app bar of 1000 px and 200 px for 67 dp, the bar is hidden under
            // 600, the middle band covers 600–799, and both flags are true from 800.
            if (currentPos < MAX_HEIGHT) {
                changeDocker(false, false);
            } else if (currentPos >= (appBarLayout.getHeight() - SEARCH_BAR_HEIGHT)) {
                changeDocker(true, true);
            } else {
                changeDocker(true, false);
            }

        }

    }

    private void changeDocker(boolean showTab, boolean isSolidBgAlpha) {
        // When showTab is true, the search bar becomes visible over a white container. When it is
        // false, the bar is set to gone and the container turns transparent.
        if (showTab) {
            ViewUtil.showView(tvSearchBar);
            container.setBackgroundColor(Color.WHITE);
        } else {
            ViewUtil.goneView(tvSearchBar);
            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
