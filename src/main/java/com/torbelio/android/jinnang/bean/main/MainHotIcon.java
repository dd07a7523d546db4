package com.torbelio.android.jinnang.bean.main;

/**
 * An empty class with no fields or methods, so its instances carry no data.
 */
public class MainHotIcon {
}
