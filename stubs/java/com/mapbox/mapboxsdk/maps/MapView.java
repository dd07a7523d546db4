// Stand-in for the Mapbox Maps SDK's MapView (a map renderer; nothing is drawn or fetched). It owns one
// MapboxMap, hands it to getMapAsync callbacks once created, follows the lifecycle calls, and turns taps and
// drags into the map's click and move callbacks.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    public interface OnStyleImageMissingListener {
        void onStyleImageMissing(String id);
    }

    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final List<OnMapReadyCallback> readyCallbacks = new ArrayList<>();
    private final List<OnStyleImageMissingListener> imageMissingListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private MoveGestureDetector moveGestureDetector;
    private boolean created;
    private boolean destroyed;
    private boolean moving;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mapboxMap.onClick(new PointF(e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!moving) {
                    moving = true;
                    mapboxMap.onMove(0, moveDetector(), 0, 0);
                }
                mapboxMap.onMove(1, moveDetector(), distanceX, distanceY);
                return true;
            }
        });
    }

    private MoveGestureDetector moveDetector() {
        if (moveGestureDetector == null) {
            moveGestureDetector = new AndroidGesturesManager(getContext()).getMoveGestureDetector();
        }
        return moveGestureDetector;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (created) {
            return;
        }
        created = true;
        post(new Runnable() {
            @Override
            public void run() {
                deliverMap();
            }
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        readyCallbacks.add(callback);
        if (created) {
            post(new Runnable() {
                @Override
                public void run() {
                    deliverMap();
                }
            });
        }
    }

    private void deliverMap() {
        if (destroyed) {
            return;
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(readyCallbacks);
        readyCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mapboxMap);
        }
    }

    /**
     * Listeners are kept but never called here, unlike the Mapbox SDK, which calls them when the
     * style asks for an image it lacks.
     */
    public void addOnStyleImageMissingListener(OnStyleImageMissingListener listener) {
        imageMissingListeners.add(listener);
    }

    /**
     * These lifecycle calls do nothing in this stub, unlike the Mapbox SDK, where they start,
     * resume, pause and stop the map.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    /**
     * Writes nothing to the bundle, unlike the Mapbox SDK, which saves the map state there for
     * restoring.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        destroyed = true;
        readyCallbacks.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if ((event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) && moving) {
            moving = false;
            mapboxMap.onMove(2, moveDetector(), 0, 0);
        }
        return handled || super.onTouchEvent(event);
    }
}
