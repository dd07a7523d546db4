package com.torbelio.android.jinnang.adapter.dest;

/**
 * The places of a guide's category, in the rows of a city's place list (photo, names, score, "plan to go" mark).
 */
public class PoiGuideRelateAdapter extends NewPoiListAdapter {
}
