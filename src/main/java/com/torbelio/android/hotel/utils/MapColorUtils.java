/*
 * Adds and removes colour-filled map areas on a Mapbox Style. addMapCountryLayers groups footprint
 * country ids by colour into comma-joined batches. addCountryColorSourceLayer turns each batch
 * into a GeoJSON source, loaded from a country-geometry URL, plus a fill layer named "layer-" plus
 * that batch key. The same string key ties together the map entry, the source id and the layer id,
 * and removeSourceLayer relies on it to remove both. Another pair of methods draws a fixed-colour
 * translucent area around a coordinate, placed below the POI layer.
 */
package com.torbelio.android.hotel.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixletro.utils.LogMgr;
import com.ixletro.utils.ParamsUtil;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.bean.list.FootprintCountry;
import com.torbelio.android.hotel.http.HotelApi;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MapColorUtils {

    /**
     * Returns a map from comma-joined id batches to colour; a colour with 12 countries gives one
     * key of 10 ids and one of 2. The distinct set only drives the outer loop. Each pass rescans
     * the whole list for its colour, so countries of the same colour build the same keys, and put
     * simply overwrites them with the same value.
     */
    public static HashMap<String, String> addMapCountryLayers(@NonNull List<FootprintCountry> blues) {
        HashMap<String, String> hashMap = new HashMap<>();
        Set<FootprintCountry> countries = new HashSet<FootprintCountry>(blues);
        Iterator<FootprintCountry> it = countries.iterator();
        //按颜色把国家id分组，每组最多10个
        while (it.hasNext()) {
            FootprintCountry footprintCountry = it.next();
            String color = footprintCountry.getColor();
            int groupNum = 0;
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < blues.size(); i++) {
                if (TextUtils.equals(blues.get(i).getColor(), color)) {
                    out.append(blues.get(i).getId()).append(",");
                    groupNum++;
                }
                //减少url长度
                if (groupNum > 9) {
                    hashMap.put(out.substring(0, out.length() - 1), color);
                    out = new StringBuilder();
                    groupNum = 0;
                }
            }
            if (out.length() > 0) {
                hashMap.put(out.substring(0, out.length() - 1), color);
            }
        }
        return hashMap;
    }

    public static void addCountryColorSourceLayer(@NonNull Style style, @NonNull HashMap<String, String> map) {
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String color = map.get(key);
            String georul = getGeoUrl(key);
            try {
                // Existence checks stop repeated calls from adding a second source or layer with
                // an id that is already in use.
                if (style.getSource(key) == null) {
                    style.addSource(new GeoJsonSource(key, new URL(georul)));
                }
                if (style.getLayer("layer-" + key) == null) {
                    style.addLayer(new FillLayer("layer-" + key, key).withProperties(PropertyFactory.fillColor(color)));
                }
            } catch (MalformedURLException malformedURLException) {
                LogMgr.e("addCountryColorSourceLayer" + "  color:" + color + " key:" + key + " ;georul:" + georul);
                malformedURLException.printStackTrace();
            }
        }
    }

    public static void addNearPoiAreaColorSourceLayer(@NonNull Style style, String key, String lat, String lon) {
        if (style == null) {
            return;
        }
        try {
            if (style.getSource(key) == null) {
                style.addSource(new GeoJsonSource(key, new URL(getPoiNearByGeoUrl(lat, lon))));
            }
            if (style.getLayer("layer-area-poi-" + key) == null) {
                // Fixed purple fill at 30% opacity, drawn under the layer with id
                // "POI_GEOJSON_LAYER" so POI markers stay on top.
                FillLayer fillLayer = new FillLayer("layer-area-poi-" + key, key).
                        withProperties(PropertyFactory.fillColor("#626EFD"), PropertyFactory.fillOpacity(0.3f));
                style.addLayerBelow(fillLayer, "POI_GEOJSON_LAYER");
            }
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
        }
    }

    public static void removeSourceLayer(Style style, HashMap<String, String> map) {
        if (map == null || style == null) {
            return;
        }
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            // The layer is removed before its source, because until then the layer still uses that
            // source.
            removeLayer(style, "layer-" + key);
            removeSource(style, key);
        }
    }

    public static void removeLayer(@NonNull Style style, String layerId) {
        if (style == null) {
            return;
        }
        if (style.getLayer(layerId) != null) {
            style.removeLayer(layerId);
        }
    }

    /**
     * Builds each layer id from the argument's position, not its value: three arguments remove
     * cluster-0, cluster-1 and cluster-2.
     */
    public static void removeLayer4MapFootPrint(@NonNull Style style, int... str) {
        if (style == null) {
            return;
        }
        for (int i = 0; i < str.length; i++) {
            String layerId = "cluster-" + i;
            if (style.getLayer(layerId) != null) {
                style.removeLayer(layerId);
            }
        }
    }

    public static void removeSource(@NonNull Style style, String key) {
        if (style == null) {
            return;
        }
        if (style.getSource(key) != null) {
            style.removeSource(key);
        }
    }

    public static String getGeoUrl(String id) {
        String params = ParamsUtil.createUrl(QyHotelConfig.getDefaultParams());
        // The id may be one id or a comma-joined batch from addMapCountryLayers; the shared
        // default parameters are added after it as a query string.
        return String.format("%s/qyer/fugc/post/getgeoinfo?country_id=%s&%s", HotelApi.URL_BASE, id, params);
    }

    public static String getPoiNearByGeoUrl(String lat, String lon) {
        String params = ParamsUtil.createUrl(QyHotelConfig.getDefaultParams());
        // The latitude and longitude strings are inserted into the query exactly as given,
        // followed by the same default parameters.
        return String.format("%s?lat=%s&lng=%s&%s", HotelApi.URL_GET_WALK15_AREA, lat, lon, params);
    }
}
