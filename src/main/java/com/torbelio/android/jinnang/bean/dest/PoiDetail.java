/*
 * Holds the full detail of one place: its names, location, contact data, counts, flags, deals and
 * several nested beans. Nearly every member just stores or returns a field. createMapPoi turns the
 * place into a MapPoi for map use, and PoiAdinfoBean builds an ad object from its link. The object
 * and every type it holds implement Serializable, so it can be passed whole through Java
 * serialization.
 */
package com.torbelio.android.jinnang.bean.dest;

import com.rentalor.util.NumberUtil;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.map.MapPoi;
import java.io.Serializable;
import java.util.ArrayList;

public class PoiDetail implements Serializable {
	/**
	 * Java serialization checks this value when reading an object back. Changing it makes objects
	 * written earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private boolean beento;
	private String beentocounts;
	/**
	 * Stored as an int, unlike the String ids such as city_id.
	 */
	private int cateid;
	private String chinesename;
	private String city_id;
	private String city_name;
	private PoiDetail.CommentListBean comment_list;
	private boolean contain_post;
	private String detail_url;
	/**
	 * PoiDeal is Serializable, as serialization of this whole object requires. A field added with
	 * a type that is not Serializable would make writing a PoiDetail fail with
	 * NotSerializableException.
	 */
	private ArrayList<PoiDeal> discounts;
	private String englishname;
	private int grade;
	/**
	 * An int here, while createMapPoi turns it into the String id that MapPoi takes.
	 */
	private int id;
	private int img_count;
	private String introduction;
	/**
	 * lat and lng stay Strings here and are converted to numbers only in createMapPoi.
	 */
	private String lat;
	private String lng;
	private String localname;
	private String name;
	private String opentime;
	private String phone;
	private String photo;
	private boolean planto;
	private PoiDetail.PoiAdinfoBean poi_adinfo;
	private String posttag_id;
	private String price;
	private String qyerurl;
	private boolean recommend;
	private PoiDetail.SelectionBean selection;
	private String site;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isBeento() {
		return beento;
	}

	public void setBeento(boolean beento) {
		this.beento = beento;
	}

	public String getBeentocounts() {
		return beentocounts;
	}

	public void setBeentocounts(String beentocounts) {
		this.beentocounts = beentocounts;
	}

	public int getCateid() {
		return cateid;
	}

	public void setCateid(int cateid) {
		this.cateid = cateid;
	}

	public String getChinesename() {
		return chinesename;
	}

	public void setChinesename(String chinesename) {
		this.chinesename = chinesename;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public PoiDetail.CommentListBean getComment_list() {
		return comment_list;
	}

	public void setComment_list(PoiDetail.CommentListBean comment_list) {
		this.comment_list = comment_list;
	}

	public boolean isContain_post() {
		return contain_post;
	}

	public void setContain_post(boolean contain_post) {
		this.contain_post = contain_post;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public ArrayList<PoiDeal> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(ArrayList<PoiDeal> discounts) {
		this.discounts = discounts;
	}

	public String getEnglishname() {
		return englishname;
	}

	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getImg_count() {
		return img_count;
	}

	public void setImg_count(int img_count) {
		this.img_count = img_count;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLocalname() {
		return localname;
	}

	public void setLocalname(String localname) {
		this.localname = localname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public boolean isPlanto() {
		return planto;
	}

	public void setPlanto(boolean planto) {
		this.planto = planto;
	}

	public PoiDetail.PoiAdinfoBean getPoi_adinfo() {
		return poi_adinfo;
	}

	public void setPoi_adinfo(PoiDetail.PoiAdinfoBean poi_adinfo) {
		this.poi_adinfo = poi_adinfo;
	}

	public String getPosttag_id() {
		return posttag_id;
	}

	public void setPosttag_id(String posttag_id) {
		this.posttag_id = posttag_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQyerurl() {
		return qyerurl;
	}

	public void setQyerurl(String qyerurl) {
		this.qyerurl = qyerurl;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public PoiDetail.SelectionBean getSelection() {
		return selection;
	}

	public void setSelection(PoiDetail.SelectionBean selection) {
		this.selection = selection;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	/**
	 * Builds a new MapPoi on each call from six fields only: id, name, chinesename, photo, lat and
	 * lng. Changes made later to this object do not reach a MapPoi already built.
	 */
	public MapPoi createMapPoi() {
		MapPoi poi = new MapPoi();
		// For example, id 123 becomes "123".
		poi.setId(String.valueOf(id));
		poi.setName(name);
		// The MapPoi's cnname comes from chinesename, not from localname or englishname.
		poi.setCnname(chinesename);
		poi.setPhoto(photo);
		// Both coordinates go through NumberUtil.parseDouble with 0 as the second argument.
		poi.setLat(NumberUtil.parseDouble(lat, 0));
		poi.setLng(NumberUtil.parseDouble(lng, 0));
		return poi;
	}

	/**
	 * Keeps the comment total as a String, so any count must be parsed first.
	 */
	public static class CommentListBean implements Serializable {
		private String total;

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}
	}

	/**
	 * Holds a linked entry's id, title and url, all null until they are set.
	 */
	public static class SelectionBean implements Serializable {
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
	 * Holds a banner's photo and the des_link it points to.
	 */
	public static class PoiAdinfoBean implements Serializable {
		private String des_link;
		private String photo;

		public String getDes_link() {
			return des_link;
		}

		public void setDes_link(String des_link) {
			this.des_link = des_link;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		/** The banner's ad: it opens des_link. */
		public QyerBaseAd getQyerBaseAd() {
			// Builds a new object on each call, passing des_link as both of the first two
			// arguments and null for the last two. The photo field is not passed.
			return new QyerBaseAd(des_link, des_link, null, null);
		}
	}
}
