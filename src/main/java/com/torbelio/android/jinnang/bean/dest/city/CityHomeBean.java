/*
 * Holds the data for a city's home page: names and ids, pictures, a post count, flags, icons,
 * place sections, post groups, tags and a FeiyanBean row. Most members are plain accessors. hasBiu
 * is the one derived value, turning the text count biu_num into true or false. CityPostGroup is
 * Serializable and can pass through Java serialization. FeiyanBean reports item type 49, so it can
 * sit among other IMainPostItem rows.
 */
package com.torbelio.android.jinnang.bean.dest.city;

import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.dest.MainDestIconListData;
import com.torbelio.android.jinnang.bean.dest.country.DestBiuTabData;
import com.torbelio.android.jinnang.bean.post.PostItem;

import java.util.List;

public class CityHomeBean {
	private List<String> biu_avatar_list;
	/**
	 * The count is stored as text, so hasBiu parses it before comparing.
	 */
	private String biu_num;
	private String city_id;
	private List<String> city_pic;
	private String city_tag_id;
	private String cnname;
	private String country_id;
	private String enname;
	private CityHomeBean.FeiyanBean feiyan;
	/**
	 * This flag and the other boolean fields default to false when never set.
	 */
	private boolean hasPost;
	private List<PostItem> hp_list;
	private List<MainDestIconListData.Icon> icon_list;
	private boolean inWhiteList;
	/**
	 * Holds the same section type that CityTopPoiDataV2 turns into rows, one section at a time.
	 */
	private List<CityTopPoiDataV2.POISectionData> poi_list_v2;
	private List<CityHomeBean.CityPostGroup> postgroup;
	private boolean showNewPoiList;
	/**
	 * Each tag is a DestBiuTabData.Tab with an id, a name and an int type.
	 */
	private List<DestBiuTabData.Tab> tag_list;

	public List<String> getBiu_avatar_list() {
		return biu_avatar_list;
	}

	public void setBiu_avatar_list(List<String> biu_avatar_list) {
		this.biu_avatar_list = biu_avatar_list;
	}

	/** Whether the city has travellers' posts (biu) to show. */
	public boolean hasBiu() {
		// Null is checked first and gives false. "5" gives true; "0" and "-2" give false. Values
		// such as "abc", "3.5" or "99999999999" (past int range) make parseInt throw
		// NumberFormatException, which is caught and also gives false.
		try {
			return biu_num != null && Integer.parseInt(biu_num) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public String getBiu_num() {
		return biu_num;
	}

	public void setBiu_num(String biu_num) {
		this.biu_num = biu_num;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public List<String> getCity_pic() {
		return city_pic;
	}

	public void setCity_pic(List<String> city_pic) {
		this.city_pic = city_pic;
	}

	public String getCity_tag_id() {
		return city_tag_id;
	}

	public void setCity_tag_id(String city_tag_id) {
		this.city_tag_id = city_tag_id;
	}

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public CityHomeBean.FeiyanBean getFeiyan() {
		return feiyan;
	}

	public void setFeiyan(CityHomeBean.FeiyanBean feiyan) {
		this.feiyan = feiyan;
	}

	public boolean isHasPost() {
		return hasPost;
	}

	public void setHasPost(boolean hasPost) {
		this.hasPost = hasPost;
	}

	public List<PostItem> getHp_list() {
		return hp_list;
	}

	public void setHp_list(List<PostItem> hp_list) {
		this.hp_list = hp_list;
	}

	public List<MainDestIconListData.Icon> getIcon_list() {
		return icon_list;
	}

	public void setIcon_list(List<MainDestIconListData.Icon> icon_list) {
		this.icon_list = icon_list;
	}

	public boolean isInWhiteList() {
		return inWhiteList;
	}

	public void setInWhiteList(boolean inWhiteList) {
		this.inWhiteList = inWhiteList;
	}

	public List<CityTopPoiDataV2.POISectionData> getPoi_list_v2() {
		return poi_list_v2;
	}

	public void setPoi_list_v2(List<CityTopPoiDataV2.POISectionData> poi_list_v2) {
		this.poi_list_v2 = poi_list_v2;
	}

	public List<CityHomeBean.CityPostGroup> getPostgroup() {
		return postgroup;
	}

	public void setPostgroup(List<CityHomeBean.CityPostGroup> postgroup) {
		this.postgroup = postgroup;
	}

	public boolean isShowNewPoiList() {
		return showNewPoiList;
	}

	public void setShowNewPoiList(boolean showNewPoiList) {
		this.showNewPoiList = showNewPoiList;
	}

	public List<DestBiuTabData.Tab> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<DestBiuTabData.Tab> tag_list) {
		this.tag_list = tag_list;
	}

	/**
	 * A group of a city's notes (a theme such as food or a district): its name and cover.
	 */
	public static class CityPostGroup implements java.io.Serializable {
		/**
		 * The id, name and cover are all strings and are null until set.
		 */
		private String id;
		private String name;
		private String cover;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	public static class FeiyanBean implements IMainPostItem {
		/**
		 * open defaults to false, so a bean whose flag was never set reads as closed.
		 */
		private boolean open;
		private String skip_url;

		public int getItemIType() {
			return 49;
		}

		public boolean isOpen() {
			return open;
		}

		public void setOpen(boolean open) {
			this.open = open;
		}

		public String getSkip_url() {
			return skip_url;
		}

		public void setSkip_url(String skip_url) {
			this.skip_url = skip_url;
		}
	}
}
