// Stand-in for osmdroid's ScaleBarOverlay: draws a 100 px scale bar labelled with the ground distance it
// spans at the map's zoom and centre.
package org.osmdroid.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.osmdroid.views.MapView;

public class ScaleBarOverlay extends Overlay {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleBarOverlay(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        int barLength = 100;
        double metres = mapView.getProjection().metersPerPixel() * barLength;
        int x = 20;
        int y = mapView.getHeight() - 20;
        canvas.drawLine(x, y, x + barLength, y, paint);
        canvas.drawText(metres >= 1000 ? Math.round(metres / 1000) + " km" : Math.round(metres) + " m", x, y - 6, paint);
    }
}
