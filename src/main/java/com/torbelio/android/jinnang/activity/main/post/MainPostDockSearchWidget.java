/*
 * Provides a search bar header whose look follows how far an AppBarLayout has collapsed.
 * ButterKnife binds the views in onCreateView, and taps on the bar go to the widget's click
 * listener. The Scroll listener maps the collapse offset to one of three states and applies it
 * through changeDocker.
 */
package com.torbelio.android.jinnang.activity.main.post;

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

public class MainPostDockSearchWidget extends ExLayoutWidget {

    /**
     * Computed once when the class loads, from the screen width at that time. For example, 1080px
     * / 1.875 = 576, plus DP_10.
     */
    public static int MAX_HEIGHT = (int) (ScreenUtil.getScreenWidth() / 1.875f + DimenCons.DP_10);
    private static final int SEARCH_BAR_HEIGHT = DensityUtil.dip2px(67);

    @BindView(R.id.tvSearchBar)
    TextView tvSearchBar;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.tabLayoutDock)
    TabLayout tabLayoutDock;

    /**
     * Package-private, so only classes in this package can create it.
     */
    MainPostDockSearchWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... objects) {
        View view = ViewUtil.inflateLayout(activity, R.layout.view_main_deal_dock_search_bar);
        // The bound fields are null until this runs, so the background setup must follow it.
        ButterKnife.bind(this, view);
        tvSearchBar.setBackground(GradientDrawableUtil.create().setRadius(80).setSolidColor(Color.BLACK, 0.06f).build());
        container.setBackgroundColor(GradientDrawableUtil.alpha(Color.WHITE, 1.0f));
        return view;
    }

    @OnClick(R.id.tvSearchBar)
    public void onClick(View v) {
        callbackWidgetViewClickListener(v);
    }


    /**
     * Offset thresholds, for example with an app bar of 1000px, MAX_HEIGHT 606 and a search bar of
     * 201px: below 606 both views are hidden; from 606 to 798 only the bar shows; from 799 (1000 -
     * 201) both show.
     */
    class Scroll implements AppBarLayout.OnOffsetChangedListener {

        float currentPos = 0;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            currentPos = Math.abs(verticalOffset);
            // The offset is recorded even while the widget is gone, but no view changes are made
            // then.
            if (ViewUtil.isGone(getContentView())) return;

            if (currentPos < MAX_HEIGHT) {
                changeDocker(false, false);
            } else if (currentPos >= appBarLayout.getHeight() - SEARCH_BAR_HEIGHT) {
                changeDocker(true, true);
            } else {
                changeDocker(true, false);
            }
        }
    }

    /**
     * The search bar's visibility also sets the container background: white with the bar,
     * transparent without it. The tab row is toggled on its own.
     */
    private void changeDocker(boolean showDocker, boolean showTab) {
        if (showDocker) {
            ViewUtil.showView(tvSearchBar);
            container.setBackgroundColor(Color.WHITE);
        } else {
            ViewUtil.goneView(tvSearchBar);
            container.setBackgroundColor(Color.TRANSPARENT);
        }
        if (showTab) {
            ViewUtil.showView(tabLayoutDock);
        } else {
            ViewUtil.goneView(tabLayoutDock);
        }
    }
}
