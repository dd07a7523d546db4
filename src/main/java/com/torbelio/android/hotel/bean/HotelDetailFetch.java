/*
 * Gathers what one detail fetch returns: the hotel's basic info, nearby hotels, a post block, a
 * selection and a list of channel strings. Each part is held as given and stays null when the data
 * lacks it. HotelPostBean is itself a row, of type 23.
 */
package com.torbelio.android.hotel.bean;

import java.util.List;

public class HotelDetailFetch {
	private HotelDetailBasicInfo basic_info;
	private HotelNearbyBean hotelNearby;
	private HotelDetailFetch.HotelPostBean hotel_post;
	/**
	 * Strings only; this class neither reads them nor acts on them.
	 */
	private List<String> needFetchHotelChannel;
	private HotelDetailSelectionInfo selection;

	public HotelDetailBasicInfo getBasic_info() {
		return basic_info;
	}

	public void setBasic_info(HotelDetailBasicInfo basic_info) {
		this.basic_info = basic_info;
	}

	public HotelNearbyBean getHotelNearby() {
		return hotelNearby;
	}

	public void setHotelNearby(HotelNearbyBean hotelNearby) {
		this.hotelNearby = hotelNearby;
	}

	public HotelDetailFetch.HotelPostBean getHotel_post() {
		return hotel_post;
	}

	public void setHotel_post(HotelDetailFetch.HotelPostBean hotel_post) {
		this.hotel_post = hotel_post;
	}

	public List<String> getNeedFetchHotelChannel() {
		return needFetchHotelChannel;
	}

	public void setNeedFetchHotelChannel(List<String> needFetchHotelChannel) {
		this.needFetchHotelChannel = needFetchHotelChannel;
	}

	public HotelDetailSelectionInfo getSelection() {
		return selection;
	}

	public void setSelection(HotelDetailSelectionInfo selection) {
		this.selection = selection;
	}

	public static class HotelPostBean implements IMainHotelItem {
		public int getItemIType() {
			return 23;
		}

		private List<String> list;
		/**
		 * A count kept as a string; it is not parsed anywhere in this class.
		 */
		private String total;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}
	}
}
