/*
 * Connects the detail activity's eight layout fields to views in its window or a given root, and
 * clears them on unbind. The one-argument constructor delegates to the two-argument one with the
 * window's decor view as root. Each lookup is by id and casts to the field's type. The target
 * reference doubles as a once-only marker, so a second unbind throws.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.view.tablayout.TabLayout;

public class PoiDetailActivity_ViewBinding implements Unbinder {

    /**
     * Activity whose fields are filled; nulled in unbind so a repeated unbind is detected.
     */
    private PoiDetailActivity target;

    @UiThread
    public PoiDetailActivity_ViewBinding(PoiDetailActivity target) {
        // The decor view roots the whole window, so any id in the activity's content layout can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PoiDetailActivity_ViewBinding(PoiDetailActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails here rather than
        // later in the activity.
        target.mCLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCLayout'", CoordinatorLayout.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppbarLayout'", AppBarLayout.class);
        target.mCTLyout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCTLyout'", CollapsingToolbarLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.tvTlTile = Utils.findRequiredViewAsType(source, R.id.tvTlTitle, "field 'tvTlTile'", TextView.class);
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoiDetailActivity target = this.target;
        // Guards against unbinding twice, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to the views.
        target.mCLayout = null;
        target.mAppbarLayout = null;
        target.mCTLyout = null;
        target.mTabLayout = null;
        target.mToolbar = null;
        target.mViewPager = null;
        target.tvTlTile = null;
        target.llHeader = null;
    }
}
