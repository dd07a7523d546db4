package com.torbelio.android.lastminute.bean.main;

public class LocationWeather {
}
