/*
 * Describes a destination entry with names, images, several id fields, an open_type number, a URL
 * and an isInLastestVisit flag, and is Serializable. The name, pic, ids, img, name_en, city_id and
 * country_id setters pass values through TextUtil.nullToEmpty. setId and setUrl store the argument
 * as given, so getId and getUrl can return null after null is set.
 */
package com.torbelio.android.lastminute.bean.destination;

import com.rentalor.util.TextUtil;

import java.io.Serializable;

public class DestinationCountryInfo implements  Serializable{
	
	/**
	 * Changing this number makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 189893L;
	
	private String name = "";
	private String pic = "";
	private String ids = "";
	private String img = "";
	private String name_en = "";
	/**
	 * Plain int that defaults to 0 if never set. Its value is not checked here.
	 */
	private int open_type;
	private String city_id = "";
	private String country_id = "";
    private String id="";
    private String url = "";
    /**
     * Defaults to false and changes only through setInLastestVisit.
     */
    private boolean isInLastestVisit;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = TextUtil.nullToEmpty(name_en);
	}

	public void setName(String name) {
		this.name = TextUtil.nullToEmpty(name);
	}
	
	public void setPic(String pic) {
		this.pic = TextUtil.nullToEmpty(pic);
	}
	
	public void setIds(String ids) {
		this.ids = TextUtil.nullToEmpty(ids);
	}
	
	public void setImg(String img) {
		this.img = TextUtil.nullToEmpty(img);
	}
	
	public void setOpen_type(int open_type) {
		this.open_type = open_type;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPic() {
		return pic;
	}
	
	public String getIds() {
		return ids;
	}
	
	public String getImg() {
		return img;
	}
	
	public int getOpen_type() {
		return open_type;
	}

	public void setCity_id(String city_id) {
		this.city_id = TextUtil.nullToEmpty(city_id);
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = TextUtil.nullToEmpty(country_id);
	}

	public String getCountry_id() {
		return country_id;
	}

    public boolean isInLastestVisit() {
        return isInLastestVisit;
    }

    public void setInLastestVisit(boolean isInLastestVisit) {
        this.isInLastestVisit = isInLastestVisit;
    }

}
