// Stand-in for the Mapbox Maps SDK's GeoJsonSource: keeps its features, or the URL it would load (no URL
// is fetched here).
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.FeatureCollection;

import java.net.URL;

public class GeoJsonSource extends Source {

    private FeatureCollection featureCollection;
    private URL url;
    private GeoJsonOptions options;

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        featureCollection = features;
    }

    public GeoJsonSource(String id, FeatureCollection features, GeoJsonOptions options) {
        this(id, features);
        this.options = options;
    }

    public GeoJsonSource(String id, URL url) {
        super(id);
        this.url = url;
    }

    public void setGeoJson(FeatureCollection features) {
        featureCollection = features;
    }

    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }

    public URL getUrl() {
        return url;
    }
}
