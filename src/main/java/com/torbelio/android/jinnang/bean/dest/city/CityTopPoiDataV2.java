package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;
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

	public static class POISectionData {
		private boolean selected;
		private String tab_name;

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

		public static class PoiDataBeanV2 {
			private String url;

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
