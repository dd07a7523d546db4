package com.torbelio.android.jinnang.bean.dest.poi;

public interface IPoiDetailItem {
}
