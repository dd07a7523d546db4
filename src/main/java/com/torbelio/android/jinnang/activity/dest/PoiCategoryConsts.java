package com.torbelio.android.jinnang.activity.dest;

/**
 * Shared by the POI list pages and their header; the categories themselves are PoiCategory.
 */
public interface PoiCategoryConsts {
}
