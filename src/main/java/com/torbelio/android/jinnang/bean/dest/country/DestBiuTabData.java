package com.torbelio.android.jinnang.bean.dest.country;

public class DestBiuTabData {
}
