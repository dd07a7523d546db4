/*
 * Holds a place's ticket data grouped into kinds, each kind a ListsModel that owns its TicketModel
 * rows plus a selected flag and a title. ListsModel.getConvertList turns a kind's tickets into
 * rows typed as IMainDestItemV2, appending one CommonTitleEntity built with item type 23 and
 * caching the result. TicketModel rows report item type 21 and TicketList rows report item type
 * 22, so a view that switches on getItemIType can tell the three row kinds apart.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;
import com.torbelio.android.jinnang.bean.main.IMainDestItemV2;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailTicket {
	private List<PoiDetailTicket.ListsModel> lists;

	public List<PoiDetailTicket.ListsModel> getLists() {
		return lists;
	}

	public void setLists(List<PoiDetailTicket.ListsModel> lists) {
		this.lists = lists;
	}

	/** The tickets of one kind (a tab of the ticket sheet). */
	public static class ListsModel {
		private List<IMainDestItemV2> convertList;
		private List<PoiDetailTicket.TicketModel> list;
		/**
		 * A plain flag with no logic attached; it is false until setSelected is called.
		 */
		private boolean selected;
		private String title;

		/** The sheet's rows of this kind: its tickets, then the notice on who sells them. */
		public List<IMainDestItemV2> getConvertList() {
			// Built on the first call and then reused, so a later setList does not change the rows
			// returned. Calling setConvertList(null) clears the cache, and the next call rebuilds
			// from the current list. While list is null, this returns null.
			if (convertList == null && list != null) {
				// Copying into a new ArrayList keeps the extra row out of the ticket list itself.
				// With 3 tickets the result has 4 rows, and the last row is the item-type-23
				// entry.
				convertList = new ArrayList<IMainDestItemV2>(list);
				convertList.add(new CommonTitleEntity(23));
			}
			return convertList;
		}

		public void setList(List<PoiDetailTicket.TicketModel> list) {
			this.list = list;
		}

		public void setConvertList(List<IMainDestItemV2> convertList) {
			this.convertList = convertList;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	/**
	 * Holds two independent string lists, ticket and tempTicket, with a showMore toggle and a
	 * moreSize text; this class never copies between the lists.
	 */
	public static class TicketList implements IMainDestItemV2 {
		public int getItemIType() {
			return 22;
		}

		private String moreSize;
		private boolean showMore;
		private List<String> tempTicket;
		private List<String> ticket;

		public String getMoreSize() {
			return moreSize;
		}

		public void setMoreSize(String moreSize) {
			this.moreSize = moreSize;
		}

		public boolean isShowMore() {
			return showMore;
		}

		public void setShowMore(boolean showMore) {
			this.showMore = showMore;
		}

		public List<String> getTempTicket() {
			return tempTicket;
		}

		public void setTempTicket(List<String> tempTicket) {
			this.tempTicket = tempTicket;
		}

		public List<String> getTicket() {
			return ticket;
		}

		public void setTicket(List<String> ticket) {
			this.ticket = ticket;
		}
	}

	/**
	 * One ticket row with its name, price, links and tag strings.
	 */
	public static class TicketModel implements IMainDestItemV2 {
		public int getItemIType() {
			return 21;
		}

		private String name;
		private String order_url;
		/**
		 * The price is kept as text, so no number parsing or formatting happens in this class.
		 */
		private String price;
		private String skip_url;
		private List<String> tags_sort;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getOrder_url() {
			return order_url;
		}

		public void setOrder_url(String order_url) {
			this.order_url = order_url;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getSkip_url() {
			return skip_url;
		}

		public void setSkip_url(String skip_url) {
			this.skip_url = skip_url;
		}

		public List<String> getTags_sort() {
			return tags_sort;
		}

		public void setTags_sort(List<String> tags_sort) {
			this.tags_sort = tags_sort;
		}
	}
}
