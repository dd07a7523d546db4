// Stand-in for osmdroid's ITileSource (the map here draws no tiles; the source is only kept).
package org.osmdroid.tileprovider.tilesource;

public interface ITileSource {
}
