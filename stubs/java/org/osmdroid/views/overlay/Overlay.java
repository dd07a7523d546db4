// Stand-in for osmdroid's Overlay: something the MapView draws over the map and offers touches to.
package org.osmdroid.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;

public abstract class Overlay {

    private boolean enabled = true;

    public Overlay(Context context) {
    }

    public Overlay(ResourceProxy resourceProxy) {
    }

    protected abstract void draw(Canvas canvas, MapView mapView, boolean shadow);

    /** Called by MapView for each frame, when enabled. */
    public void onDraw(Canvas canvas, MapView mapView) {
        if (enabled) {
            draw(canvas, mapView, false);
        }
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onSingleTapUp(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent event, MapView mapView) {
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
