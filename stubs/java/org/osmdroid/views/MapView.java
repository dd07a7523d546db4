// Stand-in for osmdroid's MapView (a map renderer; no tiles are fetched or drawn). It keeps a centre and a
// zoom level, projects points with Web Mercator, draws its overlays, scrolls on drag, offers taps to the
// overlays, zooms in on a double tap, and tells its MapListener of scrolls and zooms.
package org.osmdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final int TILE_SIZE = 256;

    private final List<Overlay> overlays = new ArrayList<>();
    private final Projection projection = new Projection();
    private final Controller controller = new Controller();
    private final GestureDetector gestureDetector;
    private double centerLatitude;
    private double centerLongitude;
    private int zoomLevel = 3;
    private int minZoomLevel = 0;
    private int maxZoomLevel = 20;
    private boolean multiTouchControls;
    private ITileSource tileSource;
    private MapListener mapListener;

    /**
     * The resource proxy is ignored here, unlike in osmdroid.
     */
    public MapView(Context context, ResourceProxy resourceProxy) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Point centre = projection.worldPixels(centerLatitude, centerLongitude);
                IGeoPoint moved = projection.fromWorldPixels(centre.x + distanceX, centre.y + distanceY);
                setCenter(moved.getLatitude(), moved.getLongitude());
                if (mapListener != null) {
                    mapListener.onScroll(new ScrollEvent(MapView.this, (int) distanceX, (int) distanceY));
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).isEnabled() && overlays.get(i).onSingleTapUp(e, MapView.this)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    if (overlays.get(i).isEnabled() && overlays.get(i).onDoubleTap(e, MapView.this)) {
                        return true;
                    }
                }
                return controller.zoomIn();
            }
        });
    }

    /** Converts between points and this view's pixels at the current centre and zoom. */
    public class Projection {

        Point worldPixels(double latitude, double longitude) {
            double size = TILE_SIZE * Math.pow(2, zoomLevel);
            double x = (longitude + 180) / 360 * size;
            double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
            return new Point((int) Math.round(x), (int) Math.round(y));
        }

        IGeoPoint fromWorldPixels(double x, double y) {
            double size = TILE_SIZE * Math.pow(2, zoomLevel);
            double longitude = x / size * 360 - 180;
            double n = Math.PI - 2 * Math.PI * y / size;
            double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
            return new GeoPoint(latitude, longitude);
        }

        public Point toPixels(IGeoPoint point, Point out) {
            Point world = worldPixels(point.getLatitude(), point.getLongitude());
            Point centre = worldPixels(centerLatitude, centerLongitude);
            Point result = out != null ? out : new Point();
            result.set(world.x - centre.x + getWidth() / 2, world.y - centre.y + getHeight() / 2);
            return result;
        }

        public IGeoPoint fromPixels(int x, int y) {
            Point centre = worldPixels(centerLatitude, centerLongitude);
            return fromWorldPixels(centre.x + x - getWidth() / 2.0, centre.y + y - getHeight() / 2.0);
        }

        public double metersPerPixel() {
            return 156543.03392 * Math.cos(Math.toRadians(centerLatitude)) / Math.pow(2, zoomLevel);
        }
    }

    private class Controller implements IMapController {
        @Override
        public void animateTo(IGeoPoint point) {
            // The map jumps straight to the point, whereas osmdroid's animateTo moves there in an
            // animation.
            setCenter(point);
        }

        @Override
        public void setCenter(IGeoPoint point) {
            MapView.this.setCenter(point.getLatitude(), point.getLongitude());
        }

        @Override
        public int setZoom(int zoom) {
            int clamped = Math.max(minZoomLevel, Math.min(maxZoomLevel, zoom));
            if (clamped != zoomLevel) {
                zoomLevel = clamped;
                invalidate();
                if (mapListener != null) {
                    mapListener.onZoom(new ZoomEvent(MapView.this, zoomLevel));
                }
            }
            return zoomLevel;
        }

        @Override
        public boolean zoomIn() {
            int before = zoomLevel;
            return before != setZoom(zoomLevel + 1);
        }

        @Override
        public boolean zoomOut() {
            int before = zoomLevel;
            return before != setZoom(zoomLevel - 1);
        }
    }

    private void setCenter(double latitude, double longitude) {
        centerLatitude = latitude;
        centerLongitude = longitude;
        invalidate();
    }

    public IMapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * This gives the same list as getOverlays, unlike osmdroid, where it returns an
     * OverlayManager.
     */
    public List<Overlay> getOverlayManager() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setMinZoomLevel(int minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
        if (zoomLevel < minZoomLevel) {
            zoomLevel = minZoomLevel;
        }
    }

    /**
     * The flag is only stored, so pinch zoom never works here, unlike osmdroid, which turns it on
     * with this call.
     */
    public void setMultiTouchControls(boolean on) {
        multiTouchControls = on;
    }

    /**
     * Empty here, since no tiles are drawn, while osmdroid scales its tiles by screen density.
     */
    public void setTilesScaledToDpi(boolean scaled) {
    }

    public void setTileSource(ITileSource source) {
        tileSource = source;
    }

    public void setMapListener(MapListener listener) {
        mapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).isEnabled() && overlays.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.onDraw(canvas, this);
        }
        super.dispatchDraw(canvas);
    }
}
