/*
 * Holds a home feed response: a PostItem list, tag groups, search extras, an ad entry, a
 * HomePostBean with its own posts and slides, and a together-activity block.
 * errorTogetherActionData is a separate flag that is only stored here and never derived from
 * home_together_act. The nested types are small holders: HomeTogetherActBean adds an activity id
 * to TogetherAction, and HomeHotArray wraps a list of HotData. Every list is returned by reference
 * and may be null.
 */
package com.torbelio.android.jinnang.bean.post;

import com.torbelio.android.jinnang.bean.search.SearchSpecialExtra;
import com.torbelio.android.jinnang.bean.together.TogetherAction;
import java.util.List;

public class HomePost {
	private HomePost.AdSfBean ad_sf;
	/**
	 * Set only from outside and false by default; no method here reads or updates it together with
	 * home_together_act.
	 */
	private boolean errorTogetherActionData;
	private HomePost.HomePostBean homePost;
	private HomePost.HomeTogetherActBean home_together_act;
	private List<PostItem> list;
	private List<SearchSpecialExtra> searchSpecialExtras;
	private List<TagGroup> tag_list;

	public HomePost.AdSfBean getAd_sf() {
		return ad_sf;
	}

	public void setAd_sf(HomePost.AdSfBean ad_sf) {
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

	public List<PostItem> getList() {
		return list;
	}

	public void setList(List<PostItem> list) {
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

	/**
	 * Wraps a list of HotData entries.
	 */
	public static class HomeHotArray {
		private List<HomePost.HotData> hotDataList;

		public List<HomePost.HotData> getHotDataList() {
			return hotDataList;
		}

		public void setHotDataList(List<HomePost.HotData> hotDataList) {
			this.hotDataList = hotDataList;
		}
	}

	/**
	 * An ad entry with a cover, a target url, des_link, a click monitor url and content_type_op,
	 * all kept as strings. The des_link, click_monitor_url and content_type_op names also appear
	 * on HomeSlide and PostBbsArticleItem.
	 */
	public static class AdSfBean {
		private String click_monitor_url;
		private String cover;
		private String content_type_op;
		private String des_link;
		private String url;

		public String getClick_monitor_url() {
			return click_monitor_url;
		}

		public void setClick_monitor_url(String click_monitor_url) {
			this.click_monitor_url = click_monitor_url;
		}

		public String getContent_type_op() {
			return content_type_op;
		}

		public String getCover() {
			return cover;
		}

		public void setCover(String cover) {
			this.cover = cover;
		}

		public void setContent_type_op(String content_type_op) {
			this.content_type_op = content_type_op;
		}

		public String getDes_link() {
			return des_link;
		}

		public void setDes_link(String des_link) {
			this.des_link = des_link;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * One hot entry with an id, title and url, all strings.
	 */
	public static class HotData {
		private String id;
		private String title;
		private String url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * A nested list of posts plus a list of banner slides.
	 */
	public static class HomePostBean {
		private List<PostItem> list;
		private List<HomeSlide> slide;

		/**
		 * Returns true for both a null and an empty list, so callers need only one check before
		 * showing slides. For example, null and new ArrayList<>() both give true, while a one-item
		 * list gives false.
		 */
		public boolean isEmptySlideData() {
			return slide == null || slide.isEmpty();
		}

		public List<PostItem> getList() {
			return list;
		}

		public void setList(List<PostItem> list) {
			this.list = list;
		}

		public List<HomeSlide> getSlide() {
			return slide;
		}

		public void setSlide(List<HomeSlide> slide) {
			this.slide = slide;
		}
	}

	/**
	 * Adds an activity id on top of whatever TogetherAction holds; nothing is overridden.
	 */
	public static class HomeTogetherActBean extends TogetherAction {
		private String activity_id;

		public String getActivity_id() {
			return activity_id;
		}

		public void setActivity_id(String activity_id) {
			this.activity_id = activity_id;
		}
	}
}
