/*
 * Every lookup runs once in the constructor and writes straight into the fragment's fields, so the
 * fragment can use them only after this binding is built and until unbind. One debounced listener
 * is shared by the two clickable views and forwards the tapped view, so onClick must tell them
 * apart by the view it receives. unbind works in the reverse order: listeners first, then fields.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixletro.ui.view.viewpager.JViewPager;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.ClassicsHeader;
import com.torbelio.android.jinnang.activity.main.post.secondfloor.SecondFloorSmartRefreshLayout;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.view.tablayout.TabLayout;

/**
 * Binds the home tab's search bar, notices, tabs, pager and second-floor refresh views, and sends clicks on the
 * notices and the sort button to onClick.
 */
public class MainPostFragment2_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as spent.
     */
    private MainPostFragment2 target;

    @UiThread
    public MainPostFragment2_ViewBinding(final MainPostFragment2 target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException, naming the field in its description, if the id
        // is missing from source or the view has another type. A throw leaves the earlier fields
        // set and no listener attached, because listeners are added only after all lookups.
        target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", JViewPager.class);
        target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.rlSearchBar, "field 'rlSearchBar'", RelativeLayout.class);
        target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.ivSearchIcon, "field 'ivSearchIcon'", ImageView.class);
        target.llSeachInfo = Utils.findRequiredViewAsType(source, R.id.llSeachInfo, "field 'llSeachInfo'", RelativeLayout.class);
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.vf, "field 'viewFlipper'", ViewFlipper.class);
        target.rlNoti = Utils.findRequiredViewAsType(source, R.id.rlNoti, "field 'rlNoti' and method 'onClick'", RelativeLayout.class);
        target.tvNotiNum = Utils.findRequiredViewAsType(source, R.id.tvNotiNum, "field 'tvNotiNum'", TextView.class);
        // vTipRed is kept as a plain View, with no cast.
        target.vTipRed = Utils.findRequiredView(source, R.id.vTipRed, "field 'vTipRed'");
        target.icNotifications = Utils.findRequiredViewAsType(source, R.id.ic_notifications, "field 'icNotifications'", ImageView.class);
        target.ivSort = Utils.findRequiredViewAsType(source, R.id.ivSort, "field 'ivSort' and method 'onClick'", TextView.class);
        target.twoLevelBGContainer = Utils.findRequiredViewAsType(source, R.id.twoLevelBGContainer, "field 'twoLevelBGContainer'", FrameLayout.class);
        target.secondFloorBg = Utils.findRequiredViewAsType(source, R.id.secondFloorBg, "field 'secondFloorBg'", FrescoImageView.class);
        target.lottieLoadingView = Utils.findRequiredViewAsType(source, R.id.lottieLoadingView, "field 'lottieLoadingView'", LottieAnimationView.class);
        // refreshLayout, twoLevelHeader and classics are found under the ids refreshLayout, header
        // and classics. It is these ids, not the field names, that must match the layout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SecondFloorSmartRefreshLayout.class);
        target.twoLevelHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'twoLevelHeader'", TwoLevelHeader.class);
        target.classics = Utils.findRequiredViewAsType(source, R.id.classics, "field 'classics'", ClassicsHeader.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.biuForeground = Utils.findRequiredViewAsType(source, R.id.biuForeground, "field 'biuForeground'", ImageView.class);
        // While one debounced click is being handled, a second tap on either view is ignored until
        // the main thread has finished the first.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        // Only these two views get the listener, so no other bound view reaches onClick through
        // this binding.
        target.rlNoti.setOnClickListener(click);
        target.ivSort.setOnClickListener(click);
    }

    @Override
    public void unbind() {
        MainPostFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails on the check above and does not
        // null the fields again.
        this.target = null;
        // Listeners are removed while rlNoti and ivSort are still set; doing it after the fields
        // below are nulled would throw NullPointerException.
        target.rlNoti.setOnClickListener(null);
        target.ivSort.setOnClickListener(null);
        // After this every bound field is null, so fragment code that runs later must not touch
        // them.
        target.headerView = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.rlSearchBar = null;
        target.ivSearchIcon = null;
        target.llSeachInfo = null;
        target.viewFlipper = null;
        target.rlNoti = null;
        target.tvNotiNum = null;
        target.vTipRed = null;
        target.icNotifications = null;
        target.ivSort = null;
        target.twoLevelBGContainer = null;
        target.secondFloorBg = null;
        target.lottieLoadingView = null;
        target.refreshLayout = null;
        target.twoLevelHeader = null;
        target.classics = null;
        target.container = null;
        target.biuForeground = null;
    }
}
