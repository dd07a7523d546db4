// Stand-in for the Mapbox annotation plugin's SymbolManager: keeps the symbols it creates and hands a map
// click on a symbol (within 24 dp of it) to the click listeners.
package com.mapbox.mapboxsdk.plugins.annotation;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SymbolManager {

    private final MapboxMap mapboxMap;
    private final float radius;
    private final Map<Long, Symbol> symbols = new LinkedHashMap<>();
    private final List<OnSymbolClickListener> clickListeners = new ArrayList<>();
    private long nextId;
    private boolean iconAllowOverlap;
    private boolean textAllowOverlap;

    /**
     * The style argument is ignored in this stub, while the Mapbox SymbolManager adds its own
     * source and symbol layer to that style.
     */
    public SymbolManager(MapView mapView, final MapboxMap mapboxMap, Style style) {
        this.mapboxMap = mapboxMap;
        radius = 24 * mapView.getResources().getDisplayMetrics().density;
        mapboxMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(LatLng point) {
                Symbol hit = symbolAt(mapboxMap.getProjection().toScreenLocation(point));
                if (hit != null) {
                    for (OnSymbolClickListener listener : new ArrayList<>(clickListeners)) {
                        listener.onAnnotationClick(hit);
                    }
                    return !clickListeners.isEmpty();
                }
                return false;
            }
        });
    }

    private Symbol symbolAt(PointF point) {
        Symbol best = null;
        for (Symbol symbol : symbols.values()) {
            PointF p = mapboxMap.getProjection().toScreenLocation(symbol.getLatLng());
            if (Math.hypot(p.x - point.x, p.y - point.y) <= radius && (best == null || symbol.getZIndex() >= best.getZIndex())) {
                best = symbol;
            }
        }
        return best;
    }

    /**
     * Only stored in this stub; Mapbox applies these overlap switches to the manager's symbol
     * layer.
     */
    public void setIconAllowOverlap(boolean allow) {
        iconAllowOverlap = allow;
    }

    public void setTextAllowOverlap(boolean allow) {
        textAllowOverlap = allow;
    }

    public void addClickListener(OnSymbolClickListener listener) {
        clickListeners.add(listener);
    }

    public Symbol create(SymbolOptions options) {
        Symbol symbol = new Symbol(nextId++, options);
        symbols.put(symbol.getId(), symbol);
        return symbol;
    }

    public List<Symbol> create(List<SymbolOptions> options) {
        List<Symbol> created = new ArrayList<>();
        for (SymbolOptions option : options) {
            created.add(create(option));
        }
        return created;
    }

    public void update(Symbol symbol) {
        symbols.put(symbol.getId(), symbol);
    }

    public void deleteAll() {
        symbols.clear();
    }
}
