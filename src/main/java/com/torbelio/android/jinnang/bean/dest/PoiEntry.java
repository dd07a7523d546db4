package com.torbelio.android.jinnang.bean.dest;

public class PoiEntry {
}
