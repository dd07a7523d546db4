/*
 * Holds a hotel's Chinese and English names in DetailBean and a list of HotelQuestion items with
 * their total in ListBean. Every field starts null and is set through its setter.
 */
package com.torbelio.android.jinnang.bean.hotel;

import java.util.List;

public class HotelAskQuestion {
	private HotelAskQuestion.DetailBean detail;
	private HotelAskQuestion.ListBean list;

	public HotelAskQuestion.DetailBean getDetail() {
		return detail;
	}

	public void setDetail(HotelAskQuestion.DetailBean detail) {
		this.detail = detail;
	}

	public HotelAskQuestion.ListBean getList() {
		return list;
	}

	public void setList(HotelAskQuestion.ListBean list) {
		this.list = list;
	}

	public static class DetailBean {
		private String cnname;
		private String enname;

		public String getCnname() {
			return cnname;
		}

		public void setCnname(String cnname) {
			this.cnname = cnname;
		}

		public String getEnname() {
			return enname;
		}

		public void setEnname(String enname) {
			this.enname = enname;
		}
	}

	public static class ListBean {
		private List<HotelQuestion> list;
		/**
		 * The total is a String here, unlike the int total in HotelAnswer, so it must be parsed,
		 * e.g. Integer.parseInt("12"), before numeric use.
		 */
		private String total;

		public List<HotelQuestion> getList() {
			return list;
		}

		public void setList(List<HotelQuestion> list) {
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
