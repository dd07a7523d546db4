// Stand-in for the Mapbox Maps SDK's LocationComponentActivationOptions.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

public final class LocationComponentActivationOptions {

    final Style style;

    private LocationComponentActivationOptions(Style style) {
        this.style = style;
    }

    public static Builder builder(Context context, Style style) {
        return new Builder(style);
    }

    public static final class Builder {
        private final Style style;

        Builder(Style style) {
            this.style = style;
        }

        /**
         * Ignores the context and checks nothing, unlike the Mapbox SDK, which throws if the style
         * is not fully loaded.
         */
        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(style);
        }
    }
}
