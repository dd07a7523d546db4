package com.torbelio.android.lib.map;

import org.osmdroid.tileprovider.tilesource.ITileSource;

/**
 * The map tiles a map screen shows when it names no other source.
 */
public class GoogleTileSource implements ITileSource {

    private static final GoogleTileSource DEFAULT = new GoogleTileSource();

    private GoogleTileSource() {
    }

    public static GoogleTileSource getDefultGoogleTileSource() {
        return DEFAULT;
    }
}
