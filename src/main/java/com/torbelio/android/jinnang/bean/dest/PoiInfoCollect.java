/*
 * Groups two lists gathered for a place: hotel items under hotel and question items under ask.
 * Each list sits inside its own small holder class, so callers must check both the holder and its
 * list for null.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;

import java.util.List;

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
		private List<HotelSubItem> list;

		public List<HotelSubItem> getList() {
			return list;
		}

		public void setList(List<HotelSubItem> list) {
			this.list = list;
		}
	}

	public static class AskBean {
		private List<ASKItem> list;

		public List<ASKItem> getList() {
			return list;
		}

		public void setList(List<ASKItem> list) {
			this.list = list;
		}
	}
}
