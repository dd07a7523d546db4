package com.torbelio.android.jinnang.bean.dest;

import java.util.List;

public class PoiDetailTicket {
	private List<PoiDetailTicket.ListsModel> lists;

	public List<PoiDetailTicket.ListsModel> getLists() {
		return lists;
	}

	public void setLists(List<PoiDetailTicket.ListsModel> lists) {
		this.lists = lists;
	}

	public static class ListsModel {
	}

	public static class TicketList {
	}

	public static class TicketModel {
	}
}
