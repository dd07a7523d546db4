/*
 * Holds one tag group: a tag name, a selected flag, and the list of DealRecommend entries under
 * that tag.
 */
package com.torbelio.android.jinnang.bean.deal.category;

import java.util.List;

public class DealRushBuyRecommend {
	private List<DealRushBuyRecommend.DealRecommend> list;
	/**
	 * Defaults to false. Nothing in this class keeps only one group selected, so any such rule
	 * depends on whoever calls the setter.
	 */
	private boolean selected;
	private String tag_name;

	public List<DealRushBuyRecommend.DealRecommend> getList() {
		return list;
	}

	public void setList(List<DealRushBuyRecommend.DealRecommend> list) {
		this.list = list;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	/**
	 * Has the same four string fields as DealRushBuyBean but is a separate type, so converting
	 * between the two requires copying each field.
	 */
	public static class DealRecommend {
		private String id;
		private String pic;
		private String price;
		private String title;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
