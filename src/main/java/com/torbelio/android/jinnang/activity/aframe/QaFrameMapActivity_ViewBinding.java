/*
 * Binds the map activity's views and click handlers into fields of a QaFrameMapActivity, and
 * clears them again on unbind. The constructor finds each view by id under a source view, casts it
 * to the field's type and assigns it to the target. For the location bar and the reload text it
 * also installs a debounced click listener that forwards to target.onClick. The binding keeps its
 * own references to those two views so that unbind, which may run only once, can detach their
 * listeners after nulling the target's fields.
 */
package com.torbelio.android.jinnang.activity.aframe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class QaFrameMapActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared, so a second
     * unbind throws.
     */
    private QaFrameMapActivity target;

    /**
     * The raw view behind the location bar, kept so unbind can remove its click listener.
     */
    private View poiMapLocationBarView;
    private View tvReloadDataView;

    @UiThread
    public QaFrameMapActivity_ViewBinding(QaFrameMapActivity target) {
        // Uses the window's decor view as the search root, so every bound id must be in the
        // activity's window hierarchy when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QaFrameMapActivity_ViewBinding(final QaFrameMapActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a ProgressBar; the quoted text names the
        // field in that error message.
        target.locationProgress = Utils.findRequiredViewAsType(source, R.id.location_progress, "field 'locationProgress'", ProgressBar.class);
        target.poiMapIvMyLocation = Utils.findRequiredViewAsType(source, R.id.poi_map_iv_my_location, "field 'poiMapIvMyLocation'", ImageView.class);
        // A single lookup serves both the field and the click method, so the error description
        // names both.
        View view = Utils.findRequiredView(source, R.id.poi_map_location_bar, "field 'poiMapLocationBar' and method 'onClick'");
        target.poiMapLocationBar = Utils.castView(view, R.id.poi_map_location_bar, "field 'poiMapLocationBar'", RelativeLayout.class);
        poiMapLocationBarView = view;
        // The debouncing listener drops rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void doClick(View p0) {
                // Both clickable views call the same target.onClick, so the activity must tell
                // them apart by the view it receives, for example by its id.
                target.onClick(p0);
            }
        });

        target.llMapInfor = Utils.findRequiredViewAsType(source, R.id.ll_map_infor, "field 'llMapInfor'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reload_data, "field 'tvReloadData' and method 'onClick'");
        target.tvReloadData = Utils.castView(view, R.id.tv_reload_data, "field 'tvReloadData'", TextView.class);
        tvReloadDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvToastView = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tvToastView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QaFrameMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second call fails at the guard above before touching the views.
        this.target = null;

        target.locationProgress = null;
        target.poiMapIvMyLocation = null;
        target.poiMapLocationBar = null;
        target.llMapInfor = null;
        target.tvReloadData = null;
        target.tvToastView = null;

        // Removing the listener drops the anonymous class's reference to the target, so the view
        // no longer holds the activity.
        poiMapLocationBarView.setOnClickListener(null);
        poiMapLocationBarView = null;

        tvReloadDataView.setOnClickListener(null);
        tvReloadDataView = null;

    }
}
