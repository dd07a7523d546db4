/*
 * Fills HotelTagGroupFragment's view fields from a root view in one pass, and sets them back to
 * null on unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails when the id
 * is missing or the view has another type, naming the field in its message. So a layout that lacks
 * one of these views fails when binding, not at first use. The binding keeps the fragment as its
 * target, and unbind may run only once.
 */
package com.torbelio.android.hotel.activity.biu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixletro.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.hotel.R;

/**
 * Binds the hotel tag page's header, the post list's container and the post button.
 */
public class HotelTagGroupFragment_ViewBinding implements Unbinder {
    /**
     * Not null from construction until unbind; null means the bindings are already cleared.
     */
    private HotelTagGroupFragment target;

    @UiThread
    public HotelTagGroupFragment_ViewBinding(HotelTagGroupFragment target, View source) {
        this.target = target;

        // Lookups run in field order. A failing lookup stops the constructor, leaving the earlier
        // fields set and the later ones unset.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
        target.ficAvatar = Utils.findRequiredViewAsType(source, R.id.ficAvatar, "field 'ficAvatar'", FrescoImage.class);
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
        target.fivCover = Utils.findRequiredViewAsType(source, R.id.fivCover, "field 'fivCover'", FrescoImage.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.nlinerLayout = Utils.findRequiredViewAsType(source, R.id.nlinerLayout, "field 'nlinerLayout'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTlTitle = Utils.findRequiredViewAsType(source, R.id.tvTlTitle, "field 'tvTlTitle'", TextView.class);
        // Bound as a LinearLayout, so the view with this id in the layout must be one.
        target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.mRlTitle, "field 'mRlTitle'", LinearLayout.class);
        // Bound as a RelativeLayout. A view of another class with this id fails the type check.
        target.llAd = Utils.findRequiredViewAsType(source, R.id.llAd, "field 'llAd'", RelativeLayout.class);
        target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
        target.tvAdDes = Utils.findRequiredViewAsType(source, R.id.tvAdDes, "field 'tvAdDes'", TextView.class);
        target.tvLookMore = Utils.findRequiredViewAsType(source, R.id.tvLookMore, "field 'tvLookMore'", TextView.class);
        target.tvPost = Utils.findRequiredViewAsType(source, R.id.tvPost, "field 'tvPost'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the fragment's fields are.
        HotelTagGroupFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the fragment holds none of these views, and any use of these fields after
        // unbind fails with a NullPointerException.
        target.mToolbar = null;
        target.ficAvatar = null;
        target.tvDes = null;
        target.fivCover = null;
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.collapsingToolbar = null;
        target.container = null;
        target.nlinerLayout = null;
        target.tvTitle = null;
        target.tvTlTitle = null;
        target.mRlTitle = null;
        target.llAd = null;
        target.tvAdTitle = null;
        target.tvAdDes = null;
        target.tvLookMore = null;
        target.tvPost = null;
    }
}
