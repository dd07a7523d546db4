// Stand-in for the Mapbox annotation plugin's SymbolOptions.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.geojson.Point;

public class SymbolOptions {

    Point geometry;
    String iconImage;
    /**
     * Not copied into Symbol in this stub, while Mapbox symbols keep their icon size and draggable
     * flag.
     */
    Float iconSize;
    int zIndex;
    String textTransform;
    boolean draggable;

    public SymbolOptions withGeometry(Point geometry) {
        this.geometry = geometry;
        return this;
    }

    public SymbolOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public SymbolOptions withIconSize(Float iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public SymbolOptions withZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public SymbolOptions withTextTransform(String textTransform) {
        this.textTransform = textTransform;
        return this;
    }

    public SymbolOptions withDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
