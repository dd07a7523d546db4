/*
 * Builds and removes Mapbox fill layers that color countries and the walkable area around a POI.
 * addMapCountryLayers groups country ids by color into comma-separated keys.
 * addCountryColorSourceLayer turns each key into a GeoJSON source loaded from a URL plus a
 * "layer-" fill layer, and removeSourceLayer deletes those same keys, so the map returned by the
 * first method must be kept for the last.
 */
package com.torbelio.android.jinnang.utils;

import android.text.TextUtils;

import com.ixletro.utils.LogMgr;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.torbelio.android.jinnang.bean.user.FootprintCountry;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.lib.util.ApiMetadata;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MapColorUtils {

    /**
     * 按颜色将国家id分组(每组最多10个),返回 国家id串 -> 颜色 的Map
     */
    public static HashMap<String, String> addMapCountryLayers(List<FootprintCountry> countryList) {
        HashMap<String, String> colorSourceMap = new HashMap<>();
        // The set drives one pass per distinct entry; entries that share a color rebuild identical
        // groups, so repeated keys just overwrite the same value.
        Set<FootprintCountry> colorSet = new HashSet<>(countryList);
        for (FootprintCountry color : colorSet) {
            String placeColor = color.getColor();
            StringBuilder stringBuilder = new StringBuilder();
            int countryCount = 0;
            for (int i = 0; i < countryList.size(); i++) {
                FootprintCountry mapCity = countryList.get(i);
                if (TextUtils.equals(mapCity.getColor(), placeColor)) {
                    stringBuilder.append(mapCity.getId()).append(",");
                    ++countryCount;
                }
                //国家数量
                if (countryCount > 9) {
                    // A group is flushed at 10 ids, and the substring drops the trailing comma.
                    // Example: 23 red countries yield keys of 10, 10 and 3 ids, each mapped to
                    // red.
                    String placeCountryIds = stringBuilder.substring(0, stringBuilder.length() - 1);
                    colorSourceMap.put(placeCountryIds, placeColor);
                    stringBuilder = new StringBuilder();
                    countryCount = 0;
                }
            }
            // Empty when the count was an exact multiple of 10, so no empty key is added.
            if (stringBuilder.length() > 0) {
                //放入该颜色剩余的国家id
                colorSourceMap.put(stringBuilder.substring(0, stringBuilder.length() - 1), placeColor);
            }
        }
        return colorSourceMap;
    }

    public static void addCountryColorSourceLayer(Style style, HashMap<String, String> colorSourceMap) {
        // The key serves as the source id and as the country_id query value, and prefixed with
        // "layer-" it is the layer id; existing ones are skipped, so repeated calls add nothing
        // twice. A malformed URL is logged and only that key is skipped.
        for (String key : colorSourceMap.keySet()) {
            String color = colorSourceMap.get(key);
            String geoUrl = getGeoUrl(key);
            try {
                if (style.getSource(key) == null) {
                    GeoJsonSource geoJsonSource = new GeoJsonSource(key, new URL(geoUrl));
                    style.addSource(geoJsonSource);

                }
                if (style.getLayer("layer-" + key) == null) {

                    style.addLayer(new FillLayer("layer-" + key, key).withProperties(PropertyFactory.fillColor(color)));
                }
            } catch (MalformedURLException e) {
                LogMgr.e("addCountryColorSourceLayer  color:" + color + " key:" + key + " ;georul:" + geoUrl);
                e.printStackTrace();
            }
        }
    }

    public static void addNearPoiAreaColorSourceLayer(Style style, String targetNearPoiId, String poiLat, String poiLng) {
        if (null == style) {
            return;
        }
        try {
            // The source id is the POI id, and the layer id prefixes it with "layer-area-poi-";
            // the fill is drawn below the layer whose id is POI_GEOJSON_LAYER, at 30% opacity.
            if (style.getSource(targetNearPoiId) == null) {
                style.addSource(new GeoJsonSource(targetNearPoiId, new URL(getPoiNearByGeoUrl(poiLat, poiLng))));
            }
            if (style.getLayer("layer-area-poi-" + targetNearPoiId) == null) {
                style.addLayerBelow(new FillLayer("layer-area-poi-" + targetNearPoiId, targetNearPoiId).withProperties(PropertyFactory.fillColor("#626EFD"),
                        PropertyFactory.fillOpacity(0.3f)), "POI_GEOJSON_LAYER");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public static void removeSourceLayer(Style style, HashMap<String, String> colorSourceMap) {
        if (null == colorSourceMap || null == style) {
            return;
        }
        for (String key : colorSourceMap.keySet()) {
            // Removes the layer before its source because the fill layer refers to that source.
            removeLayer(style, "layer-" + key);
            removeSource(style, key);
        }
    }

    public static void removeLayer(Style style, String layerId) {
        if (null == style) {
            return;
        }
        if (style.getLayer(layerId) != null) {
            style.removeLayer(layerId);
        }
    }

    public static void removeLayer4MapFootPrint(Style style, int... theMaxZoomOfCluster) {
        if (null == style) {
            return;
        }
        // Only the argument count matters: n arguments remove layers cluster-0 through
        // cluster-(n-1), whatever their values.
        for (int i = 0; i < theMaxZoomOfCluster.length; i++) {
            String layerId = "cluster-" + i;
            if (style.getLayer(layerId) != null) {
                style.removeLayer(layerId);
            }
        }
    }

    public static void removeSource(Style style, String sourceId) {
        if (null == style) {
            return;
        }
        if (style.getSource(sourceId) != null) {
            style.removeSource(sourceId);
        }
    }


    public static String getGeoUrl(String countryId) {
        String URL_GET_COUNTRY_GEO_INFO = "%s/qyer/fugc/post/getgeoinfo?country_id=%s&client_id=%s&client_secret=%s";

        // Fills in the API base, the country id (possibly a comma-joined group) and the client
        // credentials.
        return String.format(URL_GET_COUNTRY_GEO_INFO
                , ApiMetadata.URL_BASE
                , countryId
                , "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
    }

    public static String getPoiNearByGeoUrl(String placeLat, String placeLng) {
        // Appends the coordinates and client credentials as query parameters to the walk-area
        // endpoint; the lat and lng strings are inserted without encoding.
        return String.format("%s?lat=%s&lng=%s&client_id=%s&client_secret=%s"
                , HttpApi.URL_GET_WALK15_AREA
                , placeLat
                , placeLng
                , "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
    }
}
