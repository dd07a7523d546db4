package com.torbelio.android.jinnang.bean.map;

public class MapLoadEnd {
}
