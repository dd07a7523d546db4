/*
 * Wires a TagDetailFragment to its inflated view. The constructor looks up each required id in
 * source and assigns the view to the target's field. It then attaches one shared debouncing
 * listener to three views, and that listener calls target.doClick. unbind removes those listeners
 * and nulls every field, so the fragment keeps no views after it. The fields are only valid
 * between construction and unbind, which may run once.
 */
package com.torbelio.android.jinnang.activity.post.tag;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.view.tablayout.TabLayout;

/**
 * Binds the tag page's header, tabs and pager, and sends clicks on the post button, the activity and the ad to doClick.
 */
public class TagDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private TagDetailFragment target;

    /**
     * The post button has no field on the target, so it is kept here; unbind needs it to remove
     * the listener.
     */
    private View viewTvPost;

    @UiThread
    public TagDetailFragment_ViewBinding(final TagDetailFragment target, View source) {
        this.target = target;

        // Each findRequired call throws if the id is missing from source, and the description
        // string names the field or method in the error message.
        target.nestedLinearLayout = Utils.findRequiredView(source, R.id.nlinerLayout, "field 'nestedLinearLayout'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        target.ficAvatar = Utils.findRequiredViewAsType(source, R.id.ficAvatar, "field 'ficAvatar'", FrescoImageView.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppbarLayout'", AppBarLayout.class);
        target.mCLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCLayout'", CoordinatorLayout.class);
        target.mCTLyout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCTLyout'", CollapsingToolbarLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFivCover = Utils.findRequiredViewAsType(source, R.id.fivCover, "field 'mFivCover'", FrescoImageView.class);
        target.mRlTitle = Utils.findRequiredView(source, R.id.viewTitle, "field 'mRlTitle'");
        // This view is both a field and a click source, as its description string states.
        target.llAd = Utils.findRequiredView(source, R.id.llAd, "field 'llAd' and method 'doClick'");
        target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
        target.tvAdDes = Utils.findRequiredViewAsType(source, R.id.tvAdDes, "field 'tvAdDes'", TextView.class);
        target.tvLookMore = Utils.findRequiredViewAsType(source, R.id.tvLookMore, "field 'tvLookMore'", TextView.class);
        target.tvTlTile = Utils.findRequiredViewAsType(source, R.id.tvTlTitle, "field 'tvTlTile'", TextView.class);
        // The view is also cast to FrameLayout; a view of another type under this id makes the
        // lookup throw.
        target.flAdFiv = Utils.findRequiredViewAsType(source, R.id.flAdFiv, "field 'flAdFiv' and method 'doClick'", FrameLayout.class);
        target.fivAd = Utils.findRequiredViewAsType(source, R.id.fivAd, "field 'fivAd'", FrescoImageView.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
        // One listener instance serves all three views. A debouncing listener ignores a click that
        // arrives too soon after a previous one.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, so doClick can tell the post button, the ad
                // row and the ad image apart by id.
                target.doClick(v);
            }
        };
        // Looked up with a method-only description, because nothing on the target holds it.
        viewTvPost = Utils.findRequiredView(source, R.id.tvPost, "method 'doClick'");
        viewTvPost.setOnClickListener(click);
        target.llAd.setOnClickListener(click);
        target.flAdFiv.setOnClickListener(click);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails loudly instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Listeners are removed before the fields are nulled, since the ad views are reached
        // through the target's fields.
        viewTvPost.setOnClickListener(null);
        viewTvPost = null;
        target.llAd.setOnClickListener(null);
        target.flAdFiv.setOnClickListener(null);

        // Every bound field is cleared so the fragment holds no view references once unbound.
        target.nestedLinearLayout = null;
        target.tvTitle = null;
        target.tvNum = null;
        target.ficAvatar = null;
        target.mAppbarLayout = null;
        target.mCLayout = null;
        target.mCTLyout = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mToolbar = null;
        target.mFivCover = null;
        target.mRlTitle = null;
        target.llAd = null;
        target.tvAdTitle = null;
        target.tvAdDes = null;
        target.tvLookMore = null;
        target.tvTlTile = null;
        target.flAdFiv = null;
        target.fivAd = null;
        target.tvDes = null;
        // Marks this binding as cleared for the check above.
        target = null;
    }
}
