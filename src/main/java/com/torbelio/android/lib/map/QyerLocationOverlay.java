/*
 * Draws one bitmap marker at a geographic point on an osmdroid map, rotated by a bearing around
 * the bitmap's centre. setLocation, setIcon and setBearing set the fields that draw reads on each
 * pass, and nothing is drawn until both a location and a decoded icon exist.
 */
package com.torbelio.android.lib.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.rentalor.util.LogMgr;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class QyerLocationOverlay extends Overlay {
    protected final Paint mPaint;
    protected GeoPoint mLocation;
    protected float mBearing;
    private final Matrix directionRotater;
    private final Point screenCoords;
    protected Bitmap DIRECTION_ARROW;
    private float DIRECTION_ARROW_CENTER_X;
    private float DIRECTION_ARROW_CENTER_Y;
    private int DIRECTION_ARROW_HEIGHT;
    private int DIRECTION_ARROW_WIDTH;
    private Context mContext;

    public QyerLocationOverlay(Context context) {
        this(context, new DefaultResourceProxyImpl(context));
    }

    public QyerLocationOverlay(Context context, ResourceProxy resourceProxy) {
        super(resourceProxy);
        mContext = context;
        mPaint = new Paint();
        directionRotater = new Matrix();
        screenCoords = new Point();
    }

    public void setLocation(GeoPoint location) {
        mLocation = location;
    }

    public GeoPoint getLocation() {
        return mLocation;
    }

    public void setIcon(int resID) {
        try {
            DIRECTION_ARROW = BitmapFactory.decodeResource(mContext.getResources(), resID);
            // Integer halving then minus 0.5 puts the pivot on the pixel centre: a 33-pixel width
            // gives 16 - 0.5 = 15.5.
            DIRECTION_ARROW_CENTER_X = DIRECTION_ARROW.getWidth() / 2 - 0.5f;
            DIRECTION_ARROW_CENTER_Y = DIRECTION_ARROW.getHeight() / 2 - 0.5f;
            DIRECTION_ARROW_HEIGHT = DIRECTION_ARROW.getHeight();
            DIRECTION_ARROW_WIDTH = DIRECTION_ARROW.getWidth();
        } catch (Throwable e) {
            LogMgr.e("QyerLocationOverlay OutOfMemoryError getting bitmap resource: " + resID);
            //低内存时BitmapFactory.decodeResource(resources, marker.iconId)会报OOM，执行下gc
            System.gc();
        }
    }

    public void setBearing(float mBearing) {
        this.mBearing = mBearing;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass draws nothing.
        if (shadow) {
            return;
        }

        if (mLocation != null && DIRECTION_ARROW != null && DIRECTION_ARROW_WIDTH > 0 && DIRECTION_ARROW_HEIGHT > 0) {
            // Converts the location to screen pixels into the reused screenCoords point.
            mapView.getProjection().toPixels(mLocation, screenCoords);

            directionRotater.setRotate(mBearing, DIRECTION_ARROW_CENTER_X, DIRECTION_ARROW_CENTER_Y);
            // A new bitmap is created on each draw; an angle that is not a multiple of 90 degrees
            // enlarges its bounds, so the offset below centres on rotated's size rather than the
            // icon's.
            Bitmap rotated = Bitmap.createBitmap(DIRECTION_ARROW, 0, 0, DIRECTION_ARROW_WIDTH, DIRECTION_ARROW_HEIGHT, directionRotater, false);

            canvas.drawBitmap(rotated, screenCoords.x - rotated.getWidth() / 2, screenCoords.y - rotated.getHeight() / 2, mPaint);
        }
    }
}
