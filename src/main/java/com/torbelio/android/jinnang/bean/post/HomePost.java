package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.bean.search.SearchSpecialExtra;
import java.util.Collection;
import java.util.List;

public class HomePost {
	private String ad_sf;
	private boolean errorTogetherActionData;
	private HomePost.HomePostBean homePost;
	private HomePost.HomeTogetherActBean home_together_act;
	private Collection<? extends Object> list;
	private List<SearchSpecialExtra> searchSpecialExtras;
	private List<TagGroup> tag_list;

	public String getAd_sf() {
		return ad_sf;
	}

	public void setAd_sf(String ad_sf) {
		this.ad_sf = ad_sf;
	}

	public boolean isErrorTogetherActionData() {
		return errorTogetherActionData;
	}

	public void setErrorTogetherActionData(boolean errorTogetherActionData) {
		this.errorTogetherActionData = errorTogetherActionData;
	}

	public HomePost.HomePostBean getHomePost() {
		return homePost;
	}

	public void setHomePost(HomePost.HomePostBean homePost) {
		this.homePost = homePost;
	}

	public HomePost.HomeTogetherActBean getHome_together_act() {
		return home_together_act;
	}

	public void setHome_together_act(HomePost.HomeTogetherActBean home_together_act) {
		this.home_together_act = home_together_act;
	}

	public Collection<? extends Object> getList() {
		return list;
	}

	public void setList(Collection<? extends Object> list) {
		this.list = list;
	}

	public List<SearchSpecialExtra> getSearchSpecialExtras() {
		return searchSpecialExtras;
	}

	public void setSearchSpecialExtras(List<SearchSpecialExtra> searchSpecialExtras) {
		this.searchSpecialExtras = searchSpecialExtras;
	}

	public List<TagGroup> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<TagGroup> tag_list) {
		this.tag_list = tag_list;
	}

	public static class HomeHotArray {
	}

	public static class AdSfBean {
	}

	public static class HotData {
	}

	public static class HomePostBean {
	}

	public static class HomeTogetherActBean {
	}
}
