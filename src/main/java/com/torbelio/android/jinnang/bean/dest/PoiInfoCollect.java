package com.torbelio.android.jinnang.bean.dest;

public class PoiInfoCollect {
	private PoiInfoCollect.AskBean ask;
	private PoiInfoCollect.HotelBean hotel;

	public PoiInfoCollect.AskBean getAsk() {
		return ask;
	}

	public void setAsk(PoiInfoCollect.AskBean ask) {
		this.ask = ask;
	}

	public PoiInfoCollect.HotelBean getHotel() {
		return hotel;
	}

	public void setHotel(PoiInfoCollect.HotelBean hotel) {
		this.hotel = hotel;
	}

	public static class HotelBean {
	}

	public static class AskBean {
	}
}
