package com.torbelio.android.jinnang.bean.dest.country;

import com.torbelio.android.jinnang.bean.dest.HotCity;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import java.util.List;

public class CountryDestinationData implements IMainPostItem {
	private CountryDestinationData.CountryDetailBean countryDetail;

	public CountryDestinationData.CountryDetailBean getCountryDetail() {
		return countryDetail;
	}

	public void setCountryDetail(CountryDestinationData.CountryDetailBean countryDetail) {
		this.countryDetail = countryDetail;
	}

	public int getItemIType() {
		return 23;
	}

	public static class CountryDetailBean {
		private String effectiveName;
		private CountryDestinationData.CountryDetailBean.FeiyanBean feiyan;
		private List<HotCity> hot_city;
		private String id;
		private boolean open;
		private boolean partOpen;

		public String getEffectiveName() {
			return effectiveName;
		}

		public void setEffectiveName(String effectiveName) {
			this.effectiveName = effectiveName;
		}

		public CountryDestinationData.CountryDetailBean.FeiyanBean getFeiyan() {
			return feiyan;
		}

		public void setFeiyan(CountryDestinationData.CountryDetailBean.FeiyanBean feiyan) {
			this.feiyan = feiyan;
		}

		public List<HotCity> getHot_city() {
			return hot_city;
		}

		public void setHot_city(List<HotCity> hot_city) {
			this.hot_city = hot_city;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public boolean isOpen() {
			return open;
		}

		public void setOpen(boolean open) {
			this.open = open;
		}

		public boolean isPartOpen() {
			return partOpen;
		}

		public void setPartOpen(boolean partOpen) {
			this.partOpen = partOpen;
		}

		public static class FeiyanBean {
			private String status_format;
			private List<String> tags;

			public String getStatus_format() {
				return status_format;
			}

			public void setStatus_format(String status_format) {
				this.status_format = status_format;
			}

			public List<String> getTags() {
				return tags;
			}

			public void setTags(List<String> tags) {
				this.tags = tags;
			}
		}
	}
}
