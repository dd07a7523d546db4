package com.torbelio.android.jinnang.bean.deal;

public class DealDetail extends com.torbelio.android.lastminute.bean.deal.DealDetail {
}
