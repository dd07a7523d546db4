// Stand-in for the Mapbox Maps SDK's MapboxMap (a map renderer; nothing is drawn or fetched). It keeps the
// camera, style, zoom limits and listeners, projects with Web Mercator (512 px tiles) over its MapView, and
// answers queryRenderedFeatures with the point features of the named layers' sources near a screen point.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    private static final double TILE_SIZE = 512;

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection();
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final List<Style.OnStyleLoaded> styleWaiters = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(), 0, 0, 0);
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private Style style;
    private boolean styleLoaded;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Converts between LatLng and pixels of the MapView at the current camera. */
    public final class Projection {

        /**
         * Uses only zoom and target and ignores bearing and tilt, unlike the Mapbox SDK's
         * projection.
         */
        double[] world(LatLng latLng, double zoom) {
            double size = TILE_SIZE * Math.pow(2, zoom);
            double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latLng.getLatitude()))));
            return new double[]{(latLng.getLongitude() + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
        }

        public PointF toScreenLocation(LatLng latLng) {
            double[] p = world(latLng, camera.zoom);
            double[] c = world(camera.target, camera.zoom);
            return new PointF((float) (p[0] - c[0] + mapView.getWidth() / 2.0), (float) (p[1] - c[1] + mapView.getHeight() / 2.0));
        }

        public LatLng fromScreenLocation(PointF point) {
            double size = TILE_SIZE * Math.pow(2, camera.zoom);
            double[] c = world(camera.target, camera.zoom);
            double x = c[0] + point.x - mapView.getWidth() / 2.0;
            double y = c[1] + point.y - mapView.getHeight() / 2.0;
            double n = Math.PI - 2 * Math.PI * y / size;
            return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public int getWidth() {
        return mapView.getWidth();
    }

    public int getHeight() {
        return mapView.getHeight();
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        style = new Style(builder.uri);
        styleLoaded = false;
        if (callback != null) {
            styleWaiters.add(callback);
        }
        final Style loading = style;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading != style) {
                    return;
                }
                styleLoaded = true;
                List<Style.OnStyleLoaded> waiters = new ArrayList<>(styleWaiters);
                styleWaiters.clear();
                for (Style.OnStyleLoaded waiter : waiters) {
                    waiter.onStyleLoaded(loading);
                }
            }
        });
    }

    /** The loaded style, or null while none is loaded. */
    public Style getStyle() {
        return styleLoaded ? style : null;
    }

    public void getStyle(Style.OnStyleLoaded callback) {
        if (styleLoaded) {
            callback.onStyleLoaded(style);
        } else {
            styleWaiters.add(callback);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMinZoomPreference(double zoom) {
        minZoom = zoom;
        moveCamera(camera);
    }

    public void setMaxZoomPreference(double zoom) {
        maxZoom = zoom;
        moveCamera(camera);
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update.getCameraPosition(this));
    }

    /**
     * Jumps at once, unlike the Mapbox SDK, which animates the camera; any duration given is
     * ignored.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    /**
     * onFinish runs before this returns, unlike the Mapbox SDK, which calls it after the animation
     * ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    void moveCamera(CameraPosition position) {
        double zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        mapView.invalidate();
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void removeOnMoveListener(OnMoveListener listener) {
        moveListeners.remove(listener);
    }

    void onClick(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onMapClick(latLng)) {
                return;
            }
        }
    }

    void onMove(int phase, MoveGestureDetector detector, float dx, float dy) {
        if (phase == 1 && uiSettings.isScrollGesturesEnabled()) {
            PointF centre = projection.toScreenLocation(camera.target);
            moveCamera(new CameraPosition(projection.fromScreenLocation(new PointF(centre.x + dx, centre.y + dy)),
                    camera.zoom, camera.tilt, camera.bearing));
        }
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
            if (phase == 0) {
                listener.onMoveBegin(detector);
            } else if (phase == 1) {
                listener.onMove(detector);
            } else {
                listener.onMoveEnd(detector);
            }
        }
    }

    /**
     * Hit-tests only Point features of GeoJsonSource data within 24 dp, unlike the Mapbox SDK,
     * which tests what each layer actually drew, of any geometry.
     */
    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        List<Feature> found = new ArrayList<>();
        Style loaded = getStyle();
        if (loaded == null) {
            return found;
        }
        float radius = 24 * mapView.getResources().getDisplayMetrics().density;
        // With no layer ids this finds nothing, unlike the Mapbox SDK, which then queries every
        // layer.
        for (String layerId : layerIds) {
            Layer layer = loaded.getLayer(layerId);
            Source source = layer == null ? null : loaded.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource) || ((GeoJsonSource) source).getFeatureCollection() == null
                    || ((GeoJsonSource) source).getFeatureCollection().features() == null) {
                continue;
            }
            for (Feature feature : ((GeoJsonSource) source).getFeatureCollection().features()) {
                if (feature.geometry() instanceof Point) {
                    Point p = (Point) feature.geometry();
                    PointF screen = projection.toScreenLocation(new LatLng(p.latitude(), p.longitude()));
                    if (Math.hypot(screen.x - point.x, screen.y - point.y) <= radius) {
                        found.add(feature);
                    }
                }
            }
        }
        return found;
    }
}
