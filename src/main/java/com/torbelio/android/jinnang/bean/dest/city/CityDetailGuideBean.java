/*
 * Gathers the sections of a city's guide in one object: questions, boards, a deal, posts, guides,
 * hotels, an ad slot, three place lists and post groups. Each section is an independent field with
 * its own small holder class or list, so any one can be null while the others are set, and readers
 * must check each. PoiListBean, PoiListFoodBean and PoiListShopBean share one shape, a list of
 * PoiEntry under entry, and differ only by the field that holds them.
 */
package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.dest.PoiEntry;
import com.torbelio.android.jinnang.bean.dest.PostListBean;
import com.torbelio.android.jinnang.bean.guide.JnInfoJson;
import com.torbelio.android.jinnang.bean.dest.DestDealModel;

import java.util.List;

public class CityDetailGuideBean {
	private CityDetailGuideBean.AskListBean ask_list;
	private CityDetailGuideBean.BoardsBean boards;
	/**
	 * The deal uses DestDealModel from the dest package rather than a nested holder like most
	 * other sections.
	 */
	private DestDealModel deal;
	/**
	 * fugc is a PostListBean, so its posts sit one level down under getEntry.
	 */
	private PostListBean fugc;
	private List<JnInfoJson> guide_list;
	private CityDetailGuideBean.HotelsBean hotels;
	private CityDetailGuideBean.PlaceAdBean place_ad;
	private CityDetailGuideBean.PoiListBean poi_list;
	private CityDetailGuideBean.PoiListFoodBean poi_list_food;
	private CityDetailGuideBean.PoiListShopBean poi_list_shop;
	/**
	 * Reuses CityHomeBean.CityPostGroup, the same group type that CityHomeBean holds under
	 * postgroup.
	 */
	private List<CityHomeBean.CityPostGroup> postGroup;

	public CityDetailGuideBean.AskListBean getAsk_list() {
		return ask_list;
	}

	public void setAsk_list(CityDetailGuideBean.AskListBean ask_list) {
		this.ask_list = ask_list;
	}

	public CityDetailGuideBean.BoardsBean getBoards() {
		return boards;
	}

	public void setBoards(CityDetailGuideBean.BoardsBean boards) {
		this.boards = boards;
	}

	public DestDealModel getDeal() {
		return deal;
	}

	public void setDeal(DestDealModel deal) {
		this.deal = deal;
	}

	public PostListBean getFugc() {
		return fugc;
	}

	public void setFugc(PostListBean fugc) {
		this.fugc = fugc;
	}

	public List<JnInfoJson> getGuide_list() {
		return guide_list;
	}

	public void setGuide_list(List<JnInfoJson> guide_list) {
		this.guide_list = guide_list;
	}

	public CityDetailGuideBean.HotelsBean getHotels() {
		return hotels;
	}

	public void setHotels(CityDetailGuideBean.HotelsBean hotels) {
		this.hotels = hotels;
	}

	public CityDetailGuideBean.PlaceAdBean getPlace_ad() {
		return place_ad;
	}

	public void setPlace_ad(CityDetailGuideBean.PlaceAdBean place_ad) {
		this.place_ad = place_ad;
	}

	public CityDetailGuideBean.PoiListBean getPoi_list() {
		return poi_list;
	}

	public void setPoi_list(CityDetailGuideBean.PoiListBean poi_list) {
		this.poi_list = poi_list;
	}

	public CityDetailGuideBean.PoiListFoodBean getPoi_list_food() {
		return poi_list_food;
	}

	public void setPoi_list_food(CityDetailGuideBean.PoiListFoodBean poi_list_food) {
		this.poi_list_food = poi_list_food;
	}

	public CityDetailGuideBean.PoiListShopBean getPoi_list_shop() {
		return poi_list_shop;
	}

	public void setPoi_list_shop(CityDetailGuideBean.PoiListShopBean poi_list_shop) {
		this.poi_list_shop = poi_list_shop;
	}

	public List<CityHomeBean.CityPostGroup> getPostGroup() {
		return postGroup;
	}

	public void setPostGroup(List<CityHomeBean.CityPostGroup> postGroup) {
		this.postGroup = postGroup;
	}

	/**
	 * Ad items are plain strings with no type of their own.
	 */
	public static class PlaceAdBean {
		private List<String> items;

		public List<String> getItems() {
			return items;
		}

		public void setItems(List<String> items) {
			this.items = items;
		}
	}

	/**
	 * Same shape as PoiListFoodBean and PoiListShopBean. The three are separate classes, so code
	 * written for one does not accept the others without conversion.
	 */
	public static class PoiListBean {
		private List<PoiEntry> entry;

		public List<PoiEntry> getEntry() {
			return entry;
		}

		public void setEntry(List<PoiEntry> entry) {
			this.entry = entry;
		}
	}

	public static class PoiListFoodBean {
		private List<PoiEntry> entry;

		public List<PoiEntry> getEntry() {
			return entry;
		}

		public void setEntry(List<PoiEntry> entry) {
			this.entry = entry;
		}
	}

	public static class PoiListShopBean {
		private List<PoiEntry> entry;

		public List<PoiEntry> getEntry() {
			return entry;
		}

		public void setEntry(List<PoiEntry> entry) {
			this.entry = entry;
		}
	}

	/**
	 * Board selections are plain strings.
	 */
	public static class BoardsBean {
		private List<String> selection_list;

		public List<String> getSelection_list() {
			return selection_list;
		}

		public void setSelection_list(List<String> selection_list) {
			this.selection_list = selection_list;
		}
	}

	/**
	 * Hotels are plain strings here, unlike the HotelSubItem list in PoiInfoCollect.HotelBean.
	 */
	public static class HotelsBean {
		private List<String> list;

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}
	}

	/**
	 * DestAskListData wraps this same holder type as a list row.
	 */
	public static class AskListBean {
		private List<ASKItem> list;

		public List<ASKItem> getList() {
			return list;
		}

		public void setList(List<ASKItem> list) {
			this.list = list;
		}
	}
}
