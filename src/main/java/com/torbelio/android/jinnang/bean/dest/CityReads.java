package com.torbelio.android.jinnang.bean.dest;

public class CityReads {
	public static class CityReadItem {
	}
}
