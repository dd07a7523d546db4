// Stand-in for osmdroid's ItemizedIconOverlay: draws each item's marker at its point and reports a tap on
// a marker to the gesture listener.
package org.osmdroid.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

import java.util.List;

public class ItemizedIconOverlay<Item extends OverlayItem> extends Overlay {

    public interface OnItemGestureListener<T> {
        boolean onItemSingleTapUp(int index, T item);

        /**
         * This stub never calls it, because it handles no long press.
         */
        boolean onItemLongPress(int index, T item);
    }

    protected final List<Item> mItemList;
    protected OnItemGestureListener<Item> mOnItemGestureListener;
    private int focusedItem = -1;
    private final Point point = new Point();

    public ItemizedIconOverlay(Context context, List<Item> list, OnItemGestureListener<Item> listener) {
        super(context);
        mItemList = list;
        mOnItemGestureListener = listener;
    }

    public int size() {
        return mItemList.size();
    }

    public Item getItem(int position) {
        return mItemList.get(position);
    }

    public void setFocusedItem(int index) {
        focusedItem = index;
    }

    public void unSetFocusedItem() {
        focusedItem = -1;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        for (int i = 0; i < mItemList.size(); i++) {
            Item item = mItemList.get(i);
            Drawable marker = item.getMarker(0);
            // An item with no marker is skipped here, whereas osmdroid draws the overlay's default
            // marker.
            if (marker == null || item.getPoint() == null) {
                continue;
            }
            mapView.getProjection().toPixels(item.getPoint(), point);
            int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 24;
            int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 24;
            marker.setBounds(point.x - w / 2, point.y - h, point.x + w / 2, point.y);
            marker.draw(canvas);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event, MapView mapView) {
        for (int i = mItemList.size() - 1; i >= 0; i--) {
            Item item = mItemList.get(i);
            mapView.getProjection().toPixels(item.getPoint(), point);
            // The hit test uses a fixed box, 48 dp wide and 48 dp tall, above the point, rather
            // than the marker's own bounds as in osmdroid.
            if (Math.abs(event.getX() - point.x) <= 24 * mapView.getResources().getDisplayMetrics().density
                    && event.getY() <= point.y && point.y - event.getY() <= 48 * mapView.getResources().getDisplayMetrics().density) {
                return mOnItemGestureListener != null && mOnItemGestureListener.onItemSingleTapUp(i, item);
            }
        }
        return false;
    }
}
