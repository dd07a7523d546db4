/*
 * A list row with item type 42 holding a city's place sections. Each section is a POISectionData
 * with a tab name, a selected flag, its places and an optional more link. getAdapterList flattens
 * one section, chosen by the caller's index, into a fresh list of adapter rows. Each place is a
 * PoiDataBeanV2, which also reports item type 42, the same value as the outer row.
 */
package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.adapter.base.BaseSeeMoreProvider;

import java.util.ArrayList;
import java.util.List;

public class CityTopPoiDataV2 implements IMainPostItem {
	private List<CityTopPoiDataV2.POISectionData> list;

	public int getItemIType() {
		return 42;
	}

	public List<CityTopPoiDataV2.POISectionData> getList() {
		return list;
	}

	public void setList(List<CityTopPoiDataV2.POISectionData> list) {
		this.list = list;
	}

	/**
	 * The rows a section shows: its places, then a "see more" row when it has a more link.
	 */
	public List<IMainPostItem> getAdapterList(int section) {
		// A new list is built on every call, so callers may change it without touching the
		// section.
		List<IMainPostItem> rows = new ArrayList<>();
		// A bad index makes list.get throw IndexOutOfBoundsException, and a null list throws
		// NullPointerException.
		POISectionData data = list.get(section);
		if (data.getList() != null) {
			rows.addAll(data.getList());
		}
		// A more_url that is null or empty skips the see-more row, while more_text is passed as is
		// even when null. For example, 3 places with a more link give 4 rows, and 3 places with an
		// empty link give 3.
		if (data.getMore_url() != null && data.getMore_url().length() > 0) {
			rows.add(new BaseSeeMoreProvider.BaseSeeMoreEntity(data.getMore_text(), data.getMore_url()));
		}
		return rows;
	}

	public static class POISectionData {
		private List<PoiDataBeanV2> list;
		private String more_text;
		private String more_url;
		private boolean selected;
		private String tab_name;

		public List<PoiDataBeanV2> getList() {
			return list;
		}

		public void setList(List<PoiDataBeanV2> list) {
			this.list = list;
		}

		public String getMore_text() {
			return more_text;
		}

		public void setMore_text(String more_text) {
			this.more_text = more_text;
		}

		public String getMore_url() {
			return more_url;
		}

		public void setMore_url(String more_url) {
			this.more_url = more_url;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getTab_name() {
			return tab_name;
		}

		public void setTab_name(String tab_name) {
			this.tab_name = tab_name;
		}

		public static class PoiDataBeanV2 implements IMainPostItem {
			private String cnname;
			private String photo;
			private String url;

			public int getItemIType() {
				return 42;
			}

			public String getCnname() {
				return cnname;
			}

			public void setCnname(String cnname) {
				this.cnname = cnname;
			}

			public String getPhoto() {
				return photo;
			}

			public void setPhoto(String photo) {
				this.photo = photo;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
