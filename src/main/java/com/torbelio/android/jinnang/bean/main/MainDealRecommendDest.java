/*
 * A deal list row of type 5 that holds recommended places. Each Dest is a name, a photo and a
 * link, and it also serves as an ISearchDealItem row whose type is 2, separate from the outer
 * row's 5. The constructor stores the list it is given without copying it.
 */
package com.torbelio.android.jinnang.bean.main;

import com.torbelio.android.jinnang.bean.deal.ISearchDealItem;

import java.util.List;

public class MainDealRecommendDest implements IMainDealItemV2 {
	private List<Dest> list;

	public MainDealRecommendDest(List<Dest> list) {
		this.list = list;
	}

	public List<Dest> getList() {
		return list;
	}

	public void setList(List<Dest> list) {
		this.list = list;
	}

	public int getItemIType() {
		return 5;
	}

	public static class Dest implements ISearchDealItem {
		private String name;
		private String photo;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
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

		public int getItemIType() {
			return 2;
		}
	}
}
