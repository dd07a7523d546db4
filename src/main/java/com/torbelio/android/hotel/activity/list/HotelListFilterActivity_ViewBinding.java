/*
 * Looks up each of the activity's view fields by id in a source view, casts it to the expected
 * widget type and stores it on the activity; unbind later sets those same fields back to null. The
 * one-argument constructor searches the window's decor view, so it must run after the activity's
 * content view is set. Every lookup is required: a missing id or a view of the wrong class throws
 * during construction, before the remaining fields are assigned. After unbind the stored target is
 * null, so a second unbind throws.
 */
package com.torbelio.android.hotel.activity.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.torbelio.android.hotel.R;

public class HotelListFilterActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null afterwards marks the bindings as already
     * cleared.
     */
    private HotelListFilterActivity target;

    @UiThread
    public HotelListFilterActivity_ViewBinding(HotelListFilterActivity target) {
        // The decor view is the root of the whole window, so any id from the layout given to
        // setContentView is found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotelListFilterActivity_ViewBinding(HotelListFilterActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when the id is missing from
        // source or the view is not an instance of the given class.
        target.leftBack = Utils.findRequiredViewAsType(source, R.id.leftBack, "field 'leftBack'", ImageView.class);
        target.tvDest = Utils.findRequiredViewAsType(source, R.id.tvDest, "field 'tvDest'", TextView.class);
        target.inTv = Utils.findRequiredViewAsType(source, R.id.inTv, "field 'inTv'", TextView.class);
        target.outTv = Utils.findRequiredViewAsType(source, R.id.outTv, "field 'outTv'", TextView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", ConstraintLayout.class);
        target.mapChangeIv = Utils.findRequiredViewAsType(source, R.id.mapChangeIv, "field 'mapChangeIv'", ImageView.class);
        target.mapChangeTv = Utils.findRequiredViewAsType(source, R.id.mapChangeTv, "field 'mapChangeTv'", TextView.class);
        target.filterWidget = Utils.findRequiredViewAsType(source, R.id.filterWidget, "field 'filterWidget'", FrameLayout.class);
        target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
        target.liveLayout = Utils.findRequiredViewAsType(source, R.id.liveLayout, "field 'liveLayout'", ConstraintLayout.class);
        target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.ivSearchIcon, "field 'ivSearchIcon'", ImageView.class);
        target.ivClearIcon = Utils.findRequiredViewAsType(source, R.id.ivClearIcon, "field 'ivClearIcon'", ImageView.class);
        target.inDes = Utils.findRequiredViewAsType(source, R.id.inDes, "field 'inDes'", TextView.class);
        target.outDes = Utils.findRequiredViewAsType(source, R.id.outDes, "field 'outDes'", TextView.class);
        target.hotelNameTv = Utils.findRequiredViewAsType(source, R.id.hotelNameTv, "field 'hotelNameTv'", TextView.class);
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", LinearLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the nulling below still reaches the
        // activity.
        HotelListFilterActivity target = this.target;
        // A repeated unbind finds the target already null and fails here rather than doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references leaves the activity holding no views once unbound.
        target.leftBack = null;
        target.tvDest = null;
        target.inTv = null;
        target.outTv = null;
        target.searchLayout = null;
        target.mapChangeIv = null;
        target.mapChangeTv = null;
        target.filterWidget = null;
        target.fragment = null;
        target.liveLayout = null;
        target.ivSearchIcon = null;
        target.ivClearIcon = null;
        target.inDes = null;
        target.outDes = null;
        target.hotelNameTv = null;
        target.mapContainer = null;
        target.appbar = null;
    }
}
